/*
 * A seek deferred until preparation; when PreparedRunnable replays it, it reaches the player
 * directly.
 */
package kr.co.sysavan.ssmovieplayer;

final class SeekRunnable implements Runnable {
    final MoviePlayer player;
    private final int msec;
    
    SeekRunnable(MoviePlayer player, int msec)
    {
      this.player = player;
      this.msec = msec;
    }
    
    @Override
    public final void run() {
        this.player.seekTo(this.msec);
    }
}
