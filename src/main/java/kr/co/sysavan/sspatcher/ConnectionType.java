/*
 * Connection kinds None, Airplane, Wifi and ThreeG, in declaration order.
 */
package kr.co.sysavan.sspatcher;

public enum ConnectionType {
	None, Airplane, Wifi, ThreeG
}
