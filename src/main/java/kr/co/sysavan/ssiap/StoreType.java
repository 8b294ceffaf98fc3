package kr.co.sysavan.ssiap;

/**
 * 지원하는 마켓 종류
 */
public enum StoreType {
	/**
	 * SKT T Store
	 */
	SKTStore,
	GoogleStoreForComico,
	 
	/**
	 * Samsung In App Purchase
	 */
	SamsungStore, 
	
	/**
	 * Amazon In App Purchase
	 */
	AmazonStore, 
	
	/**
	 * Google v3
	 */
	GoogleStoreV3, 
	
	/**
	 * Korean : N Platform
	 */
	NStore, 
	
	/**
	 * China : Xiaomi
	 */
	Xiaomi, 
	
	/**
	 * China : Alipay
	 */
	Alipay
}
