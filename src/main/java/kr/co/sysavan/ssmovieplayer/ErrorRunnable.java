/*
 * Carries a MediaPlayer error to the main thread and hands it to the player's listener, unless
 * that player has been replaced meanwhile.
 */
package kr.co.sysavan.ssmovieplayer;

import android.media.MediaPlayer;

final class ErrorRunnable implements Runnable {
    final MoviePlayer player;
    private final MediaPlayer mp;
    private final int what;
    private final int extra;
    
   ErrorRunnable(MoviePlayer player, MediaPlayer mp, int what, int extra)
   {
     this.player = player;
     this.mp = mp;
     this.what = what;
     this.extra = extra;
   }
   
   @Override
   public final void run() {
       // This is checked when the task runs, not when it is posted, because a new data source may
       // replace the player in between.
       if (this.mp == this.player.mediaPlayer) {
         this.player.listener.onError(this.player.state, this.what, this.extra);
       }
   }
}
