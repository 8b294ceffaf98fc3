/*
 * Opens a product in a store app by explicitly starting its store activity with the product id in
 * a payload extra. If that activity is missing, it tries the store's custom URI scheme instead.
 */
package kr.co.sysavan.contacts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class LguStoreLauncher implements Runnable {
  LguStoreLauncher(String productId) {
    this.productId = productId;
  }

  @Override
  public void run() {
    try {
      Intent intent = new Intent();
      intent.setClassName("android.lgt.appstore", "android.lgt.appstore.Store");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // For example, an id of ABC yields the payload PID=ABC.
      intent.putExtra("payload", "PID=" + productId);
      AppUtils.getApplication().startActivity(intent);
    } catch (final ActivityNotFoundException e) {
      try {
        // Failures here produce no log entry, while other failures of the first attempt are logged
        // below.
        String url = "ozstore://STORE/PID=" + productId;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getApplication().startActivity(intent);
      } catch (Exception ignored) {
      }
    } catch (final Exception e2) {
      Log.e("SSAppLaunch", "", e2);
    }
  }

  private final String productId;
}
