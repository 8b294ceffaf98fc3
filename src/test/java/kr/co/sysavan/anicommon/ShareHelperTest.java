package kr.co.sysavan.anicommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.io.File;

import kr.co.sysavan.TestGame;
import kr.co.sysavan.host.NativeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

	@Test
	public void shareToTargetStartsSendIntentForItsPackage() throws Exception {
		Activity act = TestGame.start();
		ComponentName story = new ComponentName("com.kakao.story", "com.kakao.story.ShareActivity");
		ShadowPackageManager pm = shadowOf(act.getPackageManager());
		pm.addActivityIfNotPresent(story);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("image/*");
		pm.addIntentFilterForActivity(story, filter);
		assertTrue(ShareHelper.checkShareTarget(3));
		assertFalse(ShareHelper.checkShareTarget(0));
		File image = new File(act.getFilesDir(), "shot.png");
		ShareHelper.shareImage(3, image.getPath(), "my score");
		// getNextStartedActivity returns the intent the Activity started, or null if it started
		// none, in which case the next line fails.
		Intent sent = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.kakao.story", sent.getPackage());
		assertEquals(Uri.fromFile(image), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("my score", sent.getStringExtra(Intent.EXTRA_TEXT));
		// The share result reaches the game as a native call whose first argument is 0.
		assertEquals(0, NativeCalls.last("ShareHelper.nativeOnShareImageResult").arg(0));
	}
}
