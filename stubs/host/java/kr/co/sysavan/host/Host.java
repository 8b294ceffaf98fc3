package kr.co.sysavan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a start script (lines {@code Host.method arg ...}, run on the main thread):
 * the device's clock and screen, and what the stand-in servers hold. Also what the launcher
 * prints of the screen: toasts and dialogs as they show.
 */
public final class Host {
	/** The patch server that the launcher started. */
	static PatchServerHandler patch;
	private static int toasts, dialogs;

	private Host() {
	}

	/** Runs the device's clock that many seconds forward, with all that falls due. */
	public static void clock(long seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	/** Puts a file with that text on the patch server; the next patch run lists it. */
	public static void patchFile(String name, String text) {
		patch.files.put(name, text.getBytes(StandardCharsets.UTF_8));
	}

	/** The patch server's app_info (JSON). */
	public static void appInfo(String json) {
		patch.appInfo = json;
	}

	/** The patch server's events (JSON array). */
	public static void events(String json) {
		patch.events = json;
	}

	/** The patch server's top-level notice. */
	public static void notice(String text) {
		patch.notice = text;
	}

	/** Puts a file with that text on the content server; returns its URL. */
	public static String file(String name, String text) {
		return FileServer.serve(name, text.getBytes(StandardCharsets.UTF_8));
	}

	/** Clicks the view in the top window whose text or id name is that. */
	public static void click(String label) {
		View v = find(top(), w -> w.isShown() && (w instanceof TextView && label.contentEquals(((TextView) w).getText())
				|| named(w, label)));
		if (v == null) {
			throw new IllegalArgumentException("nothing shows " + label);
		}
		v.performClick();
	}

	/** Types that text into the input field in the top window whose id name is that, in place of its text. */
	public static void type(String name, String text) {
		EditText field = (EditText) find(top(), w -> w instanceof EditText && w.isShown() && named(w, name));
		if (field == null) {
			throw new IllegalArgumentException("no field " + name);
		}
		field.setText(text);
	}

	private static boolean named(View v, String name) {
		return v.getId() > 0 && name.equals(v.getResources().getResourceEntryName(v.getId()));
	}

	/** The page in the top window's web view leads to that URL, as a link in it would. */
	public static void open(String url) {
		WebView web = (WebView) find(top(), WebView.class::isInstance);
		if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
			web.loadUrl(url);
		}
	}

	/** The player signs in as that user on Kakao's auth page in the top window, which leads to the app's redirect with the tokens. */
	public static void kakaoLogin(String userId, String nickname) {
		String[] tokens = KakaoServer.signIn(userId, nickname);
		String client = Uri.parse(shadowOf((WebView) find(top(), WebView.class::isInstance)).getLastLoadedUrl()).getQueryParameter("client_id");
		open("kakao" + client + "://appauth?access_token=" + tokens[0] + "&refresh_token=" + tokens[1]);
	}

	/** What the top window shows: texts, check boxes, seek bars and the web view's page. */
	public static String screen() {
		StringBuilder sb = new StringBuilder();
		describe(top(), sb);
		return sb.toString().trim();
	}

	/** Prints the toasts and dialogs shown since the last call. */
	static void printShown() {
		int shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
		if (shown != toasts) {
			System.out.println("toast " + ShadowToast.getTextOfLatestToast());
			toasts = shown;
		}
		List<Dialog> all = ShadowDialog.getShownDialogs();
		for (dialogs = Math.min(dialogs, all.size()); dialogs < all.size(); dialogs++) {
			Dialog d = all.get(dialogs);
			StringBuilder sb = new StringBuilder("dialog");
			if (d instanceof AlertDialog) {
				AlertDialog alert = (AlertDialog) d;
				sb.append(' ').append(shadowOf(alert).getTitle()).append(": ").append(shadowOf(alert).getMessage());
				for (int b : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
					if (alert.getButton(b) != null && alert.getButton(b).getVisibility() == View.VISIBLE) {
						sb.append(" [").append(alert.getButton(b).getText()).append(']');
					}
				}
			} else {
				sb.append(' ').append(d.getClass().getSimpleName());
			}
			System.out.println(sb);
		}
	}

	/** The root view of every window shown, the top one last. */
	@SuppressWarnings("unchecked")
	static List<View> windows() {
		try {
			Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
			f.setAccessible(true);
			return new ArrayList<View>((List<View>) f.get(WindowManagerGlobal.getInstance()));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static View top() {
		List<View> all = windows();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).isShown()) {
				return all.get(i);
			}
		}
		throw new IllegalStateException("no window shows");
	}

	/** The first view under v, depth first, that matches. */
	private static View find(View v, Predicate<View> match) {
		if (match.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void describe(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof CompoundButton) {
			sb.append(((CompoundButton) v).isChecked() ? "[x] " : "[ ] ");
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append(" | ");
		} else if (v instanceof SeekBar) {
			sb.append(((SeekBar) v).getProgress()).append('/').append(((SeekBar) v).getMax()).append(" | ");
		} else if (v instanceof WebView) {
			sb.append(shadowOf((WebView) v).getLastLoadedUrl()).append(" | ");
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			describe(((ViewGroup) v).getChildAt(i), sb);
		}
	}
}
