/*
 * Opens a product page in the store app through a custom-scheme intent. If no activity handles
 * that scheme, it opens the same product through a web URL instead.
 */
package kr.co.sysavan.contacts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class AmazonAppLauncher implements Runnable {
  AmazonAppLauncher(String productId) {
    this.productId = productId;
  }

  @Override
  public void run() {
    // A dotted id is a package name, anything else is treated as an ASIN
    boolean packageId = productId.contains(".");

    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      // NEW_TASK lets startActivity work from a context that is not an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      if (packageId) {
        intent.setData(Uri.parse("amzn://apps/android?p=" + productId));
      } else {
        intent.setData(Uri.parse("amzn://apps/android?asin=" + productId));
      }
      AppUtils.getApplication().startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // Reached only when no activity handles the store scheme; failures of this web fallback are
      // logged.
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (packageId) {
          intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + productId));
        } else {
          intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?asin=" + productId));
        }
        AppUtils.getApplication().startActivity(intent);
      } catch (Exception e3) {
        Log.e("SSAppLaunch", "", e3);
      }
    } catch (final Exception e2) {
      // Any other failure of the first attempt is logged without trying the web URL.
      Log.e("SSAppLaunch", "", e2);
    }
  }

  private final String productId;
}
