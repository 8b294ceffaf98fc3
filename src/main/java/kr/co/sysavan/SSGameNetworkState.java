package kr.co.sysavan;

/**
 * Network state reported to the game by ordinal (SSGameUtils.getNetworkState), in the order of
 * sspatcher.ConnectionType.
 */
public enum SSGameNetworkState {
	SSGameNetworkStateNone, SSGameNetworkStateAirplane, SSGameNetworkStateWifi, SSGameNetworkState3G
}
