package kr.co.sysavan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.CookieSyncManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start launcher (README's start command): the Application, then GameActivity (or the screen
 * -Dactivity names, under its own Test...Application where it has one) created, started and
 * resumed; prints the environment JSON and the bridges set, then plays the game's part from the
 * file named by -Dscript: each line {@code Class.method arg ...} is called on the GL thread as
 * native code would call it ({@code Host.} lines and lines for a screen without one on the main
 * thread), then the loopers run until idle while the device's clock runs with the real one.
 */
@RunWith(Start.Runner.class)
public class Start {
	static final String[] PACKAGES = {"", "kr.co.sysavan.", "kr.co.sysavan.anicommon.", "kr.co.sysavan.timestablesiap.", "kr.co.sysavan.ssgamelib.", "kr.co.sysavan.ssmovieplayer.", "kr.co.sysavan.sscoupon.", "kr.co.sysavan.host."};
	static final String[] BRIDGES = {"anicommon.ShareHelper", "anicommon.HostClientProxy", "anicommon.MoviePlayerProxy", "anicommon.CameraProxy"};
	static final String GAME = "kr.co.sysavan.timestablesiap.GameActivity";
	/** The real time up to which the device's clock has run. */
	private static long clock = System.currentTimeMillis();

	/** Runs a test screen's Application where its package has one: TestSSCouponActivity under TestSSCouponApplication. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> test) throws InitializationError {
			super(withApplication(test));
		}

		private static Class<?> withApplication(Class<?> test) throws InitializationError {
			try {
				Class<? extends Application> app = Class.forName(System.getProperty("activity", GAME).replaceFirst("Activity$", "Application")).asSubclass(Application.class);
				Field global = Class.forName(RobolectricTestRunner.class.getName() + "$DeprecatedTestRunnerDefaultConfigProvider").getDeclaredField("globalConfig");
				global.setAccessible(true);
				global.set(null, new Config.Builder().setApplication(app).build());
			} catch (ClassNotFoundException e) {
				// the manifest's Application
			} catch (ReflectiveOperationException e) {
				throw new InitializationError(e);
			}
			return test;
		}
	}

	@Test
	public void start() throws Exception {
		servers();
		System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName());
		Class<? extends Activity> cls = Class.forName(System.getProperty("activity", GAME)).asSubclass(Activity.class);
		Activity act = Robolectric.buildActivity(cls).create().start().resume().visible().get();
		if (act instanceof Cocos2dxActivity) {
			Method env = Cocos2dxActivity.class.getDeclaredMethod("getEnvJson");
			env.setAccessible(true);
			System.out.println("env " + env.invoke(act));
			List<String> bridges = new ArrayList<String>(Arrays.asList(BRIDGES));
			String[] facades = new File("target/classes/kr/co/sysavan").list();
			for (String f : facades == null ? new String[0] : facades) {
				if (f.startsWith("SSGame") && f.endsWith(".class") && !f.contains("$") && !Class.forName("kr.co.sysavan." + f.substring(0, f.length() - 6)).isEnum()) {
					bridges.add(f.substring(0, f.length() - 6));
				}
			}
			for (String b : bridges) {
				System.out.println("bridge " + b + bridgeFields(Class.forName("kr.co.sysavan." + b)));
			}
		} else {
			System.out.println("activity " + cls.getName());
		}
		settle(act);
		String script = System.getProperty("script");
		if (script == null) {
			return;
		}
		for (final String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.trim().startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			Runnable step = () -> {
				Object ret = call(line);
				if (ret != null) {
					System.out.println("= " + ret);
				}
			};
			if (line.trim().startsWith("Host.") || !(act instanceof Cocos2dxActivity)) {
				step.run();
			} else {
				onGL((Cocos2dxActivity) act, step);
			}
			settle(act);
		}
		// answers that come later from the servers and the media server
		for (int i = 0; i < 4; i++) {
			settle(act);
		}
	}

	/** The device's back camera and every stand-in server, reached through sdk.server (set before the app reads it). */
	private static void servers() {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		HostServer.start();
		HostServer.log = true;
		ServiceApiHandler.start();
		Host.patch = PatchServerHandler.start();
		LogServerHandler.start();
		KakaoServer.start();
		PlayerServerHandler.start();
		RestoreServerHandler.start();
		PushServer.start();
		MediaHost.install();
		CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
	}

	private static String bridgeFields(Class<?> c) throws IllegalAccessException {
		StringBuilder sb = new StringBuilder(":");
		for (Field f : c.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive() || f.getType().isArray() || f.getType() == String.class) {
				continue;
			}
			f.setAccessible(true);
			Object v = f.get(null);
			v = v instanceof WeakReference ? ((WeakReference<?>) v).get() : v;
			if (v != null && !(v instanceof Handler)) {
				sb.append(' ').append(f.getName()).append('=').append(v.getClass().getSimpleName());
			}
		}
		return sb.toString();
	}

	/** Calls the static method a script line names with its arguments (int, long, float, double, boolean, String; "quoted", JSON, null). */
	public static Object call(String line) {
		List<String> args = new ArrayList<String>();
		// a word runs to the next space outside quotes, so JSON keeps its quoted spaces; a word wholly quoted loses its quotes
		Matcher m = Pattern.compile("(?:\"[^\"]*\"|[^\\s\"])+").matcher(line.replace("${sdk.server}", String.valueOf(System.getProperty("sdk.server"))));
		while (m.find()) {
			String w = m.group();
			args.add(w.matches("\"[^\"]*\"") ? w.substring(1, w.length() - 1) : "null".equals(w) ? null : w);
		}
		String target = args.remove(0);
		int dot = target.lastIndexOf('.');
		String name = target.substring(dot + 1);
		for (String pkg : PACKAGES) {
			Class<?> c;
			try {
				c = Class.forName(pkg + target.substring(0, dot));
			} catch (ClassNotFoundException e) {
				continue;
			}
			for (Method method : c.getDeclaredMethods()) {
				Class<?>[] types = method.getParameterTypes();
				if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers()) || types.length != args.size()) {
					continue;
				}
				Object[] values = new Object[types.length];
				try {
					for (int i = 0; i < types.length; i++) {
						values[i] = convert(types[i], args.get(i));
					}
				} catch (IllegalArgumentException e) {
					continue;
				}
				method.setAccessible(true);
				try {
					return method.invoke(null, values);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(line, e.getCause() != null ? e.getCause() : e);
				}
			}
		}
		throw new IllegalArgumentException("no static method for: " + line);
	}

	private static Object convert(Class<?> t, String s) {
		if (t == String.class) {
			return s;
		}
		if (s == null) {
			throw new IllegalArgumentException("null for " + t);
		}
		if (t == int.class || t == Integer.class) {
			return Integer.valueOf(s);
		}
		if (t == long.class || t == Long.class) {
			return Long.valueOf(s);
		}
		if (t == float.class || t == Float.class) {
			return Float.valueOf(s);
		}
		if (t == double.class || t == Double.class) {
			return Double.valueOf(s);
		}
		if ((t == boolean.class || t == Boolean.class) && (s.equals("true") || s.equals("false"))) {
			return Boolean.valueOf(s);
		}
		throw new IllegalArgumentException(t + ": " + s);
	}

	/** Runs the task on the activity's GL thread and waits for it; its failure is thrown here. */
	public static void onGL(Cocos2dxActivity act, Runnable task) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		final RuntimeException[] failure = new RuntimeException[1];
		act.runOnGLThread(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				failure[0] = e;
			} finally {
				done.countDown();
			}
		});
		if (!done.await(10, TimeUnit.SECONDS)) {
			throw new IllegalStateException("GL thread busy");
		}
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/** Starts an activity of the app that it asked for, as the system does; prints any other intent. */
	private static void startActivity(Intent intent) {
		try {
			if (intent.getComponent() != null) {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				System.out.println("activity " + cls.getName());
				Robolectric.buildActivity(cls, intent).setup();
				return;
			}
		} catch (ClassNotFoundException e) {
			// another app's activity
		}
		System.out.println("intent " + intent);
	}

	/**
	 * Runs the main looper and the GL thread until nothing has reached the main looper for 400 ms
	 * of real time and nothing falls due within 250 ms (at most 5 s), the device's clock running as
	 * the real one does; surfaces show in every window, activities asked for start, GCM answers a
	 * registration, and what the screen shows meanwhile is printed.
	 */
	public static void settle(Activity act) throws InterruptedException {
		long start = System.currentTimeMillis(), quiet = start;
		for (long now = start; now < start + 5000; Thread.sleep(20), now = System.currentTimeMillis()) {
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				quiet = now;
			}
			ShadowLooper.idleMainLooper(Math.max(0, now - clock), TimeUnit.MILLISECONDS);
			clock = Math.max(clock, now);
			if (act instanceof Cocos2dxActivity) {
				onGL((Cocos2dxActivity) act, () -> { });
			}
			for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				startActivity(intent);
			}
			for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
				System.out.println("service " + service);
				if ("com.google.android.c2dm.intent.REGISTER".equals(service.getAction())) {
					// the device's GCM answers a registration with a token of its own
					RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
							.addCategory(RuntimeEnvironment.getApplication().getPackageName()).putExtra("registration_id", UUID.randomUUID().toString()));
				}
			}
			for (View window : Host.windows()) {
				MediaHost.showSurfaces(window);
			}
			Host.printShown();
			Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
			if (!next.isZero() && next.toMillis() - SystemClock.uptimeMillis() <= 250) {
				quiet = now;
			}
			if (now - quiet >= 400) {
				return;
			}
		}
	}
}
