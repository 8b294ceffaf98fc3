/*
 * Fills in TestSSCouponActivity's fields, confirms its alert, and checks that a CouponDialog shows
 * and loads a URL built from those fields. The run uses TestSSCouponApplication, set through
 * @Config.
 */
package kr.co.sysavan.sscoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestSSCouponApplication.class)
public class TestSSCouponActivityTest {

	@Test
	public void testScreenOpensTheCouponDialogWithTheValuesTyped() {
		TestSSCouponActivity act = Robolectric.buildActivity(TestSSCouponActivity.class).setup().get();
		act.urlEdit.setText("http://coupon.example/v1/");
		act.partnerEdit.setText("partner9");
		act.couponCodeEdit.setText("CODE9");
		// Spinner item 1 comes out as auto=true in the loaded URL.
		act.autoSpinner.setSelection(1);
		act.findViewById(CouponIdResources.btn_test).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the confirm click left on the main looper, before the dialog is
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CouponDialog && dialog.isShowing());
		WebView page = dialog.findViewById(CouponIdResources.wv_main);
		Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
		// app_id is not typed in. The other query values are the typed text, and the host comes
		// from the typed URL.
		assertEquals("coupon.example YOUR_APP_ID partner9 CODE9 true", url.getHost() + " " + url.getQueryParameter("app_id") + " "
				+ url.getQueryParameter("partner") + " " + url.getQueryParameter("coupon_code") + " " + url.getQueryParameter("auto"));
	}
}
