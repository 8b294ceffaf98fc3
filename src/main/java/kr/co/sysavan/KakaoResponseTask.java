/*
 * Carries a finished Kakao result so it can run later as a Runnable. run passes the JSON through
 * SSGameKakao.fixKTJson for its request code, then reports it with the stored success flag, status
 * and message to onSSGameKakaoResponse as a string.
 */
package kr.co.sysavan;

import org.json.JSONObject;

final class KakaoResponseTask implements Runnable
{
	private final int requestCode;
	private final JSONObject json;
	private final boolean success;
	private final int status;
	private final String message;

	KakaoResponseTask(final int requestCode, final JSONObject json, final boolean success, final int status, final String message) 
	{
		this.requestCode	= requestCode;
		this.json			= json;
		this.success		= success;
		this.status			= status;
		this.message		= message;
	}

	@Override
	public final void run()
	{
		final JSONObject fixedJson = SSGameKakao.fixKTJson(requestCode, json);
		SSGameKakao.onSSGameKakaoResponse(requestCode, success, status, message, fixedJson.toString());
	}
}
