/*
 * A deferred page load: once posted to the shared handler, it loads the URL through the web view
 * wrapper.
 */
package kr.co.sysavan.sscoupon;

final class LoadUrlRunnable implements Runnable {
    final CouponWebViewClient client;
    private final String url;
    
    LoadUrlRunnable(CouponWebViewClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public final void run() {
        client.webView.loadUrl(url, false);
    }
}
