package kr.co.sysavan.ssiap;

/**
 * A product's details as the store gives them; priceMicros is the price in millionths.
 */
public final class ItemInfoRecord {
	public String title;
	public String description;
	public String price;
	public String localizedPrice;
	public String priceMicros;
}
