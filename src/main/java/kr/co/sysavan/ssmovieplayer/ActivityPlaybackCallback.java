/*
 * Relays player events to the test activity's screen. Progress and state updates move the seek
 * bar, image bytes and video sizes go to the activity's playlist player and its movie view, and an
 * ended track advances the playlist. The activity is held rather than the player, so each handler
 * reads the current playlistPlayer field when it runs.
 */
package kr.co.sysavan.ssmovieplayer;

import android.widget.SeekBar;

final class ActivityPlaybackCallback implements PlaybackCallback {
	final SSMoviePlayerTestActivity activity;
	private final SeekBar seekBar;

	ActivityPlaybackCallback(SSMoviePlayerTestActivity activity, SeekBar seekBar) {
		this.activity = activity;
		this.seekBar = seekBar;
	}

	@Override
	public final void onPlaybackError() {
	}

	@Override
	public final void onVideoSizeChanged(int width, int height) {

		MovieView mv = activity.playlistPlayer.getMovieView();
		if (mv != null) {
			mv.setVideoSize(width, height);
		}
	}

	@Override
	public final void onPlaybackProgress(PlaybackState state) {
		seekBar.setProgress(state.position);
		// The still image is cleared only once playback is running past position 0, so it stays
		// visible until the video actually moves.
		if (state.playing && state.position > 0) {
			activity.playlistPlayer.showImage(null);
		}
	}

	@Override
	public final void onStateChanged(PlaybackState state, boolean prepared) {
		// The maximum is duration plus one, so a position equal to the duration still fits in the
		// bar's range; a zero duration gives a maximum of 1.
		seekBar.setMax(state.duration + 1);
		seekBar.setProgress(state.position);

		if (prepared) {
			activity.playlistPlayer.play();
		}
	}

	@Override
	public final void onImageData(byte[] bytes) {
		activity.playlistPlayer.showImage(bytes);
	}

	@Override
	public final void onTrackEnded() {
		activity.playlistPlayer.playNext();
	}
}
