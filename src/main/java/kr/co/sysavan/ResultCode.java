package kr.co.sysavan;

/**
 * Codes compared with a response's "status". RESULT_SUCCESS is success, and ERROR_UNKNOWN stands for
 * a missing status or missing response.
 */
final class ResultCode
{
	public static final int ERROR_INVALID_PARAMS = 10, RESULT_8 = 8, RESULT_2 = 2;
	
	/**
	 * The negative codes are not contiguous, and ERROR_TALK_NOT_INSTALLED lies below all the
	 * others, so compare codes against these constants rather than ranges.
	 */
	public static final int RESULT_MINUS_1000 = -1000;
	public static final int ERROR_UNKNOWN = -500;
	public static final int ERROR_CHANNEL_CLOSED = -451;
	public static final int ERROR_BAD_REQUEST = -400;
	public static final int RESULT_MINUS_200 = -200;
	public static final int ERROR_CLIENT_GENERIC = -100;
	
	public static final int RESULT_MINUS_32 = -32;
	public static final int ERROR_SCOPE_DENIED = -31;
	public static final int ERROR_NOT_LOGGED_IN = -20;
	public static final int ERROR_ACCESS_DENIED = -17;
	public static final int ERROR_NOT_REGISTERED = -16;
	public static final int ERROR_NOT_SUPPORTED = -15;
	public static final int ERROR_TIMEOUT = -14;
	public static final int ERROR_DECODING = -13;
	public static final int ERROR_SERVER = -12;
	public static final int ERROR_NETWORK = -11;
	public static final int ERROR_CANCELLED = -10;
	public static final int ERROR_TALK_NOT_INSTALLED = -9798;
	public static final int RESULT_SUCCESS = 0;
}
