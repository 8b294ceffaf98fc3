package kr.co.sysavan;

/**
 * Network state the game hears from SSGameUtils.getNetworkState (ordinal), in the order of
 * sspatcher.ConnectionType.
 */
public enum SSGameNetworkState
{
	SSGameNetworkStateNone, SSGameNetworkStateAirplane, SSGameNetworkStateWifi, SSGameNetworkState3G
}
