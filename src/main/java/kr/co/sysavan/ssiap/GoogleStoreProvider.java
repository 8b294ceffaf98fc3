/*
 * Store library entry that picks the activity class for the Google billing store and hands out one
 * BillingClient, shared process-wide through a static field. getStoreClass prefers a declared
 * UnifiedStore activity and otherwise falls back to GoogleStore.
 */
package kr.co.sysavan.ssiap;

import android.content.Context;

import kr.co.sysavan.ssiap.billing.BillingApi;
import kr.co.sysavan.ssiap.billing.BillingClient;

public final class GoogleStoreProvider implements StoreLibrary
{
    private static BillingClient storeInstance;
    
    static {
        GoogleStoreProvider.storeInstance = null;
    }
    
    @Override
    public final Class<?> getStoreClass(final Context context) {
        Class<?> storeClass = StoreClassResolver.resolveUnifiedStoreClass(context);
        if (storeClass == null) {
            storeClass = GoogleStore.class;
        }
        return storeClass;
    }
    
    @Override
    public final void onInit() {
    }
    
    @Override
    public final BillingApi createStore(final Context context) {
        // The client is created once from the application context; later calls return that same
        // client and ignore their context argument.
        if (GoogleStoreProvider.storeInstance == null) {
            GoogleStoreProvider.storeInstance = new BillingClient(context.getApplicationContext());
        }
        return GoogleStoreProvider.storeInstance;
    }
    
    @Override
    public final StoreType getStoreType() {
        return StoreType.GoogleStoreForComico;
    }
}
