/*
 * Checks SSGameCoupon.showCoupon and the sscoupon links its page sends. open shows a CouponDialog
 * and keeps its web view in page; play hands a link to that view's client and returns the URL
 * loaded next. A successful register gives the game true and the item id, and stores a record
 * under a normalised code key in sscoupondb; check_alreadyused links then pick the yes or no URL
 * from that record. A failed register gives false and stores nothing, and close dismisses the
 * dialog.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.sscoupon.CouponDialog;
import kr.co.sysavan.sscoupon.CouponIdResources;
import kr.co.sysavan.sscoupon.CouponManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SSGameCouponTest {

	/**
	 * Static so the helpers can reach it; each open sets it, so it refers only to the latest
	 * dialog.
	 */
	private static WebView page;

	private static Dialog open() {
		SSGameCoupon.showCoupon("http://coupon.example/coupon/webview/v1/", "app1", "pk1", "partner1");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		page = dialog.findViewById(CouponIdResources.wv_main);
		return dialog;
	}

	/** The page's link, as the web view hands it to its client. */
	private static String play(String query) {
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "sscoupon://coupon?" + query);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(page).getLastLoadedUrl();
	}

	private static Object[] lastRegister() {
		return NativeCalls.last("SSGameCoupon.onSSGameCouponRegister").args;
	}

	@Test
	public void registeredCouponReachesTheGameIsKeptAndCountsAsUsed() {
		Activity act = TestGame.start();
		Dialog dialog = open();
		assertTrue(dialog instanceof CouponDialog && dialog.isShowing());
		Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
		assertEquals("/coupon/webview/v1/", url.getPath());
		assertEquals("app1 pk1 partner1", url.getQueryParameter("app_id") + " " + url.getQueryParameter("player_key") + " "
				+ url.getQueryParameter("partner"));

		assertEquals("http://coupon.example/done",
				play("action=register&status=success&coupon_code=abcd-1234&item_id=gem10&next_url=http://coupon.example/done"));
		assertArrayEquals(new Object[] { true, "gem10" }, lastRegister());
		// The code abcd-1234 is stored under the key ABCD1234, upper-cased with the dash dropped.
		// The value must be non-empty and must not contain the item id as plain text.
		String stored = act.getSharedPreferences("sscoupondb", Context.MODE_PRIVATE).getString("sscpn1_ABCD1234", "");
		assertFalse(stored.isEmpty() || stored.contains("gem10"));

		CouponManager.init(act, "app1", null);
		// After init, hasCoupon still finds the record, and the spaced form ABCD 1234 matches it
		// too.
		assertTrue(CouponManager.hasCoupon("ABCD 1234"));
		String check = "action=check_alreadyused&yes_next_url=http://coupon.example/used&no_next_url=http://coupon.example/new&coupon_code=";
		// Lower-case abcd1234 selects the yes URL, so the check normalises case the same way; the
		// unknown ZZZZ selects no.
		assertEquals("http://coupon.example/used", play(check + "abcd1234"));
		assertEquals("http://coupon.example/new", play(check + "ZZZZ"));
	}

	@Test
	public void failedRegistrationReachesTheGameAndCloseDismisses() {
		TestGame.start();
		Dialog dialog = open();
		play("action=register&status=error_expired&coupon_code=OLD1&next_url=http://coupon.example/expired");
		assertArrayEquals(new Object[] { false, "" }, lastRegister());
		assertFalse(CouponManager.hasCoupon("OLD1"));

		play("action=close");
		assertFalse(dialog.isShowing());
	}
}
