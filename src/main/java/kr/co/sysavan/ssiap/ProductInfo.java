package kr.co.sysavan.ssiap;

import java.util.ArrayList;

/**
 * 구매 아이템에 대한 간략한 정보 전달 
 * 
 */
public class ProductInfo {

	/**
	 * 구매 아이템의 고유 키값
	 */
	public final String productId;
	
	/**
	 * 구매 아이템의 제목
	 */
	public final String title;
	
	/**
	 * 구매 아이템에 대한 설명
	 */
	public final String description;
	
	/**
	 * 구매 아이템에 대한 이미지
	 */
	public final String iconUrl;
	
	/**
	 * 구매 제품의 구분 
	 * SINGLE_PERMANENCY_ITEM : 영구적인 아이템
	 * COUNTABLE_ITEM : 소모성 아이템
	 */
	public final ProductType type;
	
	
	public ArrayList<String> relatedIds = new ArrayList<String>();
	
	/**
	 * 가격 정보 String
	 */
	public String price = "";
	public String localizedPrice = "";
	
	public ProductInfo(String productId, String title, String description, String iconUrl, ProductType type)
	{
		super();
		this.productId = productId;
		this.title = title;
		this.description = description;
		this.iconUrl = iconUrl;
		this.type = type;
	}
}
