/*
 * Sends a market details intent for the product id explicitly to one store app's URL-handler
 * activity. Any failure, including that app being absent, is only logged.
 */
package kr.co.sysavan.contacts;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public final class BaiduAppLauncher
implements Runnable {
  public BaiduAppLauncher(String productId) {
    this.productId = productId;
  }

  @Override
  public final void run() {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setClassName("com.baidu.appsearch", "com.baidu.appsearch.UrlHandlerActivity");
      intent.setData(Uri.parse("market://details?id=" + productId));
      // NEW_TASK lets startActivity work from a non-activity context.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AppUtils.getApplication().startActivity(intent);
    } catch (Exception e) {
      Log.e("SSAppLaunch", "", e);
    }
  }

  private final String productId;
}
