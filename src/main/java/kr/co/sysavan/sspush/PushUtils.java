/*
 * Registration state lives in PushPrefs. register stores the config and device fields and sets
 * DIRTY when any tracked field changed. With no stored token it asks GCM for one, and the answer
 * comes back through onToken; otherwise it goes straight to sendIfDirty. A new token also sets
 * DIRTY, and a registration is sent only while DIRTY is set.
 */
package kr.co.sysavan.sspush;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import kr.co.sysavan.sspatcher.WebLogManager;

/**
 * Push registration: keeps the config and the device fields in PushPrefs (a change marks the
 * registration DIRTY), asks GCM for a token, and sends the registration while it is DIRTY.
 */
public final class PushUtils {

	static final String TAG = "sspush";
	static final String METHOD = "gcm";
	/**
	 * FLAG_IMMUTABLE is added only from Android M, the first level that defines it.
	 */
	static final int PI_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
	/**
	 * Main-looper handler for delayed work, such as releasing wake locks and retrying
	 * registrations.
	 */
	static final Handler handler = new Handler(Looper.getMainLooper());

	private PushUtils() {
	}

	static boolean isActive( final Context context ) {

		// Push counts as on and not paused when neither pref has ever been written.
		return PushPrefs.getBoolean(context, PushPrefs.PUSH_ONOFF, true) && !PushPrefs.getBoolean(context, PushPrefs.PAUSE_PUSH, false);

	}

	static Set<String> getTopics( final Context context ) {

		final Set<String> topics = new HashSet<String>();
		// Both comma lists are merged, blanks are dropped and duplicates collapse in the set, so "
		// a, b,,a" gives {a, b}.
		for( final String key : new String[] { PushPrefs.SSAPI_TOPICS, PushPrefs.SSAPI_TOPICS_FOR_SYSTEM } )
			for( final String topic : PushPrefs.getString(context, key).split(",") )
				if( !TextUtils.isEmpty(topic.trim()) )
					topics.add(topic.trim());
		return topics;

	}

	public static void register( final PushConfig config ) {

		final Context context = config.context;
		String version = "";
		try {
			// Stays "" when the package info cannot be read; a null versionName becomes "null"
			// through String.valueOf below.
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception ignore) {
		}

		// |= does not short-circuit, so every field is stored even after the first change is
		// found.
		boolean dirty = PushPrefs.putStringIfChanged(context, PushPrefs.APPID_OLD_CMSID, config.cmsId);
		dirty |= PushPrefs.putStringIfChanged(context, PushPrefs.APP_VERSION, String.valueOf(version));
		dirty |= PushPrefs.putStringIfChanged(context, PushPrefs.DEVICE_UID, WebLogManager.getUdid(context));
		dirty |= PushPrefs.putStringIfChanged(context, PushPrefs.DEVICE_NAME, Build.DEVICE);
		dirty |= PushPrefs.putStringIfChanged(context, PushPrefs.DEVICE_MODEL, Build.MODEL);
		dirty |= PushPrefs.putStringIfChanged(context, PushPrefs.DEVICE_VERSION, Build.VERSION.RELEASE);
		dirty |= PushPrefs.putStringIfChanged(context, PushPrefs.LANGUAGE, Locale.getDefault().getLanguage());
		dirty |= PushPrefs.putStringIfChanged(context, PushPrefs.TIMEZONE, TimeZone.getDefault().getID());
		dirty |= PushPrefs.putStringIfChanged(context, PushPrefs.COUNTRY, Locale.getDefault().getCountry());
		dirty |= PushPrefs.putBooleanIfChanged(context, PushPrefs.PUSH_ONOFF, config.alertEnabled);
		// Only set here; SendTokenHandler clears it after a 200 answer, so an unsent registration
		// stays pending across calls.
		if( dirty )
			PushPrefs.putBooleanIfChanged(context, PushPrefs.DIRTY, true);
		// Sender id and icon do not mark the registration dirty, so changing only them sends
		// nothing.
		PushPrefs.putStringIfChanged(context, PushPrefs.SENDER_ID, config.pushAppId);
		PushPrefs.putIntIfChanged(context, PushPrefs.NOTICENTER_ICON, config.iconResId);

		// With no stored token nothing is sent now; sending waits for onToken.
		if( TextUtils.isEmpty(PushPrefs.getString(context, PushPrefs.DEVICE_TOKEN)) ) {
			// GCM answers with the REGISTRATION broadcast that SSPush_GCM receives.
			final Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gms");
			intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PI_FLAGS));
			intent.putExtra("sender", config.pushAppId);
			context.startService(intent);
		} else {
			sendIfDirty(context);
		}

	}

	static void onToken( final Context context, final String token ) {

		// An unchanged token leaves DIRTY as it was, but sendIfDirty still runs, so a pending
		// registration is tried again.
		if( PushPrefs.putStringIfChanged(context, PushPrefs.DEVICE_TOKEN, token) )
			PushPrefs.putBooleanIfChanged(context, PushPrefs.DIRTY, true);
		sendIfDirty(context);

	}

	static void sendIfDirty( final Context context ) {

		if( PushPrefs.getBoolean(context, PushPrefs.DIRTY, false) )
			PushRegistrationTask.sendRegistration(context, METHOD, PushPrefs.DEVICE_TOKEN);

	}

	static Intent launchIntent( final Context context ) {

		// Null when the package has no launcher activity, so callers check for it.
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

	}

	public static void setBadgeCount( final Context context, final int count ) {

		final Intent launch = launchIntent(context);
		// Nothing is broadcast without a launcher activity or when badges are off; BADGE_ENABLED
		// defaults to true.
		if( launch == null || !PushPrefs.getBoolean(context, PushPrefs.BADGE_ENABLED, true) )
			return;
		final Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		// The class name comes from the launch intent's component, which is the launcher activity.
		intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
		context.sendBroadcast(intent);

	}

}
