/*
 * Shows the board page in a web view under two overlays, one for loading and one for failure.
 * setup turns the request's overview and overwriteuseragent parameters into web settings, installs
 * BoardWebViewClient with this view and starts a fresh load. The OK button calls the close
 * listener, and retry reloads the current URL with history kept. loadUrl raises loadingNow and, on
 * a fresh start, clearHistoryPending; nothing in this class lowers them.
 */
package kr.co.sysavan.ssboard;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import kr.co.sysavan.timestablesiap_android_baidu.R;

/** The board page with its loading and fail overlays (layout ssboard_webview); the twin of SSCouponWebView. */
public class SSBoardWebView extends RelativeLayout {
	interface CloseListener {
		void onClose();
	}

	private final WebView webView;
	boolean loadingNow = false;
	boolean clearHistoryPending = false;
	CloseListener callback = null;

	public SSBoardWebView(Context context) {
		super(context);
		inflate(context, R.layout.ssboard_webview, this);
		webView = (WebView) findViewById(R.id.wv_main);
		findViewById(R.id.btn_ok).setOnClickListener(v -> {
			if (callback != null) {
				callback.onClose();
			}
		});
		findViewById(R.id.btn_retry).setOnClickListener(v -> loadUrl(webView.getUrl(), false));
		setLoadingFailPageVisible(false);
	}

	void setup(BoardRequestBuilder request, CloseListener callback) {
		// Only the text true, in any case, enables overview; a missing parameter disables it.
		boolean overview = "true".equalsIgnoreCase(request.getParam("overview"));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(overview);
		settings.setUseWideViewPort(overview);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if ("true".equalsIgnoreCase(request.getParam("overwriteuseragent"))) {
			settings.setUserAgentString("SSBoard_aos");
		}
		webView.setWebViewClient(new BoardWebViewClient(this));
		// Set before the first load starts, so OK already has a listener if that load fails.
		this.callback = callback;
		loadUrl(request.buildUrl(getContext()), true);
	}

	public final void loadUrl(String url, boolean willClearQ) {
		if (willClearQ) {
			webView.clearHistory();
			clearHistoryPending = true;
		}
		loadingNow = true;
		setLoadingNowPageVisible(true);
		webView.loadUrl(url);
	}

	public void setLoadingFailPageVisible(boolean isVisible) {
		findViewById(R.id.rl_loading_failed).setVisibility(isVisible ? VISIBLE : GONE);
	}

	public void setLoadingNowPageVisible(boolean isVisible) {
		findViewById(R.id.rl_loading_now).setVisibility(isVisible ? VISIBLE : GONE);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The web view is destroyed whenever this view leaves its window.
		webView.destroy();
		super.onDetachedFromWindow();
	}
}
