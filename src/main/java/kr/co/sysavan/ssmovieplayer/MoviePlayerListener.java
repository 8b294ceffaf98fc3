/*
 * Events from MoviePlayer to its owner, each carrying the current player's PlaybackState, whose
 * playerId lets the receiver drop events from replaced players.
 */
package kr.co.sysavan.ssmovieplayer;

public abstract interface MoviePlayerListener
{
  public abstract void onCompletion(PlaybackState state);

  public abstract void onError(PlaybackState state, int what, int extra);

  public abstract void onPrepared(PlaybackState state);

  public abstract void onProgress(PlaybackState state);

  public abstract void onVideoSizeChanged(PlaybackState state, int width, int height);
}
