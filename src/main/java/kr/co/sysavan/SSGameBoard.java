/*
 * Static entry point for the board page. setActivity must come before openBoard, which builds the
 * request from its arguments and posts the opening to the Activity's UI thread.
 */
package kr.co.sysavan;

import android.app.Activity;

import kr.co.sysavan.ssboard.BoardRequestBuilder;
import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

/**
 * The game opens its board page; when the board closes the game hears onSSGameBoardRefresh.
 */
public class SSGameBoard 
{
	static Activity mAct 						= null;
	static CommonGLQueueMessage mQueueMessage 	= null;

	static native void onSSGameBoardRefresh();

	static public void setActivity(Activity act)
	{
		mAct = act;
	}
	
	static public void setQueueMessage(CommonGLQueueMessage queue)
	{
		mQueueMessage = queue;
	}
	
	static public void openBoard(String url, String appId, String deviceId, String userId)
	{
		BoardRequestBuilder builder = new BoardRequestBuilder().setBaseUrl(url).setAppId(appId).setDeviceId(deviceId)
				.setUserId(userId).setRefreshListener(new BoardRefreshListener());
		// The builder is made on the caller's thread, and only BoardOpenTask is posted. mAct must
		// be set, or this throws.
		mAct.runOnUiThread(new BoardOpenTask(builder));
	}
}
