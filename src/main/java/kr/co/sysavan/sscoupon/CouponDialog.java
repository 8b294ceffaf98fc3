/*
 * Full-screen translucent dialog that hosts an SSCouponWebView. onCreate installs the layout,
 * finds the web view and calls setup with the config and a CouponDialogListener, so the page can
 * close the dialog or set whether back closes it. Closing goes through dismissSafely, which posts
 * a CouponDismissTask instead of dismissing inline.
 */
package kr.co.sysavan.sscoupon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

public final class CouponDialog extends Dialog implements DialogInterface.OnDismissListener {
    /**
     * Created when the class is initialized, so posted tasks run on the looper of the thread that
     * first used the class.
     */
    private static Handler handler = new Handler ();

    SSCouponWebView webView = null;
    CouponParams config = null;
    
    /** 백 버튼 누를 때 close여부 */
    boolean dismissOnBack = true;
    
    public CouponDialog (Context context, CouponParams config_) {
        super (context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        setOnDismissListener (this);
        this.config = config_;
    }
    
    /**
     * Defers dismiss to the handler, so a caller such as a web view callback returns before the
     * dialog is torn down.
     */
    public final void dismissSafely () {
        handler.post(new CouponDismissTask(this));
    }

    @Override
    protected final void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be installed first, because findViewById only finds views in the
        // installed layout.
        setContentView(CouponLayoutResources.sscoupon_dlg);

        webView = (SSCouponWebView) findViewById(CouponIdResources.coupon_webview);
        webView.setup(config, new CouponDialogListener(this));
    }
    
    @Override
    public final void onDismiss(final DialogInterface dialog) {
        if (config != null && config.listener != null) {
        	CouponListener eventHandler = config.listener;
        }
    }
    
    /** 백 버튼 누르면 특정 화면인 경우 로딩창이 유지 되어야 한다. */
    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean handled = false;

        // Back is always reported as handled; when dismissOnBack is false the press is swallowed
        // and the dialog stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {            
            handled = true;            
            if (dismissOnBack) {
                dismissSafely();
            }
            
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
