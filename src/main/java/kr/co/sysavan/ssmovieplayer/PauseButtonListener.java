/*
 * On each click, pauses the activity's playlist player, reading the player field anew every time.
 */
package kr.co.sysavan.ssmovieplayer;

import android.view.View;

final class PauseButtonListener implements View.OnClickListener {
	final SSMoviePlayerTestActivity activity;

	PauseButtonListener(SSMoviePlayerTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.playlistPlayer.pause();
	}
}
