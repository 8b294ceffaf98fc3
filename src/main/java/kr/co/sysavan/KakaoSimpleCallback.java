package kr.co.sysavan;

import android.content.Context;

import org.json.JSONObject;

/**
 * Only reports the result and changes no cached state. Success always reports status 0; failure
 * passes the library's retcode.
 */
final class KakaoSimpleCallback extends com.kakao.api.ResponseHandler
{
	final KakaoRequestHandler handler;
	private final SSGameKakao.SSGameKakaoProtocol.PT protocol;

	KakaoSimpleCallback(KakaoRequestHandler refWait, Context context, SSGameKakao.SSGameKakaoProtocol.PT ptc)
	{
		super(context);
		handler = refWait;
		protocol = ptc;
	}

	@Override
	protected final void onSuccess(int id, int retcode, JSONObject response)
	{
		SSGameKakao.callKakaoResponse(protocol.ordinal(), true, 0, "", response);
	}

	@Override
	protected final void onError(int id, int retcode, JSONObject response) 
	{
		SSGameKakao.callKakaoResponse(protocol.ordinal(), false, retcode, "", response);
	}
}
