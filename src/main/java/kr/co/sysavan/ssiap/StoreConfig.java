/*
 * Process-wide store settings held as mutable static fields that any code can set before or during
 * use. Of these, autoStart is read by PurchaseStateHandler: when it is true, a Yes/No confirm
 * dialog appears before a purchase, and when it is false, the purchase starts directly.
 */
package kr.co.sysavan.ssiap;

import java.util.HashSet;

public final class StoreConfig 
{
    /**
     * Public key. --deprecated
     * */
	@Deprecated
    public static final String publicKeyA = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhojf3kL5Vw4QXbzXHiCAoXKXm183yMouzXM5+xT9TKQBNynRQSoc07rFm4cGkucmfkxEhx8MjzlzqeDurjiYMDXzlN5umh6uIW4CU0AXYPf5bwOUzeO2bPBqWTj64piuDV/O1MqirT7ae9ezAhxlO1lGAPlV06wvYc2il76DbPD99hzulvpJYGMFziX3zI4wxUtbEe9GrBw872395Tvbl51q7xb1zDnMFHO3PFOf2FxUGyv75JyYOZ4r369dafhILzo7GvZQvz/pqlFickpOr9RsOEqoNjOH5EdyF4dXLoZZ4yM2llGTqYVpMiyPE0bcPEy50+FHW5z4ZufcVsjgjQIDAQAB";

	/**
     * Public key. --deprecated
     * */
	@Deprecated
    public static final String publicKeyB = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhe2JYF3KGFkjtCovoAuxLRx26fxV61i88EPKDRIPwnTO6BzpJNLxMJir/cDq1Sk4fzLdLvA8ImkAqPrmFlfA7MQ+nCP2LuqUI/MGfoPKrKw56MfOwhZfH26+GbpnHh92ZvivcdnzYcmz5RWz9ErDoi2EYUBx/jd00fDhqpPsFPxTAaBV9NmIEWRruy7fgCJAvqnQFiAzrXuEQ/2AvhTPhm+62VwKWUA3z776pen7a6dYvN0oaY7j2VT/le8tZAXnLaylsVUGca2eWoyr8/zPxOE+MFG76RcHKneqGeS4fAwrCqrGhopvUdJxGW3twu4X7jFoaf1BSwo8UIk2z9xKewIDAQAB";

	/**
     * Public key. --deprecated
     * */
	@Deprecated
    public static final String publicKeyC = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsd9HHoT3tFNFzWP4wFHeWNIm3pUPO8BtpxE94uNm82cUedF272rlQ16T7J5QvMBOjyhX8u0JTi+aohlJV9znikwPoY79EWqiPT9eGKHiKAuJWTGX2NbYrJjptYRJ5IEJTPV76nHbu+qwuxKbqT2hQwEUfC03iAyQXkTC/CetTjYU2EE3v/9L/FJfnUboNm+ILISrGxopUqM08LyiPwigPFSyU9oiJS6XG/tRodOEE9psI5J7mBXXNpiGUDzTrlKVLq1Z269Wc+u/XSrKIur8G3evP49Pn5FyruS1sxyEUlMPt1xuqVgHfnoHnrkFl5LPnSp232hUqOCugp6vZ+yoOwIDAQAB";

	
    /**
     * appId, userId and itemId start null, so readers must cope with them not yet being set.
     */
    public static String appId = null;

    public static String userId = null;
    
    public static String itemId = null;
    
    public static String purchaseListKey = "nstore_purchase_list";
	
    /**
     * The boolean switches keep the defaults shown until code assigns them; each assignment
     * affects every later reader in the process.
     */
    public static boolean useCache = true;
    
    public static boolean debugMode = false;
    
    public static boolean countableConsume = false;
    
    public static boolean restoreOnStart = false;
    
    public static boolean autoConsume = false;
    
    @Deprecated
    public static boolean legacyFlag = false;
    
    /**
     * currentProductId also starts null.
     */
    public static String currentProductId = null;
    
    /**
     * true 이면 구매 진행 전에 확인 팝업을 띄운다.
     */
    public static boolean autoStart = true;
    
    public static boolean pendingRestore = false;
    
    /**
     * The final modifier fixes only the reference; ids can still be added to or removed from the
     * set at any time.
     */
    public static final HashSet<String> appIdsForRestoreFromSSServer = new HashSet<String>();

    public static boolean checkSignature = true;

    /**
     * storeCode and serverUrl also start null until assigned.
     */
    public static String storeCode = null;

    public static String serverUrl = null;
}
