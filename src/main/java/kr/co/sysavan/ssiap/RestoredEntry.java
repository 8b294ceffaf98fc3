package kr.co.sysavan.ssiap;

/**
 * An item restored from the SS server: store holds the app id it was restored for, productId the stored item uid.
 */
public final class RestoredEntry {

	public String store;
	/**
	 * 아이템의 ID 가 스트링 형태로 전달된다
	 */
	public String productId;
	public String orderId;
	public String receiptData;

	@Override
	public final boolean equals(Object otherObj)
	{
		boolean result = super.equals(otherObj);
		if ((result || otherObj == null) || !(otherObj instanceof RestoredEntry))
			return result;
		else
		{
			RestoredEntry other = (RestoredEntry)otherObj;
			if (store.equalsIgnoreCase(other.store) && productId.equalsIgnoreCase(other.productId))
				result = true;
			else
				result = false;
		}
		return result;
	}

	public final int hashCode()
	{
		return productId.hashCode();
	}
}
