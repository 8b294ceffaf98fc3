package kr.co.sysavan.host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.reflector.ForType;

/**
 * The device's media side around Robolectric's MediaPlayer shadow: the decoder reads the bytes a
 * data source names (an http URL is fetched, any other source read as a file) and takes the movie's
 * duration from its MP4 'mvhd' box (version 0). As a device's player does ({@link Player}), it
 * refuses a local file that isn't there at setDataSource with an IOException, and fails a source
 * it can't read at prepare: a synchronous prepare() throws an IOException, prepareAsync() ends in
 * onError. The display creates the surfaces of SurfaceViews, and destroys them when hidden; the
 * player draws into the surface its SurfaceView had when setDisplay was called.
 */
public final class MediaHost {
	private static final Map<View, Surface> SHOWN = new WeakHashMap<View, Surface>();

	private MediaHost() {
	}

	/** MediaPlayer plays any data source whose bytes hold an MP4 movie header; others fail. */
	public static void install() {
		ShadowMediaPlayer.setMediaInfoProvider(MediaHost::decode);
	}

	static MediaInfo decode(DataSource source) {
		try {
			Field f = DataSource.class.getDeclaredField("dataSource");
			f.setAccessible(true);
			String s = (String) f.get(source);
			byte[] data = s.startsWith("http") ? HostServer.read(new URL(s).openStream()) : Files.readAllBytes(Paths.get(s));
			int i = new String(data, StandardCharsets.ISO_8859_1).indexOf("mvhd");
			if (i >= 0) {
				ByteBuffer b = ByteBuffer.wrap(data);
				return new MediaInfo((int) (b.getInt(i + 20) * 1000L / b.getInt(i + 16)), 0);
			}
		} catch (Exception e) {
			// unreadable: fails at prepare
		}
		return new MediaInfo(0, -1);
	}

	/**
	 * MediaPlayer as a device fails: setDataSource of a local path (no scheme, or file:) whose file
	 * isn't there throws FileNotFoundException; of a source the decoder can't read (preparation
	 * delay -1), prepare() throws an IOException and prepareAsync() ends in onError, MEDIA_ERROR_IO.
	 */
	@Implements(MediaPlayer.class)
	public static class Player extends ShadowMediaPlayer {
		@RealObject
		private MediaPlayer real;
		/** The surface the decoder draws into: the one shown by the SurfaceView given to the last setDisplay. */
		public Surface display;

		@Implementation
		protected void setDisplay(SurfaceHolder sh) {
			display = null;
			for (Map.Entry<View, Surface> shown : SHOWN.entrySet()) {
				display = ((SurfaceView) shown.getKey()).getHolder() == sh ? shown.getValue() : display;
			}
			reflector(Direct.class, real).setDisplay(sh);
		}

		@ForType(MediaPlayer.class)
		interface Direct {
			@org.robolectric.util.reflector.Direct
			void setDisplay(SurfaceHolder sh);
		}

		@Override
		@Implementation
		protected void setDataSource(String path) throws IOException {
			Uri uri = Uri.parse(path);
			File file = new File("file".equals(uri.getScheme()) ? uri.getPath() : path);
			if ((uri.getScheme() == null || "file".equals(uri.getScheme())) && !file.isFile()) {
				throw new FileNotFoundException(path + ": open failed: ENOENT (No such file or directory)");
			}
			super.setDataSource(path);
		}

		@Override
		@Implementation
		protected void prepare() {
			if (getMediaInfo().getPreparationDelay() < 0) {
				MediaHost.<RuntimeException>raise(new IOException("Prepare failed.: status=0x1"));
			}
			super.prepare();
		}

		@Override
		@Implementation
		protected void prepareAsync() {
			super.prepareAsync();
			if (getMediaInfo().getPreparationDelay() < 0) {
				getHandler().post(() -> invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
			}
		}
	}

	/** Throws e, a checked exception too, where the shadowed method declares it but the shadow's signature can't. */
	@SuppressWarnings("unchecked")
	private static <E extends Exception> void raise(Exception e) throws E {
		throw (E) e;
	}

	/** Creates the surface of each SurfaceView under root not shown yet (not the engine's GL view: no renderer here), as the display does. */
	public static void showSurfaces(View root) {
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				showSurfaces(((ViewGroup) root).getChildAt(i));
			}
		}
		if (root instanceof SurfaceView && !(root instanceof GLSurfaceView) && !SHOWN.containsKey(root)) {
			FakeSurfaceHolder holder = shadowOf((SurfaceView) root).getFakeSurfaceHolder();
			Surface surface = new Surface(new SurfaceTexture(0));
			SHOWN.put(root, surface);
			SurfaceHolder shown = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
					(p, m, a) -> m.getName().equals("getSurface") ? surface : m.invoke(holder, a));
			for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				cb.surfaceCreated(shown);
			}
		}
	}

	/** Destroys the surface of each SurfaceView under root shown before, as the display does when the window hides; showSurfaces creates new ones. */
	public static void hideSurfaces(View root) {
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				hideSurfaces(((ViewGroup) root).getChildAt(i));
			}
		}
		Surface surface = SHOWN.remove(root);
		if (surface != null) {
			FakeSurfaceHolder holder = shadowOf((SurfaceView) root).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				cb.surfaceDestroyed(holder);
			}
			surface.release();
		}
	}

	/** Runs the main looper until done holds, at most 5 s; the media server, downloads and timers work on their own threads. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(5);
		}
	}
}
