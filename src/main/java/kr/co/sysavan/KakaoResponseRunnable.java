package kr.co.sysavan;

import org.json.JSONObject;

final class KakaoResponseRunnable implements Runnable 
{
	private final JSONObject json;
	private final int requestCode;

	KakaoResponseRunnable(final JSONObject json, final int requestCode) 
	{
		this.json = json;
		this.requestCode = requestCode;
	}

	@Override
	public final void run() 
	{
		// A null response is reported as a failure with ERROR_UNKNOWN and an empty JSON string.
		if(json != null)
		{
			// A missing "status" counts as ERROR_UNKNOWN. Only status 0 is success, and
			// "message" is passed on only for failures.
			final int status = json.optInt("status", ResultCode.ERROR_UNKNOWN);
			final boolean success = (status == ResultCode.RESULT_SUCCESS);
			final String message = (status != ResultCode.RESULT_SUCCESS) ? json.optString("message", "") : "";
			
			final JSONObject fixedJson = SSGameKakao.fixKTJson(requestCode, json);
			
			SSGameKakao.onSSGameKakaoResponse(requestCode, success, status, message, fixedJson.toString());
		}
		else 
		{
			SSGameKakao.onSSGameKakaoResponse(requestCode, false, ResultCode.ERROR_UNKNOWN, "", "");
		}
	}
}
