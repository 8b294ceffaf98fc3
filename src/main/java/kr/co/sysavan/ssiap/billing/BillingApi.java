package kr.co.sysavan.ssiap.billing;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import kr.co.sysavan.ssiap.ConsumeItem;
import kr.co.sysavan.ssiap.ItemInfo;
import kr.co.sysavan.ssiap.PurchasedItem;

/**
 * A store's local record of orders and owned products.
 */
public abstract class BillingApi {
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	/** The end date of a permanent purchase: 2100-01-01 00:00:00 UTC. */
	public static final Date NEVER_EXPIRES = new Date(4102444800000L);

	public abstract void close();

	public abstract void updatePayload(ItemInfo info);

	public abstract Collection<PurchasedItem> getPurchasedItems();

	public abstract Collection<ItemInfo> getHistoryItems();

	public abstract ArrayList<ConsumeItem> getCountableItems();
}
