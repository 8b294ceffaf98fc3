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
      // Tries the store app's own scheme first and opens the mobile web page if no app handles it.
      final String kPrefix = "tstore://PRODUCT_VIEW/";
      String pid = productId;
      final String kSuffix = "/0";
      String uriStr = kPrefix + pid + kSuffix;
      Uri uri = Uri.parse(uriStr);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AppUtils.getApplication().startActivity(intent);
    } catch (final ActivityNotFoundException e) {
      final String kPrefix = "http://m.tstore.co.kr/userpoc/mp.jsp?pid=";
      String pid = productId;
      String uriStr = kPrefix + pid;
      Uri uri = Uri.parse(uriStr);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AppUtils.getApplication().startActivity(intent);
    } catch (Exception e2) {
      Log.e("SSAppLaunch", "", e2);
    }
  }

  private final String productId;
}
