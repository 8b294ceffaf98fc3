/*
 * Hands one protocol's Kakao SDK response to SSGameKakao.callKakaoResponse without touching heart
 * state. Success always reports RESULT_SUCCESS and ignores the SDK retcode, while errors pass the
 * retcode as the status. Both pass an empty message and the raw response.
 */
package kr.co.sysavan;

import android.content.Context;

import org.json.JSONObject;

final class KakaoSimpleCallback extends com.kakao.api.ResponseHandler
{
	final KakaoRequestHandler handler;
	private final SSGameKakao.SSGameKakaoProtocol.PT protocol;

	KakaoSimpleCallback(KakaoRequestHandler handler, Context context, SSGameKakao.SSGameKakaoProtocol.PT protocol)
	{
		super(context);
		this.handler = handler;
		this.protocol = protocol;
	}

	@Override
	protected final void onSuccess(int id, int retcode, JSONObject response)
	{
		SSGameKakao.callKakaoResponse(protocol.ordinal(), true, ResultCode.RESULT_SUCCESS, "", response);
	}

	@Override
	protected final void onError(int id, int retcode, JSONObject response) 
	{
		SSGameKakao.callKakaoResponse(protocol.ordinal(), false, retcode, "", response);
	}
}
