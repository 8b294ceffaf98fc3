/*
 * Hosts the Cocos2d-x game and connects the native code to Android features. It loads the native
 * library, keeps the screen on, and in onCreate registers a set of bridges. The bridges share one
 * GL-thread queue, the activity and the Application. Pause, resume and activity results are passed
 * on to the bridges that need them. getEnvJson reports the store identifiers that
 * Application_Baidu put in AppConfig.
 */
package kr.co.sysavan.timestablesiap;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import kr.co.sysavan.SSGameAppLaunch;
import kr.co.sysavan.SSGameBoard;
import kr.co.sysavan.SSGameContentProxy;
import kr.co.sysavan.SSGameCoupon;
import kr.co.sysavan.SSGameIAP;
import kr.co.sysavan.SSGameIServiceAPI;
import kr.co.sysavan.SSGameImagePicker;
import kr.co.sysavan.SSGameKakao;
import kr.co.sysavan.SSGameKakaoLink;
import kr.co.sysavan.SSGameLocalPush;
import kr.co.sysavan.SSGameMediaPlayer;
import kr.co.sysavan.SSGameMsgBox;
import kr.co.sysavan.SSGamePatcher;
import kr.co.sysavan.SSGameProperty;
import kr.co.sysavan.SSGamePush;
import kr.co.sysavan.SSGameUtils;
import kr.co.sysavan.anicommon.CameraProxy;
import kr.co.sysavan.anicommon.HostClientProxy;
import kr.co.sysavan.anicommon.MoviePlayerProxy;
import kr.co.sysavan.anicommon.ShareHelper;
import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Cocos2dxActivity{
	
	static {
		// Loads the native cocos2dcpp library once, when the class is initialised, before any
		// instance exists.
		System.loadLibrary("cocos2dcpp");
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Window window = this.getWindow();
		if(window!=null){
			// The flag is added before super.onCreate.
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 이 액티비티가 화면꺼짐 방지 기능이 필요한 경우에 추가
		}
		
		super.onCreate(savedInstanceState);
		
		// Bridges are registered only after super.onCreate has run.
		registerBridges();
	}

	@Override
	protected void onPause(){
		super.onPause();
		
		// The movie player and camera proxies are told about the pause after the superclass
		// handles it.
		MoviePlayerProxy.relayOnPause();
		CameraProxy.relayOnPause();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		
		MoviePlayerProxy.relayOnResume();
		CameraProxy.relayOnResume();
		
		ShareHelper.onResume(this);
	}
	
	@Override
	protected JSONObject getEnvJson(){
		// Builds the environment object from AppConfig plus a fixed store name, "baidu". If put
		// throws, the stack trace is printed and whatever keys were added are still returned.
		JSONObject res = new JSONObject();
		try {
			res.put("cmsid", AppConfig.cmsId);
			res.put("marketid", AppConfig.marketId);
			res.put("publishstore", "baidu");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return res;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The image picker gets the first chance at the result. Kakao gets it only when the picker
		// returns false, so a request is never handled by both.
		if (!SSGameImagePicker.onActivityResult(requestCode, resultCode, data)) {
			SSGameKakao.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("GameActivity", "onConfigChanged "+newConfig);
	}
			
	private void registerBridges(){
		final Application application = this.getApplication();
		// One queue instance is shared by every bridge below. Their callbacks all reach the GL
		// thread through this activity's runOnGLThread.
		final CommonGLQueueMessage queue = new GLThreadQueue(this);
		
		ShareHelper.setQueueMessage(queue);
		ShareHelper.setActivity(this);

		HostClientProxy.setQueueMessage(queue);
		HostClientProxy.setListener(new ToastMessageListener(this));
		
		// The movie player and the camera share the same inherited surface placeholder.
		MoviePlayerProxy.setPlaceHolder(mSurfaceViewPlaceHolder);
		MoviePlayerProxy.setQueueMessage(queue);
		
		CameraProxy.setPlaceHolder(mSurfaceViewPlaceHolder);
		CameraProxy.setQueueMessage(queue);
		
		SSGameAppLaunch.setApplication(application);
		SSGameAppLaunch.setQueueMessage(queue);

		SSGameContentProxy.setApplication(application);
		SSGameContentProxy.setQueueMessage(queue);

		SSGameIAP.setApplication(application);
		SSGameIAP.setActivity(this);
		SSGameIAP.setQueueMessage(queue);
		// Starts IAP with an empty first argument and the payment type from AppConfig, which
		// Application_Baidu sets to Alipay.
		SSGameIAP.initIAP("", AppConfig.paymentType);
		
		SSGameIServiceAPI.setActivity(this);
		SSGameIServiceAPI.setQueueMessage(queue);
		
		SSGameLocalPush.setApplication(application);
		
		// The window's content view is given to the media player as its layout parent.
		View androidContentView = this.getWindow().getDecorView().findViewById(android.R.id.content);
		
		SSGameMediaPlayer.setActivity(this);
		SSGameMediaPlayer.setLayoutParent(androidContentView);
		SSGameMediaPlayer.setQueueMessage(queue);
		
		SSGameMsgBox.setActivity(this);
		SSGameMsgBox.setQueueMessage(queue);
		
		SSGamePatcher.setActivity(this);
		SSGamePatcher.setApplication(application);
		SSGamePatcher.setQueueMessage(queue);
		
		SSGameProperty.setApplication(application);
		// Turns on encrypt mode for SSGameProperty.
		SSGameProperty.setEncryptMode(true);
		
		SSGamePush.setApplication(application);
		// Resets the push badge count to zero every time the activity is created.
		SSGamePush.setBadgeCnt(0);
		
		SSGameUtils.setApplication(application);
		SSGameUtils.setActivity(this);
		
		SSGameImagePicker.setActivity(this);
		SSGameImagePicker.setQueueMessage(queue);
		
		SSGameKakao.setActivity(this);
		SSGameKakao.setQueueMessage(queue);
		SSGameKakaoLink.setActivity(this);
		
		SSGameCoupon.setActivity(this);
		SSGameCoupon.setQueueMessage(queue);
		
		SSGameBoard.setActivity(this);
		SSGameBoard.setQueueMessage(queue);
	}

}
