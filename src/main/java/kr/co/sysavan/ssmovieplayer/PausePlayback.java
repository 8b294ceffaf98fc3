/*
 * Helper action that pauses the player if one remains; unlike StartPlayback, it leaves the paused
 * flag unchanged.
 */
package kr.co.sysavan.ssmovieplayer;

final class PausePlayback implements Runnable {
    final MoviePlayerHelper helper;

    PausePlayback(MoviePlayerHelper helper)
    {
      this.helper = helper;
    }

    @Override
    public final void run() {
        if (helper.player != null) {
            helper.player.pause();
        }
    }
}
