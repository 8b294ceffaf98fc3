/*
 * Activity form of the coupon screen. It reads a JSON config from the intent's config extra into
 * CouponParams and sets up the web view, and a close request from the web view finishes the
 * activity.
 */
package kr.co.sysavan.sscoupon;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class SSCouponActivity extends Activity {
    SSCouponWebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CouponLayoutResources.sscoupon_dlg);

        // get config
        CouponParams params = new CouponParams();
        try {
            // A missing extra or invalid JSON throws here. The catch logs the exception, and setup
            // below still runs with the params as they stand.
            JSONObject json = new JSONObject(getIntent().getStringExtra("config"));
            params.loadFromJson(json);

        } catch (Exception e) {
            Log.e( "sscoupon", "", e );
        }

        // initialize web view
        webView = (SSCouponWebView) findViewById(CouponIdResources.coupon_webview);             
        webView.setup(params, new CouponActivityListener(this));
    }
}
