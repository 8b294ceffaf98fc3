package kr.co.sysavan;

import android.os.CountDownTimer;

import kr.co.sysavan.SSGameKakao.SSGameKakaoProtocol.PT;

/**
 * Ticks once a second for at most 24 hours (86,400,000 ms). onFinish does nothing, so counting
 * stops until the timer is started again.
 */
final class HeartTimer extends CountDownTimer
{
	HeartTimer(long currentTime, long maxHeart) 
	{
		super(1 * 1000 * 60 *  60 * 24, 1000);
	}

	@Override
    public final void onTick(long millisUntilFinished)
	{		
		// 1초에 1씩 증가
		SSGameKakao.mCurrentTime += 1;
		
		// 생성가능한하트수 보다 현재 하트수가 작을때에만...
		if(SSGameKakao.mHeartInfo.currentHeart < SSGameKakao.mHeartInfo.rechargeableHeart)
		{
			// 1초에 하나씩 clientTime을 증가시킨다.
			SSGameKakao.mHeartInfo.clientTime += 1;
			
			// 하트충전이 시작된 시간으로 부터 지금의 시간을 빼서 충전주기시간으로 빼준다. 즉, 충전주기 남은시간을 구할수 있다.
			SSGameKakao.mHeartInfo.heartRegenLeftTime = (int)(SSGameKakao.mHeartInfo.heartRegenInterval - (SSGameKakao.mHeartInfo.clientTime - SSGameKakao.mHeartInfo.heartRegenStartTime));
			
			// Example: interval 600, start 1000, clientTime 1601 gives 600 - 601 = -1. One heart
			// is added and the next cycle starts at 1600.
			if(SSGameKakao.mHeartInfo.heartRegenLeftTime < 0)
			{
				// 하트 충전이 이루어 졌으므로 현재 하트수를 업데이트 한다.
				SSGameKakao.mHeartInfo.currentHeart++;

				// 유저 정보를 새롭게 업데이트 한다.
				SSGameKakao.request(PT.LBLoadGameMe.ordinal(), null);
				
				// The LBLoadGameMe request above overwrites these values with the server's once it
				// succeeds.
				if(SSGameKakao.mHeartInfo.currentHeart < SSGameKakao.mHeartInfo.rechargeableHeart)
				{
					// 다음 충전 시그널이 진행되게 업데이트 한다.
					SSGameKakao.mHeartInfo.heartRegenStartTime += SSGameKakao.mHeartInfo.heartRegenInterval;
				}
				else
				{
					// 목표 하트충전수가 되었으므로 충전 시작시간을 0으로 되돌린다.
					SSGameKakao.mHeartInfo.heartRegenStartTime = 0;
				}
			}
		}
		else
		{
			// 목표 하트충전수가 되었으므로 충전 시작시간을 0으로 되돌린다.
			SSGameKakao.mHeartInfo.heartRegenStartTime = 0;
		}
    }

    @Override
    public final void onFinish()
    {
    	
    }
}
