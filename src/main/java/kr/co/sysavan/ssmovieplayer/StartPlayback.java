/*
 * Helper action that clears the paused flag, so later loads also play, then starts the player if
 * one remains.
 */
package kr.co.sysavan.ssmovieplayer;

final class StartPlayback implements Runnable {
    final MoviePlayerHelper helper;

    StartPlayback(MoviePlayerHelper helper)
    {
      this.helper = helper;
    }

    @Override
    public final void run() {
        this.helper.paused = false;
        if (helper.player != null) {
            helper.player.play();
        }
    }
}
