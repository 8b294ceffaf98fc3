/*
 * CountDownTimer, started by TimerUpdateHandler, that issues SSGameKakao requests every 600000 ms
 * over an 86400000 ms span.
 */
package kr.co.sysavan;

import android.os.CountDownTimer;

import kr.co.sysavan.SSGameKakao.SSGameKakaoProtocol.PT;

final class TimerUpdateTimer extends CountDownTimer {
	final TimerUpdateHandler owner;

	TimerUpdateTimer(TimerUpdateHandler owner, long millisInFuture, long countDownInterval) {
		super(86400000L, 600000L);
		this.owner = owner;
	}

	public final void onFinish()
	{

	}

	public final void onTick(long millisUntilFinished)
	{
		// The first tick after mInitCompleteFirstTime is set only clears the flag; each later tick
		// requests the five PT loads, LBLoadGameInfo through LBLoadLeaderBoard, with null
		// parameters.
		if (SSGameKakao.mInitCompleteFirstTime == true)
		{
			SSGameKakao.mInitCompleteFirstTime = false;
		}
		else
		{
			SSGameKakao.request(PT.LBLoadGameInfo.ordinal(), null);
			SSGameKakao.request(PT.LBLoadGameMe.ordinal(), null);
			SSGameKakao.request(PT.LBLoadGameFriends.ordinal(), null);
			SSGameKakao.request(PT.LBLoadGameMessages.ordinal(), null);
			SSGameKakao.request(PT.LBLoadLeaderBoard.ordinal(), null);
		}
	}
}
