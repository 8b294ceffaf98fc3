/*
 * Opens the board through SSGameBoard.openBoard and checks that the dialog's web view loaded the
 * given path with app_id, device_id and user_id as query parameters. It then hands an ssboard
 * close link to the web view's client and checks that the dialog is dismissed and that the game
 * hears onSSGameBoardRefresh exactly once, as recorded by NativeCalls.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.timestablesiap_android_baidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SSGameBoardTest {

	@Test
	public void boardOpensWithTheRequestAndClosingItRefreshesTheGame() {
		TestGame.start();
		SSGameBoard.openBoard("http://board.example/board/webview/", "app1", "dev1", "user1");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView web = dialog.findViewById(R.id.wv_main);
		Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("/board/webview/", url.getPath());
		assertEquals("app1 dev1 user1", url.getQueryParameter("app_id") + " " + url.getQueryParameter("device_id") + " "
				+ url.getQueryParameter("user_id"));
		// No refresh may come before the close, so the later count of 1 can come only from
		// closing.
		assertTrue(NativeCalls.named("SSGameBoard.onSSGameBoardRefresh").isEmpty());

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ssboard://board?action=close");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, NativeCalls.named("SSGameBoard.onSSGameBoardRefresh").size());
	}
}
