package kr.co.sysavan.sspush;

import android.content.Context;

/**
 * What the app hands PushUtils.register at start: cms id (the app name on the push server), the
 * push sender id, the notification icon and whether pushes are shown.
 */
public final class PushConfig {

	final Context context;
	final String cmsId;
	final String pushAppId;
	public int iconResId = 0;
	public boolean alertEnabled = true;

	private PushConfig( final Context context, final String cmsId, final String pushAppId ) {

		this.context = context.getApplicationContext();
		this.cmsId = cmsId;
		this.pushAppId = pushAppId;

	}

	public static PushConfig create( final Context context, final String cmsId, final String pushAppId, final String pushAppKey ) {

		return new PushConfig(context, cmsId, pushAppId);

	}

}
