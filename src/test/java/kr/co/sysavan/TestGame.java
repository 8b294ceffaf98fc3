package kr.co.sysavan;

import android.app.Activity;

import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

import org.robolectric.Robolectric;

/** The bridges set as GameActivity.registerBridges sets them; to be started from GameActivity once it compiles. */
final class TestGame {
	static Activity start() {
		NativeCalls.clear();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		CommonGLQueueMessage queue = Runnable::run;
		SSGameAppLaunch.setApplication(act.getApplication());
		SSGameAppLaunch.setQueueMessage(queue);
		SSGameMsgBox.setActivity(act);
		SSGameMsgBox.setQueueMessage(queue);
		SSGameImagePicker.setActivity(act);
		SSGameImagePicker.setQueueMessage(queue);
		SSGameKakao.setActivity(act);
		SSGameKakao.setQueueMessage(queue);
		SSGameKakaoLink.setActivity(act);
		return act;
	}
}
