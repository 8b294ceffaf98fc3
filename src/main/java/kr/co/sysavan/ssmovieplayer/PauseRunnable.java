/*
 * A pause that MoviePlayer defers until preparation, which PreparedRunnable replays.
 */
package kr.co.sysavan.ssmovieplayer;

final class PauseRunnable implements Runnable {
    final MoviePlayer player;
    
    PauseRunnable(MoviePlayer player)
    {
      this.player = player;
    }
    
    @Override
    public final void run() {
        this.player.pause();
    }
}
