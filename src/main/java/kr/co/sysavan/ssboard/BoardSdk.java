package kr.co.sysavan.ssboard;

import android.app.Activity;
import android.app.Dialog;

/** Opens the board page in a full-screen dialog; the twin of CouponManager.showCouponDialog. */
public final class BoardSdk {
	public static boolean debug = false;

	public static void openBoard(Activity activity, final BoardRequestBuilder request) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		SSBoardWebView view = new SSBoardWebView(activity);
		dialog.setContentView(view);
		view.setup(request, dialog::dismiss);
		// Closed by the page, the fail page's OK or the back key: the request's listener hears it.
		dialog.setOnDismissListener(d -> {
			if (request.refreshListener != null) {
				request.refreshListener.onRefresh();
			}
		});
		dialog.show();
	}
}
