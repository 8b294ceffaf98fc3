/*
 * Snapshot of one player: its id, position, duration and playing flag.
 */
package kr.co.sysavan.ssmovieplayer;

public final class PlaybackState {
	public int playerId = 0;
	public int position = 0;
	public int duration = 0;
	public boolean playing = false;
}
