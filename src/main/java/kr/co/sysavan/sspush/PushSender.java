/*
 * show first checks PushUtils.isActive, then parses the payload using defaults from the extras and
 * the icons and colour stored in PushPrefs. It builds a Notification.Builder and creates the
 * channel on Android O and later. It then either starts an asynchronous image download or posts at
 * once through sendNotification. Tag key and notifyId together name the notification, so a repeat
 * with the same pair replaces the earlier one.
 */
package kr.co.sysavan.sspush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import kr.co.sysavan.sspatcher.ExecutorHolder;
import kr.co.sysavan.sspatcher.LiteFileDownloader;
import kr.co.sysavan.sspatcher.Logger;

/**
 * Shows a push (remote or local) as a notification, tagged key with id notifyId. A bigpic push
 * first fetches its image; BigPictureCallback then posts it.
 */
final class PushSender {

	static final String TAG = PushUtils.TAG;
	private static final String CHANNEL = "sspush";

	private PushSender() {
	}

	/** extras: "title" and "msg", the default texts, and "body", the payload JSON. */
	static void show( final Context context, final Bundle extras, final String key, final int notifyId ) {

		// Checked first, so a disabled push costs no parsing or channel setup.
		if( !PushUtils.isActive(context) ) {
			Logger.logInfo(TAG, "push off or paused");
			return;
		}

		// The app label is the default title and also the channel's user-visible name.
		final String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		final int icon = PushPrefs.getInt(context, PushPrefs.NOTICENTER_ICON, 0);
		final PushNotification payload = new PushNotification();
		// The small icon falls back to the large icon and the circle colour falls back to white
		// when their prefs are unset.
		payload.parse(extras.getString("body"), extras.getString("title", appName), extras.getString("msg", ""), icon,
				PushPrefs.getInt(context, PushPrefs.NOTICENTER_SMALL_ICON, icon), PushPrefs.getInt(context, PushPrefs.NOTICENTER_CIRCLE_COLOR, Color.WHITE));

		final Notification.Builder builder;
		// Channels exist from Android O on; creating one that already exists does not reset the
		// user's settings for it.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(CHANNEL, appName, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		// Sound, vibration and lights are each on unless the payload names PushAction.NONE. For
		// example, sound NONE with the other two unset gives DEFAULT_VIBRATE | DEFAULT_LIGHTS.
		builder.setSmallIcon(payload.smallIconResId).setContentTitle(payload.title).setContentText(payload.msg).setTicker(payload.ticker).setAutoCancel(true)
				.setDefaults((PushAction.NONE.equals(payload.sound) ? 0 : Notification.DEFAULT_SOUND) | (PushAction.NONE.equals(payload.vibrate) ? 0 : Notification.DEFAULT_VIBRATE)
						| (PushAction.NONE.equals(payload.light) ? 0 : Notification.DEFAULT_LIGHTS));
		final Intent launch = PushUtils.launchIntent(context);
		// notifyId is the request code, so each notification keeps its own PendingIntent; with a
		// matching code, FLAG_UPDATE_CURRENT swaps in the new extras.
		if( launch != null )
			builder.setContentIntent(PendingIntent.getActivity(context, notifyId, launch, PushUtils.PI_FLAGS));

		// BIGPIC returns early, and BigPictureCallback posts the notification once the image
		// download ends.
		if( PushStyle.BIGPIC.equals(payload.style) ) {
			final LiteFileDownloader downloader = new LiteFileDownloader();
			downloader.configure(payload.img, LiteFileDownloader.DEFAULT_CONNECT_TIMEOUT, LiteFileDownloader.DEFAULT_READ_TIMEOUT);
			downloader.setListener(new BigPictureCallback(downloader, builder, payload.bigTitle, payload.bigMsg, notifyId, context, extras, key, null, payload));
			downloader.execute(ExecutorHolder.getInstance());
			return;
		}
		// BIGTXT adds the expanded text; any other style posts a plain notification.
		if( PushStyle.BIGTXT.equals(payload.style) )
			builder.setStyle(new Notification.BigTextStyle().setBigContentTitle(payload.bigTitle).bigText(payload.bigMsg));
		sendNotification(builder.build(), notifyId, context, extras, key, null, payload);

	}

	/**
	 * NotificationManager replaces any shown notification that has the same key and notifyId.
	 */
	static void sendNotification( final Notification notification, final int notifyId, final Context context, final Bundle extras,
			final String key, final PushClient pushClient, final PushNotification payload ) {

		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(key, notifyId, notification);

	}

}
