/*
 * Store library entry for the V3 billing client: getStoreClass prefers a declared UnifiedStore
 * activity and falls back to GoogleStoreV3.
 */
package kr.co.sysavan.ssiap;

import android.content.Context;

import kr.co.sysavan.ssiap.billing.BillingApi;
import kr.co.sysavan.ssiap.billing.BillingClientV3;

public final class GoogleStoreV3Provider implements StoreLibrary
{
    @Override
    public final Class<?> getStoreClass(final Context context) {
        Class<?> storeClass = StoreClassResolver.resolveUnifiedStoreClass(context);
        if (storeClass == null) {
            storeClass = GoogleStoreV3.class;
        }
        return storeClass;
    }
    
    @Override
    public final void onInit() {
    }
    
    @Override
    public final BillingApi createStore(final Context context) {
        // Unlike GoogleStoreProvider, each call builds a new client, always on the application
        // context.
        return new BillingClientV3(context.getApplicationContext());
    }
    
    @Override
    public final StoreType getStoreType() {
        return StoreType.GoogleStoreV3;
    }
}
