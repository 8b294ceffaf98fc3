package kr.co.sysavan.sspatcher;

/**
 * The device fields that WebLogManager.init fills and each upload carries.
 */
public final class DeviceInfo {
	final WebLogManager manager;
	public String appVersion = "";
	public String country = "";
	public String language = "";
	public String osName = "";
	public String osVersion = "";
	public String timezoneOffset = "";
	public String device = "";
	public String model = "";

	DeviceInfo(WebLogManager manager) {
		this.manager = manager;
	}
}
