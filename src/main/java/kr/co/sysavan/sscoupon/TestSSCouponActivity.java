/*
 * Test screen where the user edits the coupon URL, app id, device id, partner, coupon code, a
 * spinner choice and two web view flags. onCreate binds the views, fills them from the private
 * settings preferences with fallback defaults, and attaches a CouponClickListener to the test
 * button. saveSettings writes the current values back under the same keys.
 */
package kr.co.sysavan.sscoupon;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import kr.co.sysavan.sspatcher.WebLogManager;

public class TestSSCouponActivity extends Activity {
    SharedPreferences prefs;

    EditText urlEdit;

    EditText appIdEdit;

    EditText deviceIdEdit;

    EditText partnerEdit;

    EditText couponCodeEdit;

    Spinner autoSpinner;

    CheckBox overviewCheckBox;

    CheckBox overwriteCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(CouponLayoutResources.sscoupon_test_activity);

        urlEdit = (EditText) findViewById(CouponIdResources.et_url);
        appIdEdit = (EditText) findViewById(CouponIdResources.et_app_id);
        deviceIdEdit = (EditText) findViewById(CouponIdResources.et_device_id);
        partnerEdit = (EditText) findViewById(CouponIdResources.et_partner);
        couponCodeEdit = (EditText) findViewById(CouponIdResources.et_coupon_code);
        autoSpinner = (Spinner) findViewById(CouponIdResources.spin_view);
        overviewCheckBox = (CheckBox) findViewById(CouponIdResources.cb_overviewmode);
        overwriteCheckBox = (CheckBox) findViewById(CouponIdResources.cb_overwriteuseragent);

        // The keys read here must match those written in saveSettings, or saved values will not
        // come back.
        prefs = getSharedPreferences("settings", MODE_PRIVATE);
        urlEdit.setText(prefs.getString("url", "http://api.coupon.example/coupon/webview/v1/"));
        appIdEdit.setText(prefs.getString("app_id", "YOUR_APP_ID"));
        // When no device id has been saved, the default comes from WebLogManager.getUdid for this
        // activity.
        deviceIdEdit.setText(prefs.getString("device_id", WebLogManager.getUdid(this)));
        partnerEdit.setText(prefs.getString("partner", "samplepartner"));
        couponCodeEdit.setText(prefs.getString("coupon_code", "A234B223C322D111"));
        // Restores the spinner by its position, which is 0 when nothing has been saved.
        autoSpinner.setSelection(prefs.getInt("auto", 0));
        overviewCheckBox.setChecked(prefs.getBoolean("overviewmode", false));
        overwriteCheckBox.setChecked(prefs.getBoolean("overwriteuseragent", false));

        findViewById(CouponIdResources.btn_test).setOnClickListener(new CouponClickListener(this));
    }

    /**
     * Writes all eight fields through one editor, so they are stored together.
     */
    final void saveSettings() {
        SharedPreferences.Editor e = prefs.edit();

        e.putString("url", urlEdit.getText().toString());
        e.putString("app_id", appIdEdit.getText().toString());
        e.putString("device_id", deviceIdEdit.getText().toString());
        e.putString("partner", partnerEdit.getText().toString());
        e.putString("coupon_code", couponCodeEdit.getText().toString());
        e.putInt("auto", autoSpinner.getSelectedItemPosition());
        e.putBoolean("overviewmode", overviewCheckBox.isChecked());
        e.putBoolean("overwriteuseragent", overwriteCheckBox.isChecked());

        // commit writes synchronously and returns a success flag, which is ignored here.
        e.commit();
    }
}
