/*
 * scheduleWithBody packs the texts and request code into a broadcast aimed at this receiver and
 * arms an RTC_WAKEUP alarm for it. onReceive passes those extras to PushSender.show, with this
 * class name as the notification tag.
 */
package kr.co.sysavan.sspush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Local pushes: an alarm per request code at the given time; when it fires, this receiver shows
 * its title and message.
 */
public class SSLocalPush extends BroadcastReceiver {

	public static void scheduleWithBody( final Context context, final int requestCode, final Calendar time,
			final String title, final String body, final String message ) {

		final Intent intent = new Intent(context, SSLocalPush.class);
		intent.putExtra("title", title).putExtra("body", body).putExtra("msg", message).putExtra("req_code", requestCode);
		// requestCode serves as both the PendingIntent code and the notification id. Scheduling
		// again with the same code replaces the earlier alarm, and FLAG_UPDATE_CURRENT keeps the
		// new texts.
		final PendingIntent operation = PendingIntent.getBroadcast(context, requestCode, intent, PushUtils.PI_FLAGS);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), operation);

	}

	@Override
	public void onReceive( final Context context, final Intent intent ) {

		// A missing req_code gives id 0, and the push is dropped if push is off when the alarm
		// fires.
		PushSender.show(context.getApplicationContext(), intent.getExtras(), SSLocalPush.class.getName(), intent.getIntExtra("req_code", 0));

	}

}
