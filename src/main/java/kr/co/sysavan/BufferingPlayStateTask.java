/*
 * Reports a play state to SSGameMediaPlayer by passing EventStatePlay's ordinal plus one; the
 * stored listener is never read.
 */
package kr.co.sysavan;

final class BufferingPlayStateTask implements Runnable
{
	final  BufferingListener listener;
	
	BufferingPlayStateTask(BufferingListener listener) 
	{
		this.listener = listener;
	}

	@Override
	public final void run() 
	{
		SSGameMediaPlayer.onSSGameMediaPlayerPlayState(MediaEventState.EventStatePlay.ordinal() + 1);
	}
	
}
