/*
 * Plays a movie through SSGameMediaPlayer inside a Robolectric activity and checks what reaches
 * the game through NativeCalls. A played file adds a SurfaceView as the content view's top child
 * and reports state 1, then state 4 after two seconds of main-looper time. A missing file adds no
 * new state report. Releasing the player leaves the content view with a single child.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import kr.co.sysavan.host.HostServer;
import kr.co.sysavan.host.MediaHost;
import kr.co.sysavan.host.NativeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SSGameMediaPlayerTest {
	private static final String STATE = "SSGameMediaPlayer.onSSGameMediaPlayerPlayState";

	@Test
	public void playAndStopStatesReachTheGame() throws Exception {
		Activity act = TestGame.start();
		MediaHost.install();
		File movie = new File(act.getFilesDir(), "movie.mp4");
		// Copies the bundled asset into the app's files directory, so that playMovie gets a real
		// file path to open.
		Files.write(movie.toPath(), HostServer.read(act.getAssets().open("intro600.mp4")));
		ViewGroup content = act.findViewById(android.R.id.content);
		SSGameMediaPlayer.initPlayer();
		SSGameMediaPlayer.playMovie(movie.getPath());
		// Runs the work that playMovie posted to the main looper, so the view and the first state
		// exist before they are checked.
		ShadowLooper.idleMainLooper();
		assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof SurfaceView);
		assertEquals(1, NativeCalls.last(STATE).arg(0));
		// Advancing the looper clock by two seconds makes the last reported state 4.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(4, NativeCalls.last(STATE).arg(0));
		// a file that isn't there fails at setDataSource, which playMovie catches: the game hears no state
		int states = NativeCalls.named(STATE).size();
		SSGameMediaPlayer.playMovie(new File(act.getFilesDir(), "nothere.mp4").getPath());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(states, NativeCalls.named(STATE).size());
		SSGameMediaPlayer.releasePlayer();
		ShadowLooper.idleMainLooper();
		// After release only one child is left, so the SurfaceView added by the play has been
		// removed.
		assertEquals(1, content.getChildCount());
	}
}
