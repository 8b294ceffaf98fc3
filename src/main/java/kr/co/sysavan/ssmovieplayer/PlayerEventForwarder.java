/*
 * Turns a playback-ready notification into a call to the helper's post method with a null
 * argument.
 */
package kr.co.sysavan.ssmovieplayer;

import kr.co.sysavan.ssmovieplayer.crypto.PlayerReadyListener;

final class PlayerEventForwarder implements PlayerReadyListener {
	final MoviePlayerHelper helper;

	PlayerEventForwarder(MoviePlayerHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onPlaybackReady() {
		this.helper.post(null);
	}
}
