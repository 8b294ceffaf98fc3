package kr.co.sysavan.timestablesiap;

import kr.co.sysavan.ssiap.StoreType;

/**
 * Global mutable settings: empty strings and a null paymentType until the Application subclass
 * assigns them at startup.
 */
public final class AppConfig {
	
 	public static String cmsId = "";
 	public static String marketId = ""; // set스토어별 고유의 패키지 이름 
 	public static String reserved = "";
 	
 	public static StoreType paymentType = null; //set결제모듈 타입을 구분하는 값.
 	
 	public static String pushAppId = "";
 	public static String pushAppKey = "";
}
