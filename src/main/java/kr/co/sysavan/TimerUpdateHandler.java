package kr.co.sysavan;

import android.os.Handler;
import android.os.Message;

final class TimerUpdateHandler extends Handler {

	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		// Each message starts a new timer and overwrites the stored reference: 24 hours, ticking
		// every 10 minutes.
		SSGameKakao.mTimerUpdateAllInfo = new TimerUpdateTimer(this, 86400000L, 600000L);
		SSGameKakao.mTimerUpdateAllInfo.start();
	}
}
