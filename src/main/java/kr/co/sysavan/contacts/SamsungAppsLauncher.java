/*
 * Opens a product detail page through the store's custom URI scheme, with the product id appended
 * as the last path segment; any failure is logged.
 */
package kr.co.sysavan.contacts;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class SamsungAppsLauncher
implements Runnable {
  SamsungAppsLauncher(String productId) {
    this.productId = productId;
  }

  @Override
  public final void run() {
    try {
      Intent intent = new Intent();
      String uriStr = "samsungapps://ProductDetail/" + productId;
      intent.setData(Uri.parse(uriStr));
      // NEW_TASK lets startActivity work from a context that is not an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      AppUtils.getApplication().startActivity(intent);
    } catch (final Exception e) {
      Log.e("SSAppLaunch", "", e);
    }
  }

  private final String productId;
}
