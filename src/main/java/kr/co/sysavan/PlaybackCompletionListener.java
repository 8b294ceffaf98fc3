/*
 * Queues a stop notification on SSGameMediaPlayer's message queue when media playback completes.
 */
package kr.co.sysavan;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	
	@Override
	public final void onCompletion(MediaPlayer player) {
		SSGameMediaPlayer.mQueueMessage.run(new NotifyPlayStopTask(this));
	}
	
}
