/*
 * Exercises SSGameIAP and PurchaseManager end to end. setUp starts a PlayerServerHandler and
 * TestGame and registers one non-consumable and one consumable product. A purchase makes the game
 * start a store activity, which startStore builds from the started intent; the test then answers
 * the confirm AlertDialog and waits for the PurchaseProductResult call. Results are checked
 * against the stored history, the player server's meta JSON and the restore calls. The PaidAlipay
 * shadow is switched on only for the one test that needs a paid result.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.host.NativeCalls.Call;
import kr.co.sysavan.host.PlayerServerHandler;
import kr.co.sysavan.host.RestoreServerHandler;
import kr.co.sysavan.ssiap.AlipayStore;
import kr.co.sysavan.ssiap.PurchaseManager;
import kr.co.sysavan.ssiap.StoreConfig;
import kr.co.sysavan.sspatcher.WebLogManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SSGameIAPTest {
	private static final int NON_CONSUMABLE = IapItemType.SSGameIAPItemTypeNonConsumable.ordinal();
	private PlayerServerHandler player;
	private Activity act;

	/** The pay call answered as paid; only a test sets it, through @Config(shadows). */
	@Implements(className = "com.alipay.sdk.app.f", isInAndroidSdk = false)
	public static class PaidAlipay {
		/**
		 * Ignores payInfo. Without this shadow, purchases end as Failed, as the unpaid test shows.
		 */
		@Implementation protected String a(String payInfo) { return "resultStatus={9000};memo={};result={}"; }
	}

	@Before
	public void setUp() {
		player = PlayerServerHandler.start();
		act = TestGame.start();
		SSGameIAP.registerProduct("com.game.noads", "NOADS", "No ads", "6.00", NON_CONSUMABLE);
		SSGameIAP.registerProduct("com.game.gems", "GEMS", "100 gems", "1.99", IapItemType.SSGameIAPItemTypeConsumable.ordinal());
	}

	private static <T> T waitFor(Supplier<T> what) throws InterruptedException {
		// Each of up to 400 rounds advances the main looper's clock by 50 ms, running due tasks,
		// then sleeps 25 ms for other threads. That gives about 10 s of real time and 20 s of
		// looper time before it fails.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			T t = what.get();
			if (t != null) return t;
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	/** The host starts the store screen that PurchaseManager asked for. */
	private void startStore() throws InterruptedException {
		// Robolectric does not launch started activities, so the intent is taken from the
		// activity's shadow, and its AlipayStore is created and brought up by setup().
		Robolectric.buildActivity(AlipayStore.class, waitFor(() -> shadowOf(act).getNextStartedActivity())).setup();
	}

	private static void yes(AlertDialog confirm) {
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private Call buyNoAds(Consumer<AlertDialog> answer) throws InterruptedException {
		SSGameIAP.purchaseProduct("com.game.noads", NON_CONSUMABLE);
		startStore();
		answer.accept(waitFor(ShadowAlertDialog::getLatestAlertDialog));
		return waitFor(() -> NativeCalls.last("SSGameIAP.SSGameIAP_PurchaseProductResult"));
	}

	private Call restoreFromGlThread() throws InterruptedException {
		// restoreProducts runs on a thread other than the main one and is joined, so its request
		// to start the store exists before startStore looks for it.
		Thread gl = new Thread(SSGameIAP::restoreProducts);
		gl.start();
		gl.join();
		startStore();
		return waitFor(() -> NativeCalls.last("SSGameIAP.SSGameIAP_RestoreProductResult"));
	}

	@Test
	public void productInfoForTwoProducts() throws Exception {
		SSGameIAP.requestProductInfo("[\"com.game.noads\",\"com.game.gems\"]");
		List<Call> calls = NativeCalls.named("SSGameIAP.SSGameIAP_ProductInfoResult");
		assertEquals(2, calls.size());
		// The order of the two results is not assumed.
		Call gems = calls.get(0).arg(0).equals("com.game.gems") ? calls.get(0) : calls.get(1);
		assertEquals(Arrays.asList("com.game.gems", "100 gems", "1.99", "1.99", "100 gems", Locale.getDefault().getCountry()),
				Arrays.asList(gems.args));
	}

	@Test
	public void unreadablePriceLeavesTheOtherProductsAnswered() throws Exception {
		SSGameIAP.registerProduct("com.game.gift", "GIFT", "Gift", "free", NON_CONSUMABLE);
		SSGameIAP.requestProductInfo("[\"com.game.gift\",\"com.game.noads\"]");
		List<Call> calls = NativeCalls.named("SSGameIAP.SSGameIAP_ProductInfoResult");
		assertEquals(2, calls.size());
		Call gift = calls.get(0).arg(0).equals("com.game.gift") ? calls.get(0) : calls.get(1);
		// For the unreadable price "free", args 1 to 3 are the title, the price text as given, and
		// an empty string where a readable product repeats its price.
		assertEquals(Arrays.asList("Gift", "free", ""), Arrays.asList(gift.args).subList(1, 4));
	}

	@Test
	public void unpaidPurchaseReachesGameAsFailedAndStoresNothing() throws Exception {
		assertEquals(PurchaseType.PurchaseTypeFailed.ordinal(), buyNoAds(SSGameIAPTest::yes).arg(1));
		assertTrue(PurchaseManager.getInstance().getPurchasedIds().isEmpty());
		assertTrue(PurchaseManager.getInstance().getStorage().getHistoryItems().isEmpty());
		assertFalse(player.meta.values().iterator().next().contains("com.game.noads"));
	}

	@Test
	@Config(shadows = PaidAlipay.class)
	public void paidPurchaseIsStoredSyncedAndRestored() throws Exception {
		assertEquals(PurchaseType.PurchaseTypePurchased.ordinal(), buyNoAds(SSGameIAPTest::yes).arg(1));
		assertEquals(1, PurchaseManager.getInstance().getStorage().getHistoryItems().size());
		JSONObject meta = new JSONObject(player.meta.values().iterator().next());
		// The receipt is keyed by the product id with dots turned into underscores, so
		// com.game.noads becomes com_game_noads.
		assertEquals("com.game.noads", meta.getJSONObject("receipts").getJSONObject("com_game_noads").getString("sid"));

		Call restored = restoreFromGlThread();
		assertEquals(Arrays.asList("[\"com.game.noads\"]", PurchaseType.PurchaseTypeRestored.ordinal()), Arrays.asList(restored.args));
	}

	@Test
	public void buyingAnOwnedNonConsumableAgainReportsPurchased() throws Exception {
		// Restore first reports nothing owned, so the later Purchased result must come from the
		// plist put into the player meta.
		assertEquals("[]", restoreFromGlThread().arg(0));
		// bought meanwhile on another install of the same player
		player.meta.replaceAll((key, value) -> "{\"plist\":{\"com_game_noads\":{\"sid\":\"com.game.noads\"}}}");
		assertEquals(PurchaseType.PurchaseTypePurchased.ordinal(), buyNoAds(SSGameIAPTest::yes).arg(1));
	}

	@Test
	public void declinedPurchaseReachesGameAsNone() throws Exception {
		assertEquals(PurchaseType.PurchaseTypeNone.ordinal(), buyNoAds(d -> d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()).arg(1));
		NativeCalls.clear();
		// Clearing the recorded calls and dialogs keeps the second buy from reading the first
		// buy's result or dialog.
		ShadowAlertDialog.reset();
		assertEquals(PurchaseType.PurchaseTypeNone.ordinal(), buyNoAds(AlertDialog::cancel).arg(1));
	}

	@Test
	public void serverRestoreWithItemsShowsRestored() throws Exception {
		RestoreServerHandler.start().keep("app1", WebLogManager.getUdid(act), "NOADS");
		StoreConfig.appIdsForRestoreFromSSServer.add("app1");
		try {
			PurchaseManager.getInstance().restoreFromSSServer(null);
			startStore();
			assertEquals("Your purchases have been restored.", shadowOf(waitFor(ShadowAlertDialog::getLatestAlertDialog)).getMessage());
		} finally {
			// appIdsForRestoreFromSSServer is static, so it is cleared even on failure to keep
			// other tests unaffected.
			StoreConfig.appIdsForRestoreFromSSServer.clear();
		}
	}
}
