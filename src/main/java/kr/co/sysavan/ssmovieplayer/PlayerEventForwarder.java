package kr.co.sysavan.ssmovieplayer;

import kr.co.sysavan.ssmovieplayer.crypto.PlayerReadyListener;

/**
 * Adapts PlayerReadyListener so the ready signal is handed to the given helper.
 */
final class PlayerEventForwarder implements PlayerReadyListener {
	final MoviePlayerHelper player;

	PlayerEventForwarder(MoviePlayerHelper player) {
		this.player = player;
	}

	@Override
	public final void onPlaybackReady() {
		this.player.post(null);
	}
}
