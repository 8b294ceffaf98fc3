package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;

import kr.co.sysavan.player.PlayerApi;

import org.json.JSONObject;

/**
 * The Alipay store screen that PurchaseManager starts for each request. It registers the player, syncs the
 * receipts kept on the player server with the local database, and pays through Alipay.
 */
public final class AlipayStore extends Activity implements StoreInterface
{
	static final String REALM = "ssiap_alipay";
	static final String META_KEY = "alipay_receipts";

	Handler handler;
	boolean playerRegistered;
	PurchaseDatabase purchaseDatabase;
	PlayerApi playerSdk;
	ProductDetail payingItem;
	String payingOrderId;
	private final ProgressDialogHelper progress = new ProgressDialogHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new AlipayResultHandler(this);
		purchaseDatabase = (PurchaseDatabase) PurchaseManager.getInstance().getStorage();
		PurchaseManager.getInstance().setStoreUi(this);
		progress.restoreState(this, savedInstanceState);
		PlayerApi.init(this);
		playerSdk = PlayerApi.getInstance(REALM);
		playerSdk.register(new AlipayRegisterListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		progress.saveState(outState);
	}

	/** Merges the player server's receipts with the local ones; callback hears whether that worked. */
	void sync(AlipayCallback callback) {
		if (!playerRegistered) {
			callback.onVerified(false);
			return;
		}
		playerSdk.getMeta(META_KEY, new ReceiptSyncCallback(this, META_KEY, callback));
	}

	void postResult(ResultCode code) {
		handler.post(new PurchaseResultNotifier(this, code));
	}

	/** Asks Alipay to pay for the item on a worker thread; the answer comes back to the handler. */
	void startPayment(ProductDetail item, JSONObject receipt) {
		payingItem = item;
		payingOrderId = item.productId + "_" + System.currentTimeMillis();
		String order = "out_trade_no=\"" + payingOrderId + "\"&subject=\"" + item.itemName + "\"&body=\"" + item.productId
				+ "\"&total_fee=\"" + item.itemPrice + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		new Thread(new PaymentTask(this, order)).start();
	}

	@Override
	public void consumeAll() {
		PurchaseManager.getInstance().finishRequest();
		finish();
	}

	@Override
	public void consumeItem(ProductDetail item, JSONObject etcData) {
		sync(new PurchaseVerifyCallback(this, item, etcData));
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/** Alipay has no product query: the details are those the game registered (name, price). */
	@Override
	public void initStore(Context context, Collection<String> productIds, ItemsLoadedCallback callback) {
		HashMap<String, ItemInfoRecord> details = new HashMap<String, ItemInfoRecord>();
		for (String id : productIds) {
			ProductInfo item = PurchaseManager.getInstance().getStoreItem(id);
			if (item != null) {
				ItemInfoRecord detail = new ItemInfoRecord();
				detail.title = item.description;
				detail.description = item.description;
				detail.price = item.iconUrl;
				detail.localizedPrice = item.iconUrl;
				try {
					detail.priceMicros = new BigDecimal(item.iconUrl).movePointRight(6).toBigInteger().toString();
				} catch (NumberFormatException e) {
					// An unreadable price is passed on as it is, so the other products still load.
					detail.priceMicros = item.iconUrl;
				}
				details.put(id, detail);
			}
		}
		callback.onItemsLoaded(true, details);
	}

	@Override
	public boolean isReady() {
		return progress.hasProgressText();
	}

	@Override
	public void purchaseItem(String text) {
		progress.showProgress(this, text);
	}

	@Override
	public void queryProducts(Collection<ConsumeItem> items) {
		for (ConsumeItem consumeItem : items) {
			purchaseDatabase.deleteHistory(consumeItem.item.orderId);
		}
		postResult(ResultCode.SUCCESS);
	}

	@Override
	public void release() {
		progress.dismissDialog();
	}

	@Override
	public void restorePurchases() {
		sync(new PurchaseStatusCallback(this));
	}
}
