/*
 * Groups string constants: PushNotification uses SYS as the default for sound, vibrate and light,
 * and DEF as the default for img and the touch event.
 */
package kr.co.sysavan.sspush;

public final class PushAction {
	
	public static final String NONE = "none";
	public static final String SYS = "sys";
	public static final String DEF = "def";
	public static final String CUSTOM = "custom";
	
	public static final String WEB = "web";
	public static final String RUN_APP = "run_app";
	public static final String MARKET = "market";
	
	
    final PushNotification payload;

    private PushAction(PushNotification p) {
        payload = p;
    }

	
}
