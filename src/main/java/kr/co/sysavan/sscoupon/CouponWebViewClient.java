package kr.co.sysavan.sscoupon;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import kr.co.sysavan.sspatcher.Logger;

public final class CouponWebViewClient extends WebViewClient {
    final SSCouponWebView webView;
    private static final String logTag = "webclient";

    /**
     * The last URL seen by shouldOverrideUrlLoading and when it was seen, used to suppress
     * repeats.
     */
    private long lastUrlTime = 0;
    private String lastUrl = "";
    
    public CouponWebViewClient(SSCouponWebView webView) {
        this.webView = webView;
    }

    /**
     * Missing parameters become the empty string, so the equality checks and isBlank never receive
     * null from here.
     */
    private static String getParam(Uri uri, String name) {
        String val = uri.getQueryParameter(name);
        return val == null ? "" : val;
    }

    /**
     * Parses the URL and runs the command named by its action parameter, with the same branches as
     * shouldOverrideUrlLoading.
     */
    private void processCommand(String url) {
        Uri uri = Uri.parse(url);
        
        if (CouponManager.debug) {
            Logger.logDebug(logTag, "processCouponCommand  host: " + uri.getHost() + " query: " + uri.getQuery());
            Toast.makeText(webView.getContext(), "" + uri.getQuery(), Toast.LENGTH_SHORT).show();
        }
        
        String act_type = getParam(uri, "action");
        if (act_type.equalsIgnoreCase("register")) {
            String status = getParam(uri, "status");
            String nextUrl = getParam(uri, "next_url");
            String itemId = getParam(uri, "item_id");
            String couponCode = getParam(uri, "coupon_code");
            SSCouponWebView.handler.post(new RegisterRunnable(this, status, couponCode, itemId, nextUrl));
        } else if (act_type.equalsIgnoreCase("close")) {
            if (webView.callback != null) {
                webView.callback.onClose();
            }
        } else if (act_type.equalsIgnoreCase("set")) {
            String enable_backbutton = getParam(uri, "enable_backbutton");
            String load_url = getParam(uri, "load_url");
            if (webView.callback != null) {
                webView.callback.setBackButtonEnabled(!"false".equalsIgnoreCase(enable_backbutton));
            }
            if (!SSCouponWebView.isBlank(load_url)) {
                SSCouponWebView.handler.post(new LoadUrlRunnable(this, load_url));
            }
        } else if (act_type.equalsIgnoreCase("check_alreadyused")) {
            String couponCode = getParam(uri, "coupon_code");
            String itemId = getParam(uri, "item_id");
            String nextUrl = getParam(uri, "yes_next_url");
            String noNext = getParam(uri, "no_next_url");

            boolean used = CouponManager.hasCoupon(couponCode);
            
            if (CouponManager.debug) {
                Toast.makeText(webView.getContext(), "hasCoupon : " + used, Toast.LENGTH_SHORT).show();
            }
            
            boolean needToReload = false;
            
            if (webView.backHandler != null) {
                needToReload = webView.backHandler.handleBack();
            }
            
            if (!needToReload) {
                if (used) {
                    webView.loadUrl(nextUrl, false);
                } else {
                    webView.loadUrl(noNext, false);
                }
            }
        }
    }
    
    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    } 
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.logDebug(logTag, "onPageFinished url: " + url);
        // Flushes cookies to persistent storage after each page.
        CookieSyncManager.getInstance().sync();
        // Hides the failure page when a load was in progress. clearHistoryPending is reset after
        // every finish, so a requested clear applies only to the next page that finishes.
        if (webView.loadingNow) {
            webView.loadingNow = false;
            webView.setLoadingFailPageVisible(false);
        }
        if (webView.clearHistoryPending) {
            view.clearHistory();
        }
        webView.clearHistoryPending = false;
        webView.setLoadingNowPageVisible(false);
    }  
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.logDebug(logTag, "onPageStarted url: " + url + " " + favicon);
        
        // Shows the loading page whenever a page starts; onPageFinished hides it.
        webView.setLoadingNowPageVisible(true);
    }
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.logInfo(logTag, "onReceivedError ercode:" + errorCode + " des:" + description + " failUrl:" + failingUrl + " weburl:" + view.getUrl());
        // Ends the loading state and shows the failure page, from which the retry button calls
        // goBackAndReload.
        webView.loadingNow = false;
        webView.setLoadingFailPageVisible(true);
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        long now = System.currentTimeMillis();
        
        // The same URL requested again within 2 seconds is not processed as a command
        boolean doProcess = !url.equalsIgnoreCase(lastUrl) || now >= lastUrlTime + 2 * 1000;
        
        // The time and URL are recorded even on a skipped call, so a URL repeated less than 2
        // seconds apart keeps extending the window. A suppressed URL, including an sscoupon one,
        // is still passed to the wrapper's loadUrl.
        lastUrlTime = now;
        lastUrl = url;
        

        if (doProcess) {
            Logger.logInfo(logTag, "urlLoading: " + url);
            if (url.startsWith("sscoupon://")) {
                Uri uri = Uri.parse(url);
                
                if (CouponManager.debug) {
                    Logger.logDebug(logTag, "processCouponCommand  host: " + uri.getHost() + " query: " + uri.getQuery());
                    Toast.makeText(webView.getContext(), "" + uri.getQuery(), Toast.LENGTH_SHORT).show();
                }
                
                // Action names are compared ignoring case; an unknown or missing action does
                // nothing.
                String act_type = getParam(uri, "action");
                if (act_type.equalsIgnoreCase("register")) {
                    String status = getParam(uri, "status");
                    String nextUrl = getParam(uri, "next_url");
                    String itemId = getParam(uri, "item_id");
                    String couponCode = getParam(uri, "coupon_code");
                    // RegisterRunnable saves the coupon when status is "success", notifies the
                    // event handler, then loads next_url.
                    SSCouponWebView.handler.post(new RegisterRunnable(this, status, couponCode, itemId, nextUrl));
                } else if (act_type.equalsIgnoreCase("close")) {
                    if (webView.callback != null) {
                        webView.callback.onClose();
                    }
                } else if (act_type.equalsIgnoreCase("set")) {
                    // The back button is enabled unless enable_backbutton is "false" in any case,
                    // so a missing parameter enables it; load_url is loaded only when it is not
                    // blank.
                    String enable_backbutton = getParam(uri, "enable_backbutton");
                    String load_url = getParam(uri, "load_url");
                    if (webView.callback != null) {
                        webView.callback.setBackButtonEnabled(!"false".equalsIgnoreCase(enable_backbutton));
                    }
                    if (!SSCouponWebView.isBlank(load_url)) {
                        SSCouponWebView.handler.post(new LoadUrlRunnable(this, load_url));
                    }
                } else if (act_type.equalsIgnoreCase("check_alreadyused")) {
                    String couponCode = getParam(uri, "coupon_code");
                    String itemId = getParam(uri, "item_id");
                    String nextUrl = getParam(uri, "yes_next_url");
                    String noNext = getParam(uri, "no_next_url");

                    // hasCoupon normalizes the code. A back handler returning true suppresses both
                    // follow-up loads; otherwise yes_next_url or no_next_url is loaded directly,
                    // without posting.
                    boolean used = CouponManager.hasCoupon(couponCode);
                    
                    if (CouponManager.debug) {
                        Toast.makeText(webView.getContext(), "hasCoupon : " + used, Toast.LENGTH_SHORT).show();
                    }
                    
                    boolean needToReload = false;
                    
                    if (webView.backHandler != null) {
                        needToReload = webView.backHandler.handleBack();
                    }
                    
                    if (!needToReload) {
                        if (used) {
                            webView.loadUrl(nextUrl, false);
                        } else {
                            webView.loadUrl(noNext, false);
                        }
                    }
                }
            } else {
                webView.loadUrl(url, false);
            }
        } else {
            webView.loadUrl(url, false);
        }
        CookieSyncManager.getInstance().sync();
        // Returning true tells the WebView this client has handled the URL, so the view does not
        // navigate by itself.
        return true;
    }
}
