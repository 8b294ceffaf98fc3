/*
 * Loads the helper's current item in one of two modes. First-frame mode releases the old player,
 * resets to paused at position 0, and fetches the item's image if it has one; it then calls
 * loadMovie(false, 0). Normal mode points the player at the item's URL, seeks, and plays unless
 * the helper is paused.
 */
package kr.co.sysavan.ssmovieplayer;

import android.text.TextUtils;
import android.util.Log;

import kr.co.sysavan.sspatcher.LiteFileDownloader;
import kr.co.sysavan.ssmovieplayer.crypto.MediaPathBuilder;

final class LoadMovieTask implements Runnable {
    final MoviePlayerHelper helper;
    private final boolean showFirstFrame;
    private final PlaylistItem item;
    private final int startPosition;

    LoadMovieTask(MoviePlayerHelper helper, boolean showFirstFrame, PlaylistItem item, int startPosition)
    {
      this.helper = helper;
      this.showFirstFrame = showFirstFrame;
      this.item = item;
      this.startPosition = startPosition;
    }

    @Override
    public final void run() {
        if (this.showFirstFrame)
            {
                this.helper.player.pause();
                this.helper.player.release();

                helper.playingPosition = 0;
                helper.paused = true;
                if (!TextUtils.isEmpty(this.item.imagePath))
                {
                    String url = MediaPathBuilder.getInstance().getBaseUrl() + item.imagePath;
                    LiteFileDownloader downloader = new LiteFileDownloader();
                    downloader.configure(url, 5000, 3000);
                    downloader.setListener(new ImageLoadCallback(this, item, downloader));
                    // The download runs on the helper's shared single-thread executor, and
                    // ImageLoadCallback continues the load.
                    downloader.execute(MoviePlayerHelper.executor, new Long[0]);
                }else{
                    this.helper.loadMovie(false, 0);
                }
            }else
            {
                helper.playingPosition = this.startPosition;
                String url = MediaPathBuilder.getInstance().getBaseUrl() + this.item.fullPath;
                // A prepared player already on this URL is kept as it is, and it is not seeked to
                // startPosition.
                if (!helper.lastUrl.equals(url) || helper.player.isPrepared() == false) {
                    Log.i(MoviePlayerHelper.TAG, "Prepare!!!");
                    helper.lastUrl = url;
                    // The returned id tags the item so helper callbacks match this player's
                    // events; it is 0 if setDataSource threw.
                    this.item.playerId = helper.player.setDataSource(url);
                    // The new player is unprepared here, so MoviePlayer queues this seek until
                    // onPrepared.
                    helper.player.seekTo(helper.playingPosition);
                }
                if (!this.helper.paused) {
                    this.helper.play();
                }
            }
    }
}
