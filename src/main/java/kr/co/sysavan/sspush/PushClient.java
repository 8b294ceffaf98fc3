package kr.co.sysavan.sspush;

/**
 * The app's hook on the notifications it is shown (PushPrefs.PUSHCLIENT_CLASSNAME); the SDK
 * passes it through to PushSender.sendNotification.
 */
public class PushClient {
}
