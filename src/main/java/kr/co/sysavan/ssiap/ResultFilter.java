package kr.co.sysavan.ssiap;

/**
 * 처리 결과 코드를 전달받아 true/false 를 돌려주는 Callback Interface.
 */
public interface ResultFilter {
    boolean accept(ResultCode purchaseResult);
}
