/*
 * Plays movies through MoviePlayerProxy under Robolectric, with MediaHost supplying playback and
 * HostServer reading the asset bytes for comparison. Before each test the game starts, the player
 * is created and its placeholder's surfaces are shown. After each test endMoviePlayer runs and the
 * looper is idled. Each test makes a proxy call, then waits until the matching native call's
 * arguments reach an exact string.
 */
package kr.co.sysavan.anicommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.SurfaceView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import kr.co.sysavan.TestGame;
import kr.co.sysavan.host.HostServer;
import kr.co.sysavan.host.MediaHost;
import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.host.ShadowNPK;
import kr.co.sysavan.ssmovieplayer.MovieView;
import kr.co.sysavan.ssmovieplayer.crypto.MediaPathBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayerProxyTest {
	private static final String PREPARED = "MoviePlayerProxy.nativeNotifyOnPrepareComplete";
	private static final String INFO = "MoviePlayerProxy.nativeNotifyOnPlayingInfo";
	/**
	 * The raw intro600.mp4 asset, kept so that bytes served back over HTTP can be compared with
	 * it.
	 */
	private byte[] movie;

	@Before
	public void startMoviePlayer() throws Exception {
		TestGame.start();
		MediaHost.install();
		movie = HostServer.read(RuntimeEnvironment.getApplication().getAssets().open("intro600.mp4"));
		MoviePlayerProxy.startMoviePlayer();
		ShadowLooper.idleMainLooper();
		// This runs after the idle, because the work that startMoviePlayer posts must have run
		// before the placeholder's surfaces are shown.
		MediaHost.showSurfaces(MoviePlayerProxy.mPlaceHolder.get());
	}

	@After
	public void endMoviePlayer() {
		MoviePlayerProxy.endMoviePlayer();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Returns null when the call was never recorded. Otherwise it renders all the arguments with
	 * deepToString, so any array among them prints its contents.
	 */
	private static String args(String name) {
		NativeCalls.Call call = NativeCalls.last(name);
		return call == null ? null : Arrays.deepToString(call.args);
	}

	/**
	 * The wait ends on a match or at MediaHost.await's own limit. The assertion then shows the
	 * expected string beside the last one recorded.
	 */
	private static void await(String name, String args) throws InterruptedException {
		MediaHost.await(() -> args.equals(args(name)));
		assertEquals(args, args(name));
	}

	private static void loadAndPlay() throws InterruptedException {
		MoviePlayerProxy.loadMovie("assets/intro600.mp4");
		// In these tests the first argument follows play and pause, the second becomes 1000 after
		// seek(1000), and the third stays 2000.
		await(PREPARED, "[true, 0, 2000]");
		MoviePlayerProxy.play();
		await(INFO, "[true, 0, 2000]");
	}

	@Test
	public void assetMovieIsPreparedAndPlaysFromServedBytes() throws Exception {
		loadAndPlay();
		URL url = new URL(MediaPathBuilder.getInstance().getBaseUrl() + MediaPathBuilder.normalizePath("intro600.mp4"));
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setRequestProperty("Range", "bytes=100-199");
		// A Range of bytes=100-199 must return 206 Partial Content and exactly the 100 bytes at
		// offsets 100 to 199 of the asset.
		assertEquals(206, c.getResponseCode());
		assertArrayEquals(Arrays.copyOfRange(movie, 100, 200), HostServer.read(c.getInputStream()));
	}

	@Test
	public void npkEntryIsServedFromPackageWithItsCover() throws Exception {
		byte[] cover = { (byte) 0xff, (byte) 0xd8, 1, 2, 3 };
		File pkg = ShadowNPK.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bodle.npk"), "song.mp4", movie, "s.jpg", cover);
		MoviePlayerProxy.loadMovieNPK(pkg.getPath(), "song.mp4", "s.jpg");
		// The cover entry's bytes arrive unchanged before the movie entry is prepared.
		await("MoviePlayerProxy.nativeNotifyOnScreenShotReceived", "[" + Arrays.toString(cover) + "]");
		await(PREPARED, "[true, 0, 2000]");
		// an entry the package lacks is answered 404 by the media server: the player's error reaches the game
		MoviePlayerProxy.loadMovieNPK(pkg.getPath(), "missing.mp4", "s.jpg");
		MediaHost.await(() -> NativeCalls.last("MoviePlayerProxy.nativeNotifyOnMoviePlayerError") != null);
		assertNotNull(NativeCalls.last("MoviePlayerProxy.nativeNotifyOnMoviePlayerError"));
	}

	@Test
	public void pauseSeekAndPlayReachTheGame() throws Exception {
		loadAndPlay();
		MoviePlayerProxy.pause();
		await(INFO, "[false, 0, 2000]");
		MoviePlayerProxy.seek(1000);
		await(INFO, "[false, 1000, 2000]");
		MoviePlayerProxy.play();
		await(INFO, "[true, 1000, 2000]");
	}

	@Test
	public void viewModesScaleTheMovieInsideOrOverTheView() {
		MovieView view = MoviePlayerProxy.mVideoView;
		// the player reports a 640x360 movie; the view is laid out 1280x1000, then 1280x900
		view.setVideoSize(640, 360);
		MoviePlayerProxy.setViewMode(MovieView.SCALE_FIT_INSIDE);
		ShadowLooper.idleMainLooper();
		view.layout(0, 0, 1280, 1000);
		SurfaceView surface = view.getSurfaceView();
		// Fit inside uses scale min(1280/640, 1000/360) = 2, giving 1280x720, centred with top =
		// (1000 - 720) / 2 = 140.
		assertEquals("0 140 1280 720", surface.getLeft() + " " + surface.getTop() + " " + surface.getWidth() + " " + surface.getHeight());
		MoviePlayerProxy.setViewMode(MovieView.SCALE_CENTER_CROP | MovieView.ALIGN_LEFT);
		ShadowLooper.idleMainLooper();
		view.layout(0, 0, 1280, 900);
		// Centre crop uses scale max(1280/640, 900/360) = 2.5, giving 1600x900, which overflows
		// the width. ALIGN_LEFT keeps the left edge at 0.
		assertEquals("0 0 1600 900", surface.getLeft() + " " + surface.getTop() + " " + surface.getWidth() + " " + surface.getHeight());
	}

	@Test
	public void trackEndReachesTheGameAndEndRemovesThePlayer() throws Exception {
		loadAndPlay();
		// Advances the looper two seconds, the reported length of 2000, so that playback reaches
		// its end.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNotNull(NativeCalls.last("MoviePlayerProxy.nativeNotifyOnMoviePlayerComplete"));
		MoviePlayerProxy.endMoviePlayer();
		ShadowLooper.idleMainLooper();
		// Ending removes the player's views from the placeholder and stops the media path server.
		assertEquals(0, MoviePlayerProxy.mPlaceHolder.get().getChildCount());
		assertFalse(MediaPathBuilder.getInstance().isStarted());
	}
}
