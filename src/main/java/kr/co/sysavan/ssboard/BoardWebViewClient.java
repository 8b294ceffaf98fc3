package kr.co.sysavan.ssboard;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import kr.co.sysavan.sspatcher.Logger;

/**
 * BoardWebViewClient
 * WebView 작업을 중개하는 객체
 */
public final class BoardWebViewClient extends WebViewClient {

	/** LOG tag */
    private final static String TAG = "webclient";
    
    /** 부모 뷰 */
    final SSBoardWebView webView;
    
    /** 마지막 호출 시간 */
	private long lastUrlTime = 0;
    
    /** 마지막 호출 url */
	private String lastUrl = "";

    /**
     * 생성자.
     * @param parentView 부모 뷰
     */
    public BoardWebViewClient (SSBoardWebView parentView) {
        // Every callback below reads and writes the parent view's loading flags and overlay pages.
        this.webView = parentView;

    }

    /** 쿼리 파라미터 값을 구함. 없으면 빈 문자열 */
    private static String getQueryParameter(final Uri uri, final String key) {
        // Absent keys give "" instead of null, so callers can use equalsIgnoreCase without a null
        // check.
        String value = uri.getQueryParameter(key);
        return value == null ? "" : value;
    }

    /** ssboard:// 명령 처리 */
    private void processBoardCommand(final String url) {
        // Only action=close, in any case, does anything, and only when a callback is set.
        final Uri pageUri = Uri.parse(url);

        if (BoardSdk.debug) {
            Logger.logDebug(TAG, "processBoardCommand  host: " + pageUri.getHost() +
                    " query: " + pageUri.getQuery() );
            Toast.makeText(webView.getContext(), "" + pageUri.getQuery(), Toast.LENGTH_SHORT).show();
        }

        String action = pageUri.getQueryParameter("action");
        if (action == null) {
            action = "";
        }

        //action=close일 경우 종료
        if (action.equalsIgnoreCase("close") && null != webView.callback) {
            webView.callback.onClose();
        }
    }
    
    /** 우선 모든 seURL 호출은 허용. */
    @Override
    public final void onLoadResource(final WebView view, final String url) {
    	
        super.onLoadResource(view, url);
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);

        Logger.logDebug (TAG, "onPageFinished url: " + url);

        // 쿠키 동기화
        CookieSyncManager.getInstance().sync();

        // 로딩 중 상태로 끝났으면 로딩 플래그 끄고 실패창 숨김
        if (webView.loadingNow) {
            // Only a load still flagged as in progress hides the fail page. After onReceivedError
            // has reset the flag, the fail page stays visible.
            webView.loadingNow = false;
            webView.setLoadingFailPageVisible (false);
        }

        // 히스토리 지우기 요청이 있으면 히스토리 삭제
        if (webView.clearHistoryPending) {
            // The flag is reset below for every finished page, so one request clears history once.
            view.clearHistory();
        }

        // 로딩 이미지 없애기
        webView.clearHistoryPending = false;
        webView.setLoadingNowPageVisible (false);
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        Logger.logDebug(TAG, "onPageStarted url: " + url + " " + favicon);

        // 로딩창 나타나게
        webView.setLoadingNowPageVisible (true);
    }

    @Override
    public final void onReceivedError(final WebView view, final int errorCode,
            final String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        Logger.logInfo(TAG, "onReceivedError ercode:" + errorCode + " des:" + description
        		+ " failUrl:" + failingUrl + " weburl:" + view.getUrl());

        //에러면 실패창 보여주기
        webView.loadingNow = false;
        // The flag is reset before the fail page is shown, so the later onPageFinished leaves the
        // fail page up.
        webView.setLoadingFailPageVisible (true);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    	
    	boolean urlLoading = true;
    	
    	// The same URL, ignoring case, within 2000 ms of the previous call counts as a repeat. For
    	// example, at t=1000 and t=2500 it is a repeat; at t=3100 it is not.
    	long curTime = System.currentTimeMillis();

    	// 같은 요청을 2초 내에 두번 호출하면 diff로 처리됨 - 즉 클릭시 한번씩 호출되어야 2번호출 안됨.
		if (url.equalsIgnoreCase(lastUrl) && curTime < (lastUrlTime + 2000)) {
			urlLoading = false;
		}

		// Time and URL are updated on every call, repeats included. Taps each under 2 s apart keep
		// counting as repeats.
		lastUrlTime = curTime;
		lastUrl = url;

		// url 로딩은 진행해야 할 경우
		if (urlLoading) {

        	Logger.logInfo(TAG, "urlLoading: " + url);

        	if (url.startsWith("ssboard://")) {

                final Uri pageUri = Uri.parse(url);

                if (BoardSdk.debug) {
	                Logger.logDebug(TAG, "processBoardCommand  host: " + pageUri.getHost() +
	        				" query: " + pageUri.getQuery() );
	                Toast.makeText(webView.getContext(), "" + pageUri.getQuery(), Toast.LENGTH_SHORT).show();
                }
                
				String action = pageUri.getQueryParameter("action");
				if (action == null) {
					action = "";
				}

				//action=close일 경우 종료
				if (action.equalsIgnoreCase("close") && null != webView.callback) {
					webView.callback.onClose();
				}
        	} else {
				// 이외의 모든 url은 그냥 로딩
				webView.loadUrl(url, false);
			}
    	} else if (!url.startsWith("ssboard://")) {
    		// 중복 요청도 그냥 로딩 (중복된 ssboard:// 명령은 무시)
    		webView.loadUrl(url, false);
    	}

        // 쿠키 동기화
        CookieSyncManager.getInstance().sync();

        // Always true, so the WebView never navigates by itself. Every load above goes through the
        // parent's loadUrl(url, false).
        return true;
    }
}
