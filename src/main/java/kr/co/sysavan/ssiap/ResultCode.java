package kr.co.sysavan.ssiap;

/**
 * 구매/복원 결과 코드
 */
public enum ResultCode {
    /**
     * 성공적으로 처리 됨
     */
	SUCCESS,
	
	/*
	 * restore 결과를 받았는데, 하나도 없음.
	 */
	SUCCESS_BUT_NO_PURCHASED_ITEM,
	
    /**
     * 어떤 서버나 네트워크 연동 오류 실패
     */
	ERROR_SYSTEM_ERROR, 
	
    /**
     * 점검 중 실패 
     */
	ERROR_MAINTENANCE, 
	
    /**
     * 타임아웃
     */
	ERROR_TIMEOUT, 
	
    /**
     * 사용자가 직접 구매 취소 함.
     */
	ERROR_PURCHASE_CANCEL, 
	
	ERROR_ETC,
	
	/**
	 * 이미 구매돼 있다.
	 */
	ERROR_PURCHASED_ALREADY;
}
