package kr.co.sysavan.ssiap;

/**
 * 구매 아이템의 종류
 * 
 */
public enum ProductType {
    SINGLE_PERMANENCY_ITEM, COUNTABLE_ITEM
}
