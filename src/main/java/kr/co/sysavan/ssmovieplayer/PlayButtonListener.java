/*
 * Starts playback on click; if nothing is loaded yet, the player first loads the item at its
 * current index.
 */
package kr.co.sysavan.ssmovieplayer;

import android.view.View;

final class PlayButtonListener implements View.OnClickListener {
	final SSMoviePlayerTestActivity activity;

	PlayButtonListener(SSMoviePlayerTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.playlistPlayer.play();
	}
}
