/*
 * On each click, moves the activity's playlist player to the next item; at the last item, playNext
 * changes nothing.
 */
package kr.co.sysavan.ssmovieplayer;

import android.view.View;

final class NextButtonListener implements View.OnClickListener {
	final SSMoviePlayerTestActivity activity;

	NextButtonListener(SSMoviePlayerTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.playlistPlayer.playNext();
	}
}
