/*
 * Runs every queued helper action in FIFO order, but only once MediaPathBuilder reports both
 * started and ready; otherwise the actions stay queued for a later drain.
 */
package kr.co.sysavan.ssmovieplayer;

import kr.co.sysavan.ssmovieplayer.crypto.MediaPathBuilder;

final class DrainQueueTask implements Runnable {
    final MoviePlayerHelper helper;

    DrainQueueTask(MoviePlayerHelper helper)
    {
      this.helper = helper;
    }

    @Override
    public final void run() {
        if (MediaPathBuilder.getInstance().isStarted() && MediaPathBuilder.getInstance().isReady()) {
            while (!helper.queue.isEmpty()) {
                Runnable act = helper.queue.pop();
                act.run();
            }
        }
    }
 }
