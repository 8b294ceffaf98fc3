/*
 * Calls SSGameKakaoLink.openAppLinkWithMsgBox, checks that the alert shows the given box message
 * and presses its positive button. It then checks the started intent: ACTION_SEND with a kakaolink
 * data URI whose msg parameter is the message, and whose metainfo parameter is JSON with a
 * metainfo array whose first entry holds the given executeurl.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SSGameKakaoLinkTest {
	@Test
	public void okOnTheBoxSendsTheAppLink() throws Exception {
		Activity act = TestGame.start();
		SSGameKakaoLink.openAppLinkWithMsgBox("Times Tables", "Play with me", "executeurl", "kakaoapp://gift", "Invite", "Send it to KakaoTalk?", "OK", "Cancel");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Send it to KakaoTalk?", shadowOf(box).getMessage());
		box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling again lets anything the click posted run, so the link activity is started before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent link = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, link.getAction());
		assertEquals("kakaolink", link.getData().getScheme());
		assertEquals("Play with me", link.getData().getQueryParameter("msg"));
		JSONObject android = new JSONObject(link.getData().getQueryParameter("metainfo")).getJSONArray("metainfo").getJSONObject(0);
		assertEquals("kakaoapp://gift", android.getString("executeurl"));
	}
}
