/*
 * Runs SSMoviePlayerTestActivity over MediaHost and checks its MoviePlaylistPlayer. One test moves
 * to the next playlist item; the other has the player keep playing while its surface is replaced.
 * @After stops MediaPathBuilder's server after each test.
 */
package kr.co.sysavan.ssmovieplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import java.io.File;

import kr.co.sysavan.host.HostServer;
import kr.co.sysavan.host.MediaHost;
import kr.co.sysavan.host.ShadowNPK;
import kr.co.sysavan.ssmovieplayer.crypto.MediaPathBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SSMoviePlayerTestActivityTest {
	@After
	public void stopServer() {
		MediaPathBuilder.getInstance().stop();
	}

	@Test
	public void nextButtonMovesToNextItem() throws Exception {
		MediaHost.install();
		byte[] movie = HostServer.read(RuntimeEnvironment.getApplication().getAssets().open("intro600.mp4"));
		// The package is written before the activity is built. The next item the test expects is
		// song.mp4 inside this package.
		File pkg = ShadowNPK.write(new File(Environment.getExternalStorageDirectory(), "sysavan/bodle/1.npk"), "song.mp4", movie, "s.jpg", new byte[] { 1 });
		SSMoviePlayerTestActivity act = Robolectric.buildActivity(SSMoviePlayerTestActivity.class).setup().get();
		MediaHost.showSurfaces(act.getWindow().getDecorView());
		MoviePlaylistPlayer player = act.playlistPlayer;
		MediaHost.await(() -> player.player.isPrepared());
		assertTrue(player.player.isPrepared());
		assertEquals(MediaPathBuilder.normalizePath("intro600.mp4"), player.getCurrentItem().fullPath);
		act.findViewById(MoviePlayerViewIds.ssmovieplayer_btn_next).performClick();
		// The expected path comes from scaledFilePath with the package path, the entry name and
		// these four arguments.
		String next = MediaPathBuilder.scaledFilePath(pkg.getAbsolutePath(), "song.mp4", 19, 80, 8, 30);
		// Waits for both the new URL and a new prepare, since isPrepared alone could still be true
		// from the first item.
		MediaHost.await(() -> player.lastUrl.endsWith(next) && player.player.isPrepared());
		assertEquals(next, player.getCurrentItem().fullPath);
		assertTrue(player.player.isPrepared());
	}

	@Test
	public void surfaceShownAgainGetsThePictureAndReleaseLetsGoOfTheView() throws Exception {
		MediaHost.install();
		SSMoviePlayerTestActivity act = Robolectric.buildActivity(SSMoviePlayerTestActivity.class).setup().get();
		View window = act.getWindow().getDecorView();
		MediaHost.showSurfaces(window);
		MoviePlaylistPlayer player = act.playlistPlayer;
		MediaHost.await(() -> player.player.isPrepared());
		// the display takes the surface away and gives a new one while the player stays
		MediaHost.hideSurfaces(window);
		MediaHost.showSurfaces(window);
		ShadowLooper.idleMainLooper();
		MediaHost.Player decoder = Shadow.extract(player.player.mediaPlayer);
		// The decoder's display must be the new surface and must be valid.
		assertTrue(decoder.display.isValid());
		player.release();
		// After release the player holds no movie view.
		assertNull(player.getMovieView());
	}
}
