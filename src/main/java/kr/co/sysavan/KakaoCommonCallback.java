package kr.co.sysavan;

import android.content.Context;

import kr.co.sysavan.SSGameKakao.SSGameKakaoProtocol.PT;

import org.json.JSONObject;

/**
 * onSuccess is the success path and onError the failure path. On success, cached heart state may also be
 * refreshed.
 */
final class KakaoCommonCallback extends com.kakao.api.ResponseHandler
{
	final KakaoRequestHandler handler;
	private final SSGameKakao.SSGameKakaoProtocol.PT protocol;

	KakaoCommonCallback(KakaoRequestHandler handler, Context context, SSGameKakao.SSGameKakaoProtocol.PT protocol)
	{
		super(context);
		this.handler = handler;
		this.protocol = protocol;
	}

	@Override
	protected final void onSuccess(int id, int retcode, JSONObject response)
	{
		// Every protocol but PostStory reports first, then the branches below update local state.
		// PostStory reports once, through callKakaoResponse with success true.
		if(protocol != PT.PostStory)
			SSGameKakao.setInfoAndCallkakaoResponse(protocol.ordinal(), retcode, response);
		
		// LBLoadGameMe is not in this list, so its own success does not request itself again.
		if(protocol == PT.LBUpdateResult || protocol == PT.LBUpdateMe || protocol == PT.LBAcceptMessage || protocol == PT.LBAcceptAllMessages || protocol == PT.LBUseHeart || protocol == PT.LBMessageBlock)
		{
			// 점수갱신 같이 하트변수가 변할만한 것은 게임 유저정보를 다시 요청한다.
			SSGameKakao.request(PT.LBLoadGameMe.ordinal(), null);
		}
		else if(protocol == PT.LBLoadGameInfo)
		{
			// response is read without a null check here and in the next branch.
			SSGameKakao.mHeartInfo.maxHeart				= response.optInt("max_heart", 0);
			SSGameKakao.mHeartInfo.rechargeableHeart	= response.optInt("rechargeable_heart", 0);
			SSGameKakao.mHeartInfo.heartRegenInterval	= response.optInt("heart_regen_interval", 0);
		}
		else if(protocol == PT.LBLoadGameMe)
		{
			SSGameKakao.mCurrentTime							= response.optDouble("server_time", 0);
			SSGameKakao.mHeartInfo.currentHeart				= response.optInt("heart", 0);
			SSGameKakao.mHeartInfo.heartRegenStartTime			= response.optDouble("heart_regen_starts_at", 0);
			// Server and client clocks are aligned on every LBLoadGameMe success, and the heart
			// timer is started from there.
			SSGameKakao.mHeartInfo.serverTime					= SSGameKakao.mCurrentTime;
			SSGameKakao.mHeartInfo.clientTime					= SSGameKakao.mHeartInfo.serverTime;
			SSGameKakao.startKTTimer();
		}
		else if(protocol == PT.PostStory)
		{
			SSGameKakao.callKakaoResponse(protocol.ordinal(), true, ResultCode.RESULT_SUCCESS, "", response);
		}
	}

	@Override
	protected final void onError(int id, int retcode, JSONObject response)
	{
		// On failure, PostStory goes straight to callKakaoResponse with the retcode. All other
		// protocols use the same path as on success.
		if(protocol == PT.PostStory)
		{
			SSGameKakao.callKakaoResponse(protocol.ordinal(), false, retcode, "", response);
		}
		else
		{
			SSGameKakao.setInfoAndCallkakaoResponse(protocol.ordinal(), retcode, response);
		}
	}
}
