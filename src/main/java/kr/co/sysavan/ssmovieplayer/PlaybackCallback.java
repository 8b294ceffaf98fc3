/*
 * Declares the six events a player reports to its listener: error, video size, progress, state
 * change, image bytes and track end.
 */
package kr.co.sysavan.ssmovieplayer;

public interface PlaybackCallback {

	void onPlaybackError();

	void onVideoSizeChanged(int width, int height);

	void onPlaybackProgress(PlaybackState state);

	void onStateChanged(PlaybackState current, boolean justLoaded);

	void onImageData(byte[] image);

	void onTrackEnded();
}
