package kr.co.sysavan;

import android.view.ViewGroup;

import kr.co.sysavan.anicommon.CameraProxy;
import kr.co.sysavan.anicommon.ShareHelper;
import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.Robolectric;

/** The bridges set as GameActivity.registerBridges sets them; to be started from GameActivity once it compiles. */
public final class TestGame {
	public static class Game extends Cocos2dxActivity {
		ViewGroup placeHolder() {
			return mSurfaceViewPlaceHolder;
		}
	}

	public static Game start() {
		NativeCalls.clear();
		Game act = Robolectric.buildActivity(Game.class).setup().get();
		CommonGLQueueMessage queue = Runnable::run;
		ShareHelper.setQueueMessage(queue);
		ShareHelper.setActivity(act);
		CameraProxy.setPlaceHolder(act.placeHolder());
		CameraProxy.setQueueMessage(queue);
		SSGameAppLaunch.setApplication(act.getApplication());
		SSGameAppLaunch.setQueueMessage(queue);
		SSGameMsgBox.setActivity(act);
		SSGameMsgBox.setQueueMessage(queue);
		SSGameImagePicker.setActivity(act);
		SSGameImagePicker.setQueueMessage(queue);
		return act;
	}
}
