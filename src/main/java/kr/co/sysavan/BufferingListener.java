/*
 * On each buffering update, queues a BufferingPlayStateTask through
 * SSGameMediaPlayer.mQueueMessage; the percent is not forwarded.
 */
package kr.co.sysavan;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener
{    
	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		SSGameMediaPlayer.mQueueMessage.run(new  BufferingPlayStateTask(this));
	}
}
