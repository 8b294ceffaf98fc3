/*
 * A play request that MoviePlayer defers until preparation, which PreparedRunnable replays.
 */
package kr.co.sysavan.ssmovieplayer;

final class PlayRunnable implements Runnable {
    final MoviePlayer player;

    PlayRunnable(MoviePlayer player)
    {
      this.player = player;
    }

    @Override
    public final void run() {
      this.player.play();
    }
}
