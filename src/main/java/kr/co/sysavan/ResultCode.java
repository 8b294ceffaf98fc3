package kr.co.sysavan;

/**
 * Codes compared with a response's "status". RESULT_0 is success, and RESULT_MINUS_500 stands for
 * a missing status or missing response.
 */
final class ResultCode
{
	public static final int RESULT_10 = 10, RESULT_8 = 8, RESULT_2 = 2;
	
	public static final int RESULT_MINUS_1000 = -1000;
	public static final int RESULT_MINUS_500 = -500;
	public static final int RESULT_MINUS_451 = -451;
	public static final int RESULT_MINUS_400 = -400;
	public static final int RESULT_MINUS_200 = -200;
	public static final int RESULT_MINUS_100 = -100;
	
	public static final int RESULT_MINUS_32 = -32;
	public static final int RESULT_MINUS_31 = -31;
	public static final int RESULT_MINUS_20 = -20;
	public static final int RESULT_MINUS_17 = -17;
	public static final int RESULT_MINUS_16 = -16;
	public static final int RESULT_MINUS_15 = -15;
	public static final int RESULT_MINUS_14 = -14;
	public static final int RESULT_MINUS_13 = -13;
	public static final int RESULT_MINUS_12 = -12;
	public static final int RESULT_MINUS_11 = -11;
	public static final int RESULT_MINUS_10 = -10;
	public static final int RESULT_MINUS_9798 = -9798;
	public static final int RESULT_0 = 0;
}
