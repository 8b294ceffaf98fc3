package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.content.Context;

import java.util.Collection;

import org.json.JSONObject;

/**
 * A store screen that PurchaseManager drives (AlipayStore, or a UnifiedStore loaded by name). Several method names do
 * not say what the call does; the comments do.
 */
public interface StoreInterface
{
    /** Ends the current request (PurchaseManager.finishRequest) and closes the screen. */
    void consumeAll();

    /** Starts the purchase of the item. */
    void consumeItem(ProductDetail item, JSONObject etcData);

    /** The activity that PurchaseManager's dialogs show on. */
    Activity getActivity();

    /** Loads the products' details for callback; runs on an instance that was never started. */
    void initStore(Context context, Collection<String> productIds, ItemsLoadedCallback callback);

    /** Whether a progress text shows. */
    boolean isReady();

    /** Shows the progress text. */
    void purchaseItem(String text);

    /** Consumes the items. */
    void queryProducts(Collection<ConsumeItem> items);

    /** Hides the progress text. */
    void release();

    /** Restores the purchases. */
    void restorePurchases();
}
