/*
 * Opens message and input boxes as the game would and checks that each outcome comes back as a
 * native call carrying the box id. A message box reports the pressed button's index, an input box
 * also reports the typed text, and a cancel reports 99. A second request with the same id while
 * the first box is open shows no second dialog.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import kr.co.sysavan.host.NativeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SSGameMsgBoxTest {

	/**
	 * Runs pending main-looper work first, because the boxes are shown from there, then returns
	 * the newest alert dialog.
	 */
	private static AlertDialog shown() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idles the looper after the click, so the result callback has been delivered before the
	 * caller checks it.
	 */
	private static void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buttonPressedAndTextTypedReachTheGame() {
		TestGame.start();
		SSGameMsgBox.showMsgBox(7, "Title", "Message", "Yes", "Later", "No");
		// Of the three labels, the neutral button is the middle one, and it reports index 1.
		click(shown(), AlertDialog.BUTTON_NEUTRAL);
		assertArrayEquals(new Object[] { 7, 1 }, NativeCalls.last("SSGameMsgBox.onSSGameMsgBoxResult").args);

		SSGameMsgBox.showInputBox(8, "Name", "Your name?", "OK", "Cancel");
		AlertDialog d = shown();
		((EditText) shadowOf(d).getView()).setText("Kim");
		// On the input box the positive button reports index 0, together with the typed text.
		click(d, AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(new Object[] { 8, 0, "Kim" }, NativeCalls.last("SSGameMsgBox.onSSGameMsgInputBoxResult").args);
	}

	@Test
	public void sameBoxTwiceShowsOnceAndCancelReports99() {
		TestGame.start();
		SSGameMsgBox.showMsgBox(3, "Title", "Message", "OK", "", "");
		SSGameMsgBox.showMsgBox(3, "Title", "Message", "OK", "", "");
		AlertDialog d = shown();
		// Two identical requests with id 3 produce only one shown dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		d.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling the box rather than pressing a button reports 99 for the same id.
		assertArrayEquals(new Object[] { 3, 99 }, NativeCalls.last("SSGameMsgBox.onSSGameMsgBoxResult").args);
	}
}
