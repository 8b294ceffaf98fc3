package kr.co.sysavan.ssiap;

/**
 * 구매 요청에 사용되는 아이템 정보
 */
public final class ProductDetail extends ProductInfo 
{
    public String purchaseData;
    
    public String dataSignature;

    public ProductDetail(ProductInfo item) 
    {
        super(item.productId, item.title, item.description, item.iconUrl, item.type);
        purchaseData = null;
        dataSignature = null;
    }
}
