package kr.co.sysavan.ssmovieplayer;

final class PlayerProgressTask implements Runnable {

	final MoviePlayerHelper player;

	PlayerProgressTask(MoviePlayerHelper player) {
		this.player = player;
	}

	@Override
	public final void run() {
		// Reloads the current movie at playingPosition. The flag is true only when that position
		// is 0.
		player.loadMovie(player.playingPosition == 0, player.playingPosition);
	}

}
