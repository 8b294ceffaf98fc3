/*
 * Runs login, friend, message and leaderboard requests on the main looper and sends each result to
 * the game through the GL queue. init must run before request, since init creates mHandler. The
 * Kakao objects and LoginCommonHandler are built only once init's posted task runs, and after that
 * mInitCompleteFirstTime is true. request packs the protocol number and the JSON parameters into a
 * handler message, and replies come back through callKakaoResponse or setInfoAndCallkakaoResponse.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

import com.kakao.api.GameApi;
import com.kakao.api.KakaoApi;
import com.kakao.api.ResponseHandler;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.ssgamelib.KakaoManager;

import org.json.JSONObject;

/**
 * The game's Kakao requests: request(pt, json) runs on the main looper in KakaoRequestHandler, and
 * each result reaches the game as onSSGameKakaoResponse through the GL queue.
 */
public class SSGameKakao
{
	static class SSGameKakaoProtocol
	{
		/**
		 * Request numbers are these ordinals, so reordering the list changes which request each
		 * number names.
		 */
		enum PT
		{
			Login, CleanLogin, Logout, Unregister, PostStory, LocalUser, Friends, SendMessage, SendInviteLinkMessage, MessageBlockDlg,
			LBLoadGameInfo, LBLoadGameMe, LBLoadGameFriends, LBLoadLeaderBoard, LBUpdateResult, LBUpdateMe, LBSendGameMessage,
			LBLoadGameMessages, LBAcceptMessage, LBAcceptAllMessages, LBUseHeart, LBMessageBlock, LBSendInviteMessage, LBDeleteMe
		}
	}

	static Activity mAct = null;
	static CommonGLQueueMessage mQueueMessage = null;
	static KakaoRequestHandler mHandler = null;
	static KakaoApi mKakao = null;
	static GameApi mKakaoLeaderBoard = null;
	static ResponseHandler LoginCommonHandler = null;
	static boolean mProgressLogin = false;
	static boolean mInitCompleteFirstTime = false;
	static double mCurrentTime = 0;
	static HeartInfo mHeartInfo = new HeartInfo();
	static HeartTimer mHeartTimer = null;
	static TimerUpdateTimer mTimerUpdateAllInfo = null;

	static public void setActivity(Activity act)
	{
		mAct = act;
	}

	static public void setQueueMessage(CommonGLQueueMessage queue)
	{
		mQueueMessage = queue;
	}

	static public void init(String clientId, String clientSecret, String redirectUri)
	{
		KakaoManager.setInfo(clientId, clientSecret, redirectUri);
		mHandler = new KakaoRequestHandler(Looper.getMainLooper());
		// Deferred to the main looper; until this runs, mKakao is null and onActivityResult
		// ignores results.
		mHandler.post(new Runnable()
		{
			public void run()
			{
				mKakao = KakaoManager.getKakao(mAct);
				mKakaoLeaderBoard = GameApi.getInstance();
				LoginCommonHandler = new KakaoLoginCallback(mAct);
				mInitCompleteFirstTime = true;
				new TimerUpdateHandler().sendEmptyMessage(0);
			}
		});
	}

	static public void request(int pt, String params)
	{
		// pt becomes the message's what, so the handler tells requests apart by the PT ordinal.
		Message msg = mHandler.obtainMessage(pt);
		Bundle data = new Bundle();
		data.putString("params", params);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	static public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (mKakao != null)
			mKakao.onActivityResult(requestCode, resultCode, data, mAct, LoginCommonHandler);
	}

	static public String getHeartInfo()
	{
		return mHeartInfo.toJsonString();
	}

	static void startKTTimer()
	{
		if (mHeartTimer != null)
			mHeartTimer.cancel();
		// Cancelling first keeps a single heart timer running; mCurrentTime is truncated to whole
		// units, e.g. 59.9 becomes 59.
		mHeartTimer = new HeartTimer((long) mCurrentTime, mHeartInfo.maxHeart);
		mHeartTimer.start();
	}

	static HashMap<String, Object> createMetaInfoMap(String executeUrl)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("executeurl", executeUrl);
		return map;
	}

	static JSONObject fixKTJson(int pt, JSONObject json)
	{
		// Substitutes an empty object for null so the reply always carries JSON.
		return json != null ? json : new JSONObject();
	}

	static void setInfoAndCallkakaoResponse(int pt, int retcode, JSONObject json)
	{
		mQueueMessage.run(new KakaoResponseRunnable(json, pt));
	}

	static void callKakaoResponse(int pt, boolean success, int status, String message, JSONObject json)
	{
		mQueueMessage.run(new KakaoResponseTask(pt, json, success, status, message));
	}

	static native void onSSGameKakaoResponse(int pt, boolean success, int status, String message, String json);
}
