package com.kakao.api;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Each page start shows a fresh spinner and sends onStart. A load error reports the WebView
 * errorCode as httpStatus, with api status -500, and closes the dialog.
 */
final class AuthWebViewClient extends WebViewClient
{
	
	final AuthDialog dialog;
	
	AuthWebViewClient(AuthDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) 
	{
		super.onPageFinished(view, url);
		
		dialog.dismissLoading();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) 
	{
		super.onPageStarted(view, url, favicon);
		
		// The old spinner is closed first so that redirects do not stack spinners.
		dialog.dismissLoading();
		
		dialog.progressDialog = ProgressDialog.show(dialog.getContext(), null, "Loading...");
		
		dialog.handler.sendMessage(Message.obtain(dialog.handler, 0));
	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		
		dialog.dismissLoading();
		
		dialog.handler.sendMessage(
				Message.obtain(
						dialog.handler, 
						2, 
						errorCode, 
						KakaoApi.ERROR_UNKNOWN, 
						ErrorResponses.errorWithMessage(description)));
		
		dialog.dismiss();
	}
}
