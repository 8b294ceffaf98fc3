/*
 * Pauses playback on the main thread after the LG info event, then reports it to the listener as
 * error what 1, extra 9210.
 */
package kr.co.sysavan.ssmovieplayer;

final class LgInfoRunnable implements Runnable {
    final MoviePlayer player;
    
   LgInfoRunnable(MoviePlayer player)
   {
     this.player = player;
   }
   
   @Override
   public final void run() {
       this.player.pause();
       if (this.player.listener != null) {
         this.player.listener.onError(this.player.state, 1, 9210);
       }
   }
}
