package kr.co.sysavan.ssmovieplayer;

import android.view.View;

/**
 * Previous button. At the first item, playPrevious returns false and nothing changes.
 */
final class PrevButtonListener implements View.OnClickListener {
	final SSMoviePlayerTestActivity activity;

	PrevButtonListener(SSMoviePlayerTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.playlistPlayer.playPrevious();
	}
}
