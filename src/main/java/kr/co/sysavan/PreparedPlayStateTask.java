/*
 * Reports the same play state as BufferingPlayStateTask, EventStatePlay's ordinal plus one; the
 * listener field is never read.
 */
package kr.co.sysavan;

final class PreparedPlayStateTask implements Runnable
{
	final PreparedListener listener;
	
	PreparedPlayStateTask(PreparedListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		SSGameMediaPlayer.onSSGameMediaPlayerPlayState(MediaEventState.EventStatePlay.ordinal() + 1);
	}

}
