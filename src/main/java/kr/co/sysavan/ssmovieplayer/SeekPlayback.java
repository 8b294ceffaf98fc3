/*
 * Helper action that seeks the player, if one remains; MoviePlayer holds the seek until
 * preparation.
 */
package kr.co.sysavan.ssmovieplayer;

final class SeekPlayback implements Runnable {
    final MoviePlayerHelper helper;
    private final int pos;

    SeekPlayback(MoviePlayerHelper helper, int pos)
    {
      this.helper = helper;
      this.pos = pos;
    }

    @Override
    public final void run() {
        if (helper.player != null) {
            helper.player.seekTo(this.pos);
        }
    }
}
