package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.content.Context;

import java.util.Collection;

import org.json.JSONObject;

public abstract interface StoreInterface
{
    public abstract void consumeAll();

    public abstract void consumeItem(ProductDetail item, JSONObject etcData);

    public abstract Activity getActivity();

    public abstract void initStore(Context context, Collection<String> productIds, ItemsLoadedCallback callback);

    public abstract boolean isReady();

    public abstract void purchaseItem(String productId);

    public abstract void queryProducts(Collection<ConsumeItem> items);

    public abstract void release();

    public abstract void restorePurchases();
}
