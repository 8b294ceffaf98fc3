package kr.co.sysavan.sspatcher;

/**
 * The setting that points the SDK's fixed server URLs at another machine: when the system
 * property {@code sdk.server} is set (it is unset on a device), {@code https://host/path}
 * becomes {@code ${sdk.server}/host/path}.
 */
public final class SdkServer {
	private SdkServer() {
	}

	public static String url(String fixedUrl) {
		String server = System.getProperty("sdk.server");
		if (server == null || server.length() == 0 || fixedUrl == null) {
			return fixedUrl;
		}
		int scheme = fixedUrl.indexOf("://");
		return server + "/" + (scheme < 0 ? fixedUrl : fixedUrl.substring(scheme + 3));
	}
}
