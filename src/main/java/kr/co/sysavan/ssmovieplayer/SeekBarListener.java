/*
 * Seeks the activity's player only when the user releases the seek bar, using the bar's progress
 * as the target position. Progress changes while dragging, and those set by playback callbacks,
 * are ignored. Those callbacks set progress from the playback position, so the bar and the seek
 * target use the same units.
 */
package kr.co.sysavan.ssmovieplayer;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SSMoviePlayerTestActivity activity;

	SeekBarListener(SSMoviePlayerTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		activity.playlistPlayer.seek(seekBar.getProgress());
	}
}
