/*
 * Static helpers built around one Application held in a static field: resource strings, toasts,
 * display metrics and dp/px conversion, locale and screen-size overrides, debug and leanback
 * checks, view layer helpers, stack-trace text and blank-string tests. Several helpers use the
 * stored Application without a null check, so setApplication must run before them. getApplication
 * returns whatever was stored, which is null until then. PreferenceHelper and ContactManager read
 * the same field, so one setApplication call serves all three.
 */
package kr.co.sysavan.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

public final class AppUtils
{
	private static int dpToPx(float dp)
	{
		final DisplayMetrics metrics;
		final float density;

		metrics = application.getResources().getDisplayMetrics();
		density = metrics.density;
		// Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5.0, so 5 px.
		return (int) (dp * density + 0.5);
	}

	/**
	 * Shared by every caller of this class; null until setApplication runs.
	 */
	private static Application application = null;

	public static Application getApplication()
	{
		return application;
	}

	private static View findContentView(Activity activity)
	{
		Window window;
		View cv;

		cv = null;
		if (activity == null)
		{
			cv = null;
		}
		else
		{
			// Yields the window's content view, or null when the activity is null or the lookup
			// throws.
			try
			{
				window = activity.getWindow();
				cv = window.getDecorView().findViewById(
						android.R.id.content);
			}
			catch (Exception e)
			{
			}
		}
		return cv;
	}

	public static String getStackTrace(Throwable error)
	{
		ByteArrayOutputStream bo = null;
		PrintStream ps = null;
		byte[] data = null;
		String str = "";

		// Returns the whole printed trace, or an empty string when error is null or writing fails.
		if (error != null)
		{
			try
			{
				bo = new ByteArrayOutputStream();
				ps = new PrintStream(bo);
				error.printStackTrace(ps);
				bo.flush();
				data = bo.toByteArray();
				// Decoded with the platform default charset, the same one PrintStream used to
				// encode it.
				str = new String(data);
			}
			catch (Exception e)
			{

			}
		}
		return str;
	}

	private static String join(Collection<?> collection, String separator)
	{
		Iterator<?> iter = collection.iterator();
		// An empty collection gives an empty string; otherwise separators go only between items,
		// so [a, b, c] with "," gives "a,b,c", and a null item prints as null.
		if (!iter.hasNext())
		{
			return "";
		}
		StringBuilder builder = new StringBuilder();
		builder.append(iter.next());

		while (iter.hasNext())
		{
			builder.append(separator).append(iter.next());
		}
		return builder.toString();
	}

	private static void showToast(final int resId)
	{
		showToast(getStringById(resId));
	}

	public static void setApplication(Application application)
	{
		AppUtils.application = application;
	}

	@SuppressLint("NewApi")
	private static void useSoftwareLayer(View v)
	{
		// Layer types exist only from API 11; on older versions nothing happens.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	private static void applyLocale(String language, boolean forceXLarge)
	{
		DisplayMetrics dm;
		Configuration config;
		Resources resources;

		resources = application.getResources();
		dm = resources.getDisplayMetrics();
		config = resources.getConfiguration();
		if ((language != null) && (!language.equals("")))
		{
			// Only the language changes; the current country and variant are kept. A null or empty
			// language leaves the locale as it is.
			config.locale = new Locale(language, config.locale.getCountry(),
					config.locale.getVariant());
		}

		// Only sizes below xlarge are promoted: the size bits are cleared and set to xlarge, and
		// density is reset to the baseline 1.0 and DENSITY_DEFAULT.
		if ((forceXLarge)
				&& ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_XLARGE))
		{
			config.screenLayout &= (~Configuration.SCREENLAYOUT_SIZE_MASK);
			config.screenLayout |= Configuration.SCREENLAYOUT_SIZE_XLARGE;
			dm.density = 1.0f;
			dm.densityDpi = DisplayMetrics.DENSITY_DEFAULT;
			dm.scaledDensity = 1.0f;
		}

		// The config and metrics were changed in place; this call applies them to the
		// application's resources.
		resources.updateConfiguration(config, dm);
	}

	public static boolean isEmpty(String str)
	{
		boolean ret;

		// Whitespace-only text counts as empty, so "  " gives true.
		ret = (str == null) || ((str.trim().length() == 0));
		return ret;
	}

	private static String getStringById(int resId)
	{
		return application.getString(resId);
	}

	@SuppressLint("NewApi")
	private static LayerType getLayerType(View v)
	{
		int layer;
		LayerType ret;

		// Stays Unknown below API 11 or when the view has no layer (LAYER_TYPE_NONE).
		ret = LayerType.Unknown;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			layer = v.getLayerType();
			if (layer == View.LAYER_TYPE_HARDWARE)
			{
				ret = LayerType.Hardware;
			}
			else if (layer == View.LAYER_TYPE_SOFTWARE)
			{
				ret = LayerType.Sofeware;
			}
		}
		return ret;
	}

	private static void useSoftwareLayerFor(Activity activity)
	{
		View view;

		view = findContentView(activity);
		if (view == null)
		{
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	private static void showToast(final String text)
	{
		// Built on the application context, so no activity is needed.
		Toast toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static boolean isDebuggable()
	{
		ApplicationInfo appInfo;
		appInfo = null;
		try
		{
			appInfo = application.getApplicationInfo();
		}
		catch (Exception e)
		{
		}
		// False when no application is set (the lookup throws and is caught) or when the
		// debuggable flag is clear.
		return (appInfo != null && ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
	}

	private static float pxToDp(int px)
	{
		final DisplayMetrics metrics;
		final float density;

		metrics = application.getResources().getDisplayMetrics();
		density = metrics.density;
		// No rounding: 5 px at density 1.5 gives about 3.33 dp.
		return px / density;
	}

	public static boolean hasLeanback()
	{
		PackageManager pm;
		boolean ret;
		boolean leanback;

		leanback = false;
		// Before API 21 the answer is false without asking the package manager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			pm = application.getPackageManager();
			ret = pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK);
			if (ret)
			{
				leanback = true;
			}
		}
		return leanback;

	}

	private static DisplayMetrics getDisplayMetrics()
	{
		return application.getResources().getDisplayMetrics();
	}

	private static int getScreenWidth()
	{
		return getDisplayMetrics().widthPixels;
	}

	private static int getScreenHeight()
	{
		return getDisplayMetrics().heightPixels;
	}
}
