/*
 * Copies a ProductInfo's identity fields into a purchase request object that starts with no
 * purchase data or signature.
 */
package kr.co.sysavan.ssiap;

import android.text.TextUtils;

/**
 * 구매 요청에 사용되는 아이템 정보
 */
public final class ProductDetail extends ProductInfo 
{
    public String purchaseData;
    
    public String dataSignature;

    public String itemName;

    public String itemPrice;

    public ProductDetail(ProductInfo item) 
    {
        super(item.productId, item.title, item.description, item.iconUrl, item.type);
        purchaseData = null;
        dataSignature = null;
        itemName = item.description;
        // TextUtils.isEmpty covers both null and empty, so either one selects item.iconUrl.
        itemPrice = !TextUtils.isEmpty(item.localizedPrice) ? item.localizedPrice : item.iconUrl;
    }
}
