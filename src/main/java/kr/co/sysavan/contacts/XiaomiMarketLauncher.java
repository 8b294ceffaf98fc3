/*
 * Sends a market details intent for the product id directly to one store app's app-detail
 * activity, so it opens there rather than in whatever handles market links. Failures are only
 * logged.
 */
package kr.co.sysavan.contacts;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class XiaomiMarketLauncher
implements Runnable {
  XiaomiMarketLauncher(String productId) {
    this.productId = productId;
  }

  @Override
  public final void run() {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setClassName("com.xiaomi.market", "com.xiaomi.market.ui.AppDetailActivity");
      intent.setData(Uri.parse("market://details?id=" + productId));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AppUtils.getApplication().startActivity(intent);
    } catch (Exception e) {
      Log.e("SSAppLaunch", "", e);
    }
  }

  private final String productId;
}
