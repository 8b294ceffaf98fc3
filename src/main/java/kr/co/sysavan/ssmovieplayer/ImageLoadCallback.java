package kr.co.sysavan.ssmovieplayer;

import android.util.Log;

import kr.co.sysavan.sspatcher.LiteFileDownloader;
import kr.co.sysavan.sspatcher.ResultCallback;

/**
 * Receives the preview image result for a first-frame load.
 */
final class ImageLoadCallback implements ResultCallback {
    final LoadMovieTask outer;
    private final PlaylistItem item;
    private final LiteFileDownloader decoder;

    ImageLoadCallback(LoadMovieTask task, PlaylistItem item, LiteFileDownloader decoder)
    {
        this.outer = task;
        this.item = item;
        this.decoder = decoder;
    }

    @Override
    public final void onResult(int code, Boolean value1, Boolean value2) {
        Log.i(MoviePlayerHelper.TAG, "image load onComplete " + code + " " + value1 + " " + value2);
        // A result for an item that is no longer current is dropped, and no movie load follows.
        if (this.item == outer.helper.currentItem) {
            // The image is passed on only on success with status 200; the movie loads either way.
            if (value1 && code == 200 && outer.helper.listener != null) {
                outer.helper.listener.onImageData(decoder.getData());
            }
            outer.helper.loadMovie(false, 0);
        }else{
            Log.d(MoviePlayerHelper.TAG,"index != mCurrentPlayListItemIndex");
        }
    }
}
