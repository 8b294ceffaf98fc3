/*
 * Callback interface with one method that signals playback can start.
 */
package kr.co.sysavan.ssmovieplayer.crypto;

public interface PlayerReadyListener {
	void onPlaybackReady();
}
