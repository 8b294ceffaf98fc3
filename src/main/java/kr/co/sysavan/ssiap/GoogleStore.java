package kr.co.sysavan.ssiap;

import android.app.Activity;

/** Plain stand-in for the Google store activity (this build's store is Alipay). */
public final class GoogleStore extends Activity {
}
