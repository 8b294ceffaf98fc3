/*
 * Layout that wraps a WebView with a loading panel and a failure panel, and drives page loads.
 * setup must come first: it configures the WebView, installs a CouponWebViewClient, stores the
 * callbacks and loads the start URL with history cleared. Each load goes through loadUrl, which
 * raises loadingNow, shows the loading panel and sends extraHeaders. On detach the WebView is
 * destroyed and the field is set to null, so no load or navigation method may be called after
 * that.
 */
package kr.co.sysavan.sscoupon;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

public class SSCouponWebView extends RelativeLayout {
    public static String TAG = "sscoupon";
    static Handler handler = new Handler();
    
    /** webview instance */
    private WebView webView = null;
    
    /** loading fail page */
    private RelativeLayout failPage = null;

    /** is web loading now? */
    boolean loadingNow = false;
    
    /** HTTP 요청 시 첨부할 extra header */
    private HashMap<String, String> extraHeaders = new HashMap<String, String> ();
    
    /** 요청 후 페이지 로딩 시 히스토리 지울지 */
    boolean clearHistoryPending = false;
    
    /** 로딩 다이얼로그 */
    private ProgressDialog progressDialog = null;

    /** 핸들러 */
    CouponWebListener callback = null;
    CouponListener eventHandler = null;


    /** backbutton handler */
    CouponBackHandler backHandler = null;

    public SSCouponWebView(Context context) {
        this(context, null);
    }

    public SSCouponWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SSCouponWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The inflated layout must contain wv_main, rl_loading_failed, btn_ok, btn_retry and
        // rl_loading_now; they are cast or dereferenced below without null checks.
        addView(View.inflate (context, CouponLayoutResources.sscoupon_webview, null));
        webView = (WebView) findViewById(CouponIdResources.wv_main);
        webView.setBackgroundColor(Color.BLACK);

        failPage = (RelativeLayout) findViewById(CouponIdResources.rl_loading_failed);
        findViewById (CouponIdResources.btn_ok).setOnClickListener (
        		new CloseClickListener(this));
        findViewById (CouponIdResources.btn_retry).setOnClickListener(
        		new RetryClickListener(this));

        // Starts with the failure panel hidden; the loading panel stays as the layout defines it
        // until the first load.
        setLoadingFailPageVisible(false);        
    }
    
    /**
     * Pairs consecutive arguments as key and value, so buildMap("a", 1, "b", 2) gives {a=1, b=2}.
     * An odd count throws before any map is built.
     */
    private static Map<Object, Object> buildMap (Object...args) {
        if (args.length % 2 != 0)
            throw new IllegalStateException("parameter count must be even!");
        
        Map<Object, Object> m = new HashMap<Object, Object> ();
        
        for (int i = 0; i < args.length; i += 2) {
            m.put(args[i], args[i + 1]);
        }
        
        return m;
    }

    private void runCommand(Map<?, ?> arg) {
        // The map is turned into JSON and passed to the page's runCommand function, so
        // {action=close} becomes javascript:runCommand({"action":"close"}).
        String script = "runCommand(" + toJson(arg).toString() + ")";
        Logger.logDebug("executeComicoJSFunction", script); 
        webView.loadUrl("javascript:" + script);
    }

    /**
     * Treats null, empty and whitespace-only strings alike, so "  " counts as blank.
     */
    public static boolean isBlank(String s) {
        if (s == null || s.trim().length() == 0)
            return true;
        
        return false;
    }

    private static JSONObject toJson(Map<?, ?> map) {
    	
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<?, ?> kv : map.entrySet()) {
                // Keys are cast to String, so a non-String key throws and is caught below. Entries
                // added before that key stay in the returned object.
                json.put((String) kv.getKey(), kv.getValue());
            }
        } catch (Exception e) {
            Logger.logDebug("Utils", "error makeJSonObjectFromMap");
        }
        return json;
    }

    private void executeJs(String script) {
        webView.loadUrl("javascript:" + script); 
    }

    private void stopLoading() {
            webView.stopLoading();
    }

    /**
     * Sends a HEAD request and returns true only for status 200. Any other status, redirects
     * included, and any exception give false.
     */
    private static boolean isUrlReachable(String u) {
        boolean isSuccess;
        try {
            URL url = new URL(u);
            HttpURLConnection urlConn;
            urlConn = (HttpURLConnection) url.openConnection();    
            urlConn.setRequestMethod ("HEAD");
            isSuccess = (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK);
            urlConn.disconnect ();
        } catch (Exception ex) {
            isSuccess = false;
        }
        
        return isSuccess;
    }
    
    /** 웹뷰 마무리 */
    private synchronized void releaseWebView() {
        // The null check makes a repeated release harmless, and synchronized stops two callers
        // from destroying the same WebView.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
    
    /**
     * Dismisses any earlier dialog first, so only one shows. The user cannot cancel the new one,
     * so dismissProgress must be called to close it.
     */
    private void showProgress(String sMessage) {
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
        
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable (false);        
        progressDialog.setMessage (sMessage);        
        progressDialog.setProgressStyle (ProgressDialog.STYLE_SPINNER);
        progressDialog.show ();
    }

    /** 뒤로가기, 뒤로갈 수 없으면 webStop을 호출한다. */
    private void goBackOrStop() {

        final WebBackForwardList list = webView.copyBackForwardList();
        Log.d("btn_back", "historySize : " + list.getCurrentIndex() + " " + list.getSize());

        // 되돌아갈 페이지가 있으면 뒤로 간다. 
        if (webView.canGoBack()) {
            webView.goBack();
        } else { 
        	// 페이지가 더 이상 없으면 webStop 을 호출한다.
        	webView.stopLoading();
        }
    }

    
    private void dismissProgress() {
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
    }
    
    /**
     * 현재 url을 기억하고 뒤로 간 다음 그 url을 다시 로딩한다.
     */
    public final void goBackAndReload() {

        loadingNow = true;
        setLoadingNowPageVisible (loadingNow);

        // The URL is read before goBack, so the page that is reloaded is the one being left.
        final String url = webView.getUrl(); // back전 url 복사
        webView.goBack();
        loadUrl(url, false);
    }

    /** URL은 그냥 로딩만 한다. */
    public final void loadUrl(String url, final boolean willClearQ) {

        // 큐비우라는 조건이 있으면 히스토리 전부 지움
        if (willClearQ) {
            webView.clearHistory();
            clearHistoryPending = true;
        }

        // 로딩 시작함을 플래그에 세팅함
        loadingNow = true;
        // loadingNow and the loading panel are raised for every load, including a blank URL or an
        // unchanged one.
        setLoadingNowPageVisible(loadingNow);

        // 현재 url과 같으면 웹뷰의 url로 교체
        if (!isBlank(url)
                && url.equals(webView.getUrl())) {
            url = webView.getUrl();
        }

        // 분기된 URL로 로딩
        webView.loadUrl(url, extraHeaders);
    }

    /** 로딩 시작 */
    public final void setup (CouponParams params, CouponWebListener callback) {
    	
        // UI 추가 설정
        boolean isOverviewMode = "true".equalsIgnoreCase (params.get (CouponParams.overviewKey));
        // Each flag is on only when its value is true, in any letter case; any other value,
        // including null, turns it off.
        boolean isOverwriteUserAgent = "true".equalsIgnoreCase (params.get (CouponParams.overwriteUserAgentKey));
        webView.getSettings ().setJavaScriptEnabled (true);
        webView.setWebViewClient (new CouponWebViewClient(this));
        webView.getSettings().setDatabaseEnabled (true);
        webView.getSettings().setDomStorageEnabled (true);
        webView.getSettings().setSupportZoom (false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically (true);
        webView.getSettings().setSupportMultipleWindows(true);
        // Overview mode also switches on the wide viewport, so pages are laid out at their
        // viewport width and zoomed out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(isOverviewMode);
        webView.getSettings().setUseWideViewPort(isOverviewMode);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setVerticalFadingEdgeEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        if(isOverwriteUserAgent){
        	webView.getSettings().setUserAgentString(CouponParams.userAgentName);
        }
        webView.requestFocus (View.FOCUS_DOWN);
        webView.setOnTouchListener (new FocusTouchListener(this));
        webView.setBackgroundColor (Color.DKGRAY);
        // resumeTimers affects every WebView in the process and undoes any earlier pauseTimers.
        webView.resumeTimers ();

        // 파라미터 셋팅
        this.callback = callback;
        this.eventHandler = params.listener;
        // These are stored before the load below. That load joins the url parameter and the query
        // string with "?", so the base URL should carry no query of its own.
        this.backHandler = params.checker;

        // 로딩 
        loadUrl(params.get(CouponParams.urlKey) + "?" + params.toQueryString(getContext()), true);
    }
    
    public String getCurrentUrl () {
        return webView.getUrl();
    }

    @Override 
    protected void onDetachedFromWindow() {
    	// The keyboard is hidden before the WebView is destroyed, while the window token is still
    	// valid.
    	InputMethodManager imm = (InputMethodManager) getContext().getSystemService (Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow (getWindowToken(), 0);
    	
    	// webView 해제함
    	releaseWebView();

    	super.onDetachedFromWindow();
    }

    public void setLoadingFailPageVisible (boolean isVisible) {
        // Uses GONE rather than INVISIBLE, so the hidden panel takes no space in the layout.
        failPage.setVisibility (isVisible ? View.VISIBLE : View.GONE);
    }

    public void setLoadingNowPageVisible (boolean isVisible) {
        // Looked up on each call rather than cached like failPage.
        View loadingNowPage = findViewById (CouponIdResources.rl_loading_now);
        loadingNowPage.setVisibility (isVisible ? View.VISIBLE : View.GONE);
    }
}
