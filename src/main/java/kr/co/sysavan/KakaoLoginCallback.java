/*
 * Reports a Kakao login outcome through SSGameKakao.callKakaoResponse with the Login protocol
 * ordinal, then clears SSGameKakao.mProgressLogin.
 */
package kr.co.sysavan;

import android.content.Context;

import org.json.JSONObject;

import kr.co.sysavan.SSGameKakao.SSGameKakaoProtocol.PT;

final class KakaoLoginCallback extends com.kakao.api.ResponseHandler
{
    KakaoLoginCallback(Context context) { super(context); };
    
    @Override
    protected void onSuccess(int requestId, int resultCode, JSONObject result)
    {
    	// Success reports RESULT_SUCCESS while onError passes the server error code instead; the
    	// flag is cleared after the report, so it still reads true while callKakaoResponse runs.
    	SSGameKakao.callKakaoResponse(PT.Login.ordinal(), true, ResultCode.RESULT_SUCCESS, "", result);
    	SSGameKakao.mProgressLogin = false;
    }
    
    @Override
    protected void onError(int requestId, int errorCode, JSONObject result)
    {
		SSGameKakao.callKakaoResponse(PT.Login.ordinal(), false, errorCode, "", result);
    	SSGameKakao.mProgressLogin = false;
    }
}
