/*
 * Completes preparation on the main thread. It ignores a replaced player, marks this one prepared,
 * reports its state, then replays the deferred actions in order.
 */
package kr.co.sysavan.ssmovieplayer;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Iterator;

final class PreparedRunnable implements Runnable {
    final MoviePlayer player;
    private final MediaPlayer mp;
    
   PreparedRunnable(MoviePlayer player, MediaPlayer mp)
   {
     this.player = player;
     this.mp = mp;
   }
   
   @Override
   public final void run() {
       if (this.mp != this.player.mediaPlayer)
         return;
       // Set before the actions replay, so they act on the player directly instead of queueing
       // again.
       player.prepared = true;
       player.updateState();
       if ((player.listener != null) && (player.state != null)) {
           player.listener.onPrepared(player.state);
       }
       // Copied and cleared first, so an action that recreates the player and clears or refills
       // pendingActions cannot disturb this loop.
       ArrayList<Runnable> oldPendingActions = new ArrayList<Runnable>(player.pendingActions);
       player.pendingActions.clear();
       Iterator<Runnable> iterator = oldPendingActions.iterator();
       while (iterator.hasNext()) {
           Runnable action = iterator.next();
           action.run();
       }
   }
}
