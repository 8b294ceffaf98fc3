/*
 * Bridges the game's purchase requests to PurchaseManager and reports results back through the
 * native callbacks. setApplication and setActivity must run before initIAP, because initIAP
 * initialises PurchaseManager with their values. Every later call goes through
 * PurchaseManager.getInstance(), so it relies on initIAP having run with a non-null store. Each
 * request carries a fresh callback object that holds what it needs to report, so requests share no
 * per-call state here.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import java.util.ArrayList;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.ssiap.ProductInfo;
import kr.co.sysavan.ssiap.ProductType;
import kr.co.sysavan.ssiap.PurchaseManager;
import kr.co.sysavan.ssiap.StoreType;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * In-app purchase through ssiap's PurchaseManager: the game registers its products (id, uid, name,
 * price, IapItemType ordinal), asks for their details, buys and restores; results come back as
 * PurchaseType ordinals.
 */
public class SSGameIAP 
{
	static Application mApp 					= null;
	static Activity mAct 						= null;
	static CommonGLQueueMessage mQueueMessage 	= null;
	/**
	 * Stored even when null, so it records that IAP was left uninitialised.
	 */
	static StoreType mPublishingStore 			= null;
	static Handler mHandler 					= new PassThroughHandler();

	static native void SSGameIAP_PurchaseProductResult(String productId, int type);
	static native void SSGameIAP_RestoreProductResult(String jsonIds, int type);
	static native void SSGameIAP_ProductInfoResult(String productId, String title, String price, String price2, String desc, String country);

	static public void setApplication(Application app)
	{
		mApp = app;
	}
	
	static public void setActivity(Activity act)
	{
		mAct = act;
	}
	
	static public void setQueueMessage(CommonGLQueueMessage queue)
	{
		mQueueMessage = queue;
	}
	
	/** A null store type leaves IAP uninitialised. */
	static public void initIAP(String key, StoreType storeType)
	{
		mPublishingStore = storeType;
		if (storeType == null) return;
		PurchaseManager.initialize(mApp, storeType);
		PurchaseManager.getInstance().setActivity(mAct);
	}
	
	static public void registerProduct(String productId, String uid, String name, String price, int itemType)
	{
		// Only the consumable ordinal maps to COUNTABLE_ITEM; any other value, including one
		// outside IapItemType's range, registers a permanent item.
		ProductType type = itemType == IapItemType.SSGameIAPItemTypeConsumable.ordinal() ? ProductType.COUNTABLE_ITEM : ProductType.SINGLE_PERMANENCY_ITEM;
		PurchaseManager.getInstance().registerItem(new ProductInfo(productId, uid, name, price, type));
	}
	
	static public void requestProductInfo(String jsonIds) throws JSONException
	{
		// Expects a JSON array of id strings, e.g. ["gem_10","gem_50"] gives a two-element list;
		// malformed input throws JSONException to the caller before any query is sent.
		JSONArray arr = new JSONArray(jsonIds);
		ArrayList<String> ids = new ArrayList<String>();
		for (int i = 0; i < arr.length(); i++) ids.add(arr.getString(i));
		PurchaseManager.getInstance().queryItemDetails(ids, new IapProductsCallback());
	}
	
	static public void purchaseProduct(String productId, int itemType)
	{
		// The callback is built with the item type and id so it can report the result for this
		// product.
		PurchaseManager.getInstance().purchaseItem(productId, new IapPurchaseCallback(itemType, productId), null, null);
	}
	
	static public void restoreProducts()
	{
		PurchaseManager.getInstance().restoreAll(new IapRestoreQueryCallback());
	}
	
	/** Runs task on the main thread once the stored items are consumed (IapRestoreTask). */
	static void doAfterConsumeAll(Runnable task)
	{
		mHandler.post(new IapRestoreTask(task));
	}
}
