package kr.co.sysavan.ssiap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.sysavan.ssiap.billing.BillingApi;

/**
 * The store's main-thread handler: message 1 carries Alipay's answer to a pay call. A paid order (9000) is
 * written to the history (and to the purchases when permanent) and synced before SUCCESS is reported.
 */
final class AlipayResultHandler extends Handler
{
	final AlipayStore store;

	AlipayResultHandler(AlipayStore store) {
		super(Looper.getMainLooper());
		this.store = store;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		Matcher m = Pattern.compile("resultStatus=\\{(\\d*)\\}").matcher(String.valueOf(msg.obj));
		String status = m.find() ? m.group(1) : "";
		if (status.equals("9000")) {
			ProductDetail item = store.payingItem;
			PurchaseDatabase db = store.purchaseDatabase;
			Date now = new Date();
			String payload = String.format("{\"paytime_utc\":\"%s\",\"paytime_local\":\"%s\"}", BillingApi.dateFormat.format(now),
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
			db.addHistory(db.getUserId(), store.payingOrderId, item.productId, payload);
			if (item.type == ProductType.SINGLE_PERMANENCY_ITEM) {
				db.addPurchased(db.getUserId(), item.productId, 1, BillingApi.NEVER_EXPIRES);
			}
			store.sync(new AlipayCallbackAdapter(this));
		} else {
			store.postResult(status.equals("6001") ? ResultCode.ERROR_PURCHASE_CANCEL : ResultCode.ERROR_ETC);
		}
	}
}
