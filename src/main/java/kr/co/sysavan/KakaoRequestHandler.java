/*
 * Turns queued Kakao requests into SDK calls on the looper it is given. msg.what carries a PT
 * ordinal, and the Bundle's "params" entry carries an optional JSON string. handleMessage parses
 * the params, builds a KakaoCommonCallback and a KakaoSimpleCallback for the protocol, and calls
 * the matching SSGameKakao.mKakao, KakaoApi, GameApi or mKakaoLeaderBoard method with one of them.
 * Results come back through that callback. Login state is shared through the static
 * SSGameKakao.mProgressLogin flag.
 */
package kr.co.sysavan;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;

import kr.co.sysavan.ssgamelib.KakaoManager;

import org.json.JSONException;
import org.json.JSONObject;

final class KakaoRequestHandler extends Handler
{
	KakaoRequestHandler(Looper looper) 
	{
		super(looper);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		final Bundle extras = msg.getData();
		String param = extras.getString("params");
		// A missing params entry is treated as empty, which leaves params null below.
		if(param == null)
		{
			param = "";
		}
		
		JSONObject params = null;
		try 
		{
			// Empty text is not parsed, and bad JSON only prints its stack trace. Both leave
			// params null, so every case that needs params then does nothing.
			if(param.length() > 0) 
			{
				params = new JSONObject(param);
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		// An ordinal outside PT throws ArrayIndexOutOfBoundsException.
		final SSGameKakao.SSGameKakaoProtocol.PT ptc = SSGameKakao.SSGameKakaoProtocol.PT.values()[msg.what];
		// Both callbacks are created for every message, though each case uses at most one.
		final KakaoCommonCallback kcc = new KakaoCommonCallback(this, SSGameKakao.mAct, ptc);
		final KakaoSimpleCallback ksc = new KakaoSimpleCallback(this, SSGameKakao.mAct, ptc);

		switch(ptc)
		{
		case Login:
			// The flag stops a second login from starting while one is running. It is set here and
			// is not cleared anywhere in this class.
			if(SSGameKakao.mProgressLogin == false)
			{
				SSGameKakao.mProgressLogin = true;
				SSGameKakao.mKakao.login(SSGameKakao.mAct, SSGameKakao.LoginCommonHandler);
			}
			break;
		case CleanLogin:
			if(SSGameKakao.mProgressLogin == false)
			{
				SSGameKakao.mProgressLogin = true;
				// Same guard as Login, but KakaoManager.clearRegistration runs before the login
				// call.
				KakaoManager.clearRegistration();
				SSGameKakao.mKakao.login(SSGameKakao.mAct, SSGameKakao.LoginCommonHandler);
			}
			break;
		case Logout:
			// Logout and Unregister report through the simple callback, which forwards success, or
			// the SDK retcode on error, to callKakaoResponse.
			SSGameKakao.mKakao.logout(ksc);
			break;
		case Unregister:
			SSGameKakao.mKakao.unregister(ksc);
			break;
		case PostStory:
		{
			// Missing keys become empty strings. Without params no story is posted and nothing is
			// reported from here.
			if(params != null)
			{
				String executeUrl = params.optString("execute_url", "");
				String templateId = params.optString("template_id", "");
				String text = params.optString("post_msg", "");
				SSGameKakao.mKakao.postStoryTemplate(kcc, templateId, text, executeUrl);
			}
			break;
		}
		case LocalUser:
			com.kakao.api.KakaoApi.requestUserInfo(kcc);
			break;
		case Friends:
			com.kakao.api.KakaoApi.requestFriends(kcc);
			break;
		case SendMessage:
		{
			if(params != null)
			{
				String receiverId = params.optString("receiver_id", "");
				String executeParam = params.optString("execute_url", "");
				String templateId = params.optString("template_id", "");
				// The map starts from what createMetaInfoMap builds from the execute URL, and the
				// loop below replaces any entry whose key matches a request key.
				HashMap<String, Object> metaInfo = SSGameKakao.createMetaInfoMap(executeParam);
				// every non-empty request value is also passed along as meta info
				Iterator<String> iter = params.keys();
				// Example: params {"receiver_id":"7","image":"/a.png","tag":""} adds receiver_id
				// "7" and image as a decoded Bitmap, or null if decoding fails, and skips tag.
				// template_id and execute_url are copied into the map as well.
				while (iter.hasNext())
				{
					final String key = iter.next();
					final String val = params.optString(key, "");
					// optString gives nested values as their JSON text. Empty values are left out.
					// "image" names an image file, sent as the decoded Bitmap.
					if(!val.isEmpty())
					{
						metaInfo.put(key, key.equals("image") ? BitmapFactory.decodeFile(val) : val);
					}
				}
				SSGameKakao.mKakao.sendLinkMessage(SSGameKakao.mAct, ksc, receiverId, templateId, metaInfo);
			}
			break;
		}
		case SendInviteLinkMessage:
		{
			if(params != null)
			{
				String receiverId = params.optString("receiver_id", "");
				String msgText = params.optString("msg", "");
				String templateId = params.optString("template_id", "");
				String sender_nick = params.optString("sender_nick", "");
				String executeUrl = params.optString("execute_url", "");
				// Unlike SendMessage, this map is built by hand with three fixed keys, with
				// execute_url stored under "executeurl". No other request key is forwarded.
				HashMap<String,Object> inviteDic = new HashMap<String,Object>();
				inviteDic.put("message", msgText);
				inviteDic.put("executeurl", executeUrl);
				inviteDic.put("sender_nick", sender_nick);
				SSGameKakao.mKakao.sendLinkMessage(SSGameKakao.mAct, ksc, receiverId, templateId, inviteDic);
			}
			break;
		}
		case MessageBlockDlg:
			SSGameKakao.mKakao.requestProfile(SSGameKakao.mAct, kcc);
			break;
		case LBLoadGameInfo:
			// The game-info and user loads use the common callback. On success it copies the heart
			// limits, or the current heart and time, into SSGameKakao.mHeartInfo, and LBLoadGameMe
			// also starts the timer there.
			com.kakao.api.GameApi.loadGameInfo(kcc);
			break;
		case LBLoadGameMe:
			com.kakao.api.GameApi.loadUser(kcc);
			break;
		case LBLoadGameFriends:
			SSGameKakao.mKakaoLeaderBoard.loadFriends(kcc);
			break;
		case LBLoadLeaderBoard:
			// Leaderboard loads and result updates use the fixed leaderboard key "default".
			com.kakao.api.GameApi.loadLeaderboard(kcc, "default");
			break;
		case LBUpdateResult:
			if(params != null)
			{
				// A missing score or exp is sent as 0.
				int score = params.optInt("score", 0);
				int exp = params.optInt("exp", 0);
				SSGameKakao.mKakaoLeaderBoard.updateResult(kcc, "default", score, exp, null, null);
			}
			break;
		case LBUpdateMe:
			if(params != null)
			{
				// heart comes from "heart" and the second count from "current_heart"; both default
				// to 0.
				int heartNum = params.optInt("heart", 0);
				int expireCounter = params.optInt("current_heart", 0);
				SSGameKakao.mKakaoLeaderBoard.updateMe(kcc, heartNum, expireCounter, null, null);
			}
			break;
		case LBSendGameMessage:
			if(params != null)
			{
				String receiverId = params.optString("receiver_id", "");
				String msgText = params.optString("msg", "");
				String templateId = params.optString("template_id", "");
				int heart = params.optInt("heart", 0);
				final String executeUrl = params.optString("execute_url", "");
				String nick = params.optString("sender_nick", "");
				String tag1 = params.optString("tag1", "");
				// Only sender_nick and tag1 are added to the meta info. The message text and heart
				// count go as separate arguments, with null passed between heart and the map.
				HashMap<String, Object> metaInfo = SSGameKakao.createMetaInfoMap(executeUrl);
				metaInfo.put("sender_nick", nick);
				metaInfo.put("tag1", tag1);
				SSGameKakao.mKakaoLeaderBoard.sendLinkGameMessage(SSGameKakao.mAct, kcc, receiverId, templateId, msgText, heart, null, metaInfo);
			}
			break;
		case LBLoadGameMessages:
			SSGameKakao.mKakaoLeaderBoard.loadMessages(kcc);
			break;
		case LBAcceptMessage:
			if(params != null)
			{
				// The key is literally "ids[]" and is read as a single string, so a JSON array
				// arrives as its JSON text.
				String messageIds = params.optString("ids[]", "");
				SSGameKakao.mKakaoLeaderBoard.acceptMessage(kcc, messageIds);
			}
			break;
		case LBAcceptAllMessages:
			SSGameKakao.mKakaoLeaderBoard.acceptAllMessages(kcc);
			break;
		case LBUseHeart:
			if(params != null)
			{
				// A missing heart_count sends 0.
				int count = params.optInt("heart_count", 0);
				SSGameKakao.mKakaoLeaderBoard.useHeart(kcc, count);
			}
			break;
		case LBMessageBlock:
			if(params != null)
			{
				int block = params.optInt("block", 0);
				// Only block equal to 1 passes true. Any other value, including a missing key that
				// defaults to 0, passes false.
				SSGameKakao.mKakaoLeaderBoard.blockMessage(kcc, block == 1);
			}
			break;
		case LBSendInviteMessage:
			if(params != null)
			{
				String receiverId = params.optString("receiver_id", "");
				String templateId = params.optString("template_id", "");
				HashMap<String, Object> metaInfo = SSGameKakao.createMetaInfoMap(params.optString("execute_url", ""));
				SSGameKakao.mKakaoLeaderBoard.sendInviteLinkGameMessage(SSGameKakao.mAct, kcc, receiverId, templateId, metaInfo);
			}
			break;
		case LBDeleteMe:
			SSGameKakao.mKakaoLeaderBoard.deleteMe(kcc);
			break;
		// PT values without a case here are dropped, and no callback is invoked.
		default:
			break;
		}
	}
}
