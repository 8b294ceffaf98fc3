/*
 * Names the notification style values; PushNotification defaults style to TXT and forces TXT below
 * Jelly Bean.
 */
package kr.co.sysavan.sspush;

public final class PushStyle {
	
	public static final String TXT = "txt";
	public static final String BIGTXT = "bigtxt";
	public static final String BIGPIC = "bigpic";
	
    final PushNotification payload;

    private PushStyle(PushNotification p) {
        payload = p;
    }

}
