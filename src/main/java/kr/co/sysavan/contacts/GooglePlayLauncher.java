/*
 * Opens the product's details page through a market-scheme intent. If no activity handles that
 * scheme, it opens the equivalent web details page in whatever handles http.
 */
package kr.co.sysavan.contacts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class GooglePlayLauncher
implements Runnable {
  GooglePlayLauncher(String productId) {
    this.productId = productId;
  }

  @Override
  public final void run() {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      String productUri = "market://details?id=" + productId;
      intent.setData(Uri.parse(productUri));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AppUtils.getApplication().startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // Only a missing market handler reaches this web fallback; other failures of the first
      // attempt are logged below.
      String url = "http://market.android.com/details?id=" + productId;
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AppUtils.getApplication().startActivity(intent);
  	} catch (Exception e3) {
  		Log.e("SSAppLaunch", "", e3);
  	}
  }

  private final String productId;
}
