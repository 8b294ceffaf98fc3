/*
 * Checks that PurchaseDatabase keeps rows per user and remembers the last user across a close and
 * reopen.
 */
package kr.co.sysavan.ssiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Date;

import kr.co.sysavan.ssiap.billing.BillingApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDatabaseTest {
	@Test
	public void keepsHistoryAndPurchasesPerUserAcrossReopen() {
		Context ctx = RuntimeEnvironment.getApplication();
		PurchaseDatabase db = new PurchaseDatabase(ctx);
		db.setLastUserId("u1");
		db.addHistory("u1", "order1", "gems", "{\"paytime_utc\":\"2024-01-02 03:04:05\"}");
		db.addPurchased("u1", "noads", 1, BillingApi.NEVER_EXPIRES);
		db.setLastUserId("u2");
		// Switching to u2 hides u1's rows; nothing was ever added for u2.
		assertTrue(db.getPurchasedItems().isEmpty());
		assertTrue(db.getHistoryItems().isEmpty());
		db.close();

		PurchaseDatabase reopened = new PurchaseDatabase(ctx);
		// The new instance reads back the last user set before close, u2.
		assertEquals("u2", reopened.getUserId());
		reopened.setLastUserId("u1");
		PurchasedItem owned = reopened.getPurchasedItems().iterator().next();
		assertEquals("noads", owned.productId);
		// An end date stored as NEVER_EXPIRES must read back as a date after now.
		assertTrue(owned.endDate.after(new Date()));
		ItemInfo order = reopened.getHistoryItems().iterator().next();
		assertEquals("order1", order.orderId);
		assertEquals("gems", order.productId);
		// The payload comes back exactly as it was stored.
		assertEquals("{\"paytime_utc\":\"2024-01-02 03:04:05\"}", order.payload);
	}
}
