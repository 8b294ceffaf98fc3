package kr.co.sysavan.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's side of SSGameIAP's native callbacks: recorded. */
@Implements(className = "kr.co.sysavan.SSGameIAP", isInAndroidSdk = false)
public class ShadowSSGameIAP {
	@Implementation protected static void SSGameIAP_PurchaseProductResult(String productId, int type) { NativeCalls.record("SSGameIAP.SSGameIAP_PurchaseProductResult", productId, type); }
	@Implementation protected static void SSGameIAP_RestoreProductResult(String jsonIds, int type) { NativeCalls.record("SSGameIAP.SSGameIAP_RestoreProductResult", jsonIds, type); }
	@Implementation protected static void SSGameIAP_ProductInfoResult(String productId, String title, String price, String price2, String desc, String country) { NativeCalls.record("SSGameIAP.SSGameIAP_ProductInfoResult", productId, title, price, price2, desc, country); }
}
