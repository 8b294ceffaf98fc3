/*
 * When the player is prepared, queues a PreparedPlayStateTask through
 * SSGameMediaPlayer.mQueueMessage.
 */
package kr.co.sysavan;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener
{
	@Override
	public final void onPrepared(MediaPlayer mp)
	{
		SSGameMediaPlayer.mQueueMessage.run(new PreparedPlayStateTask(this));
	}
}
