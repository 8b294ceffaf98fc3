/*
 * Handles the end of the preview-image download that LoadMovieTask starts, then moves on to
 * loading the movie itself.
 */
package kr.co.sysavan.ssmovieplayer;

import android.util.Log;

import kr.co.sysavan.sspatcher.LiteFileDownloader;
import kr.co.sysavan.sspatcher.ResultCallback;

final class ImageLoadCallback implements ResultCallback {
    final LoadMovieTask task;
    private final PlaylistItem item;
    private final LiteFileDownloader downloader;

    ImageLoadCallback(LoadMovieTask task, PlaylistItem item, LiteFileDownloader downloader)
    {
        this.task = task;
        this.item = item;
        this.downloader = downloader;
    }

    @Override
    public final void onResult(int code, Boolean finished, Boolean timedOut) {
        Log.i(MoviePlayerHelper.TAG, "image load onComplete " + code + " " + finished + " " + timedOut);
        // setPlaylistItem replaces currentItem, so a late result for an older item is only logged.
        if (this.item == task.helper.currentItem) {
            // Image bytes go to the callback only after a finished download with HTTP 200.
            if (finished && code == 200 && task.helper.listener != null) {
                task.helper.listener.onImageData(downloader.getData());
            }
            // This also runs after a failed or timed-out download, so the movie loads with or
            // without the image.
            task.helper.loadMovie(false, 0);
        }else{
            Log.d(MoviePlayerHelper.TAG,"index != mCurrentPlayListItemIndex");
        }
    }
}
