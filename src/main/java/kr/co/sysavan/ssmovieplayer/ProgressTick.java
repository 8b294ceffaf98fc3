/*
 * Main-thread half of the 500 ms progress timer; it refreshes and reports the player's state.
 */
package kr.co.sysavan.ssmovieplayer;

final class ProgressTick implements Runnable {
    final ProgressTask task;
    
   ProgressTick(ProgressTask task)
   {
     this.task = task;
   }
   
   @Override
   public final void run() {
       this.task.player.notifyProgress();
   }
}
