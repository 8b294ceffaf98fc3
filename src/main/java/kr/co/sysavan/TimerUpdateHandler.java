package kr.co.sysavan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TimerUpdateHandler extends Handler {

	TimerUpdateHandler() {
		super(Looper.getMainLooper());
	}

	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		// Each message replaces the running timer with a new one: 24 hours, ticking every 10 minutes.
		if (SSGameKakao.mTimerUpdateAllInfo != null)
			SSGameKakao.mTimerUpdateAllInfo.cancel();
		SSGameKakao.mTimerUpdateAllInfo = new TimerUpdateTimer(this, 86400000L, 600000L);
		SSGameKakao.mTimerUpdateAllInfo.start();
	}
}
