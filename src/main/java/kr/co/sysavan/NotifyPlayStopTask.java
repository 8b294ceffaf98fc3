/*
 * Reports playback stop to SSGameMediaPlayer as the MediaEventState ordinal plus one.
 * EventStateStop is 3, so 4 is sent.
 */
package kr.co.sysavan;

final class NotifyPlayStopTask implements Runnable {
	
	NotifyPlayStopTask(final PlaybackCompletionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		SSGameMediaPlayer.onSSGameMediaPlayerPlayState(MediaEventState.EventStateStop.ordinal() + 1);
	}
	
	final PlaybackCompletionListener listener;
	
}
