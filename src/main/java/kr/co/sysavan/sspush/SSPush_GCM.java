package kr.co.sysavan.sspush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * GCM's broadcasts: REGISTRATION brings the device token (registration_id), RECEIVE a push
 * message, shown under a wake lock that WakeLockReleaser frees once its image had time to arrive.
 */
public class SSPush_GCM extends BroadcastReceiver {

	static final long WAKE_LOCK_TIME = 10000L;

	@Override
	public void onReceive( final Context context, final Intent intent ) {

		final Context app = context.getApplicationContext();
		if( "com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction()) ) {
			final String token = intent.getStringExtra("registration_id");
			if( token != null )
				PushUtils.onToken(app, token);
		} else if( "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()) && intent.getExtras() != null ) {
			final PowerManager.WakeLock wakeLock = ((PowerManager) app.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PushUtils.TAG);
			wakeLock.acquire();
			PushSender.show(app, intent.getExtras(), PushPrefs.GCM_CLASS_NAME, (int) System.currentTimeMillis());
			PushUtils.handler.postDelayed(new WakeLockReleaser(true, wakeLock), WAKE_LOCK_TIME);
		}

	}

}
