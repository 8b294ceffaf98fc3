/*
 * Opens a product page through the store's custom URI scheme. When no activity handles that
 * scheme, it opens the store's mobile web page for the same product id instead.
 */
package kr.co.sysavan.contacts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class TStoreLauncher
implements Runnable {
  TStoreLauncher(String productId) {
    this.productId = productId;
  }

  @Override
  public final void run() {
    try {
      // For example, an id of P1 produces a URI ending in /P1/0.
      Uri uri = Uri.parse("tstore://PRODUCT_VIEW/" + productId + "/0");
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AppUtils.getApplication().startActivity(intent);
    } catch (final ActivityNotFoundException e) {
      // Only a missing scheme handler leads here; other first-attempt failures are logged below.
      Uri uri = Uri.parse("http://m.tstore.co.kr/userpoc/mp.jsp?pid=" + productId);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AppUtils.getApplication().startActivity(intent);
    } catch (Exception e2) {
      Log.e("SSAppLaunch", "", e2);
    }
  }

  private final String productId;
}
