package kr.co.sysavan;

import android.app.Activity;
import android.widget.FrameLayout;

import kr.co.sysavan.anicommon.MoviePlayerProxy;
import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

import org.robolectric.Robolectric;

/** The bridges set as GameActivity.registerBridges sets them; to be started from GameActivity once it compiles. */
public final class TestGame {
	public static Activity start() {
		NativeCalls.clear();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		CommonGLQueueMessage queue = Runnable::run;
		SSGameAppLaunch.setApplication(act.getApplication());
		SSGameAppLaunch.setQueueMessage(queue);
		SSGameMsgBox.setActivity(act);
		SSGameMsgBox.setQueueMessage(queue);
		SSGameImagePicker.setActivity(act);
		SSGameImagePicker.setQueueMessage(queue);
		FrameLayout placeholder = new FrameLayout(act); // GameActivity's mSurfaceViewPlaceHolder
		act.setContentView(placeholder);
		MoviePlayerProxy.setPlaceHolder(placeholder);
		MoviePlayerProxy.setQueueMessage(queue);
		SSGameMediaPlayer.setActivity(act);
		SSGameMediaPlayer.setLayoutParent(act.findViewById(android.R.id.content));
		SSGameMediaPlayer.setQueueMessage(queue);
		return act;
	}
}
