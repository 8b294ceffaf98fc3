/*
 * Fires on the Timer's thread and posts a ProgressTick to the main looper.
 */
package kr.co.sysavan.ssmovieplayer;

import java.util.TimerTask;

final class ProgressTask extends TimerTask {
    final MoviePlayer player;
    
	ProgressTask(MoviePlayer player)
	{
		this.player = player;
	}
	
	@Override
	public final void run() {
        MoviePlayer.mainHandler.post(new ProgressTick(this));
	}
	
}
