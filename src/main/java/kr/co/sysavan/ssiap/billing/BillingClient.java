/*
 * A BillingApi that keeps nothing: close and updatePayload do nothing, and each getter returns a
 * new empty list, so nothing a caller adds is seen by the next call.
 */
package kr.co.sysavan.ssiap.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

import kr.co.sysavan.ssiap.ConsumeItem;
import kr.co.sysavan.ssiap.ItemInfo;
import kr.co.sysavan.ssiap.PurchasedItem;

/**
 * Plain stand-in for the Google store's local record (this build's store is Alipay): holds nothing.
 */
public class BillingClient extends BillingApi {
	public BillingClient(Context context) {
	}

	@Override
	public void close() {
	}

	@Override
	public void updatePayload(ItemInfo info) {
	}

	@Override
	public Collection<PurchasedItem> getPurchasedItems() {
		return new ArrayList<PurchasedItem>();
	}

	@Override
	public Collection<ItemInfo> getHistoryItems() {
		return new ArrayList<ItemInfo>();
	}

	@Override
	public ArrayList<ConsumeItem> getCountableItems() {
		return new ArrayList<ConsumeItem>();
	}
}
