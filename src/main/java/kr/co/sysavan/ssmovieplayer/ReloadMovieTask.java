package kr.co.sysavan.ssmovieplayer;

final class ReloadMovieTask implements Runnable {

	final MoviePlayerHelper helper;

	ReloadMovieTask(MoviePlayerHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		// Reloads the current movie at playingPosition. The flag is true only when that position
		// is 0.
		helper.loadMovie(helper.playingPosition == 0, helper.playingPosition);
	}

}
