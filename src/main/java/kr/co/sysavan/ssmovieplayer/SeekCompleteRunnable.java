/*
 * After a seek completes, refreshes the state on the main thread so the listener sees the new
 * position.
 */
package kr.co.sysavan.ssmovieplayer;

final class SeekCompleteRunnable implements Runnable {
    final MoviePlayer player;
    
   SeekCompleteRunnable(MoviePlayer player)
   {
     this.player = player;
   }
   
   @Override
   public final void run() {
       this.player.notifyProgress();
   }
}
