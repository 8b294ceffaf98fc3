package com.kakao.api;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * Full-screen dialog that shows the app settings page. Closing it reports closedError to handler.
 */
final class AuthDialog extends Dialog 
{
	
	private static String SETTINGS_URL = kr.co.sysavan.sspatcher.SdkServer.url("https://auth.kakao.com/apps/client_setting.html");

	ProgressDialog progressDialog;
	private WebView webView;
	private String url;
	
	ResponseHandler handler;
	
	public AuthDialog(Context context, ResponseHandler handler) 
	{
		super(context, android.R.style.Theme_Black);
		
		this.handler = handler;

		Locale locale = context.getResources().getConfiguration().locale;
		
		// Token values are URI-encoded so reserved characters cannot split the query string. lang
		// takes the device locale, for example "ko".
		url = String.format(
				"%s?lang=%s&os=android&access_token=%s&client_id=%s&client_secret=%s", 
				SETTINGS_URL, 
				locale.getLanguage(), 
				Uri.encode(TokenStore.getInstance().getAccessToken()), 
				Uri.encode(TokenStore.getInstance().getClientId()), 
				Uri.encode(TokenStore.getInstance().getClientSecret()));
	}
    
    private void showLoading() 
    {
        dismissLoading();
        
        progressDialog = ProgressDialog.show(getContext(), null, "Loading...");
    }
    
    /**
     * The null check makes repeated calls do nothing. It is package-visible so AuthWebViewClient
     * can close the spinner.
     */
    final void dismissLoading() 
    {
        if (progressDialog != null) 
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // Decorating the title bar is best-effort. A missing resource or title view is logged,
            // and finally still sets the title.
            View parentTitle = (View) getWindow().findViewById(android.R.id.title).getParent();
            Drawable drawable = Drawable.createFromStream(getClass().getResourceAsStream("/bg_tab_indicator.png"), "KAKAO");
            parentTitle.setBackgroundDrawable(drawable);
        }
        catch (Exception e)
        {
        	KakaoLogger.getInstance().error(e);
        } 
        finally
        {
            setTitle("KAKAO");
        }
        
        webView = new WebView(getContext());
        // The client is attached before loadUrl so that the first page's start and finish
        // callbacks reach this dialog.
        webView.setWebViewClient(new AuthWebViewClient(this));
        webView.loadUrl(url);
        
        WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
        
        webView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        addContentView(webView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }
    
	@Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	// Back first walks the WebView history, and only on the first page does it close the
        	// dialog.
        	if (webView.canGoBack())
        	{
        		webView.goBack();
        		
        		return true;
        	}
        	else
        	{
        		// Sent as what 1, so the close arrives in onSuccess with status 9 in the body.
        		handler.sendMessage(Message.obtain(
        				handler, 
        				1, 
        				HttpURLConnection.HTTP_OK, 
        				0, 
        				ErrorResponses.closedError()));
        		
        		dismiss();
        	}
        }
        
        // The key still reaches Dialog's default handling after dismiss.
        return super.onKeyDown(keyCode, event);
    }
}
