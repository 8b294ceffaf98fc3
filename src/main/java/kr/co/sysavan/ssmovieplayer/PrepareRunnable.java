/*
 * Runs prepareIfReady on the main looper after surfaceCreated marks the surface valid.
 */
package kr.co.sysavan.ssmovieplayer;

final class PrepareRunnable implements Runnable {
    final MoviePlayer player;
    
   PrepareRunnable(MoviePlayer player)
   {
     this.player = player;
   }
   
   @Override
   public final void run() {
     this.player.prepareIfReady();
   }
}
