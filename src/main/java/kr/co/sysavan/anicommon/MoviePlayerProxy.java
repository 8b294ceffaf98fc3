/*
 * Static bridge that lets native code drive a movie player placed in a host view. Each command,
 * such as start, load, play, pause, seek, view mode and end, is posted as a task to a main-looper
 * handler, and the native notify methods carry results back. The helper, view, placeholder and
 * view mode kept here are shared by those tasks; relayOnResume rebuilds the view and reloads the
 * movie when the activity returns.
 */
package kr.co.sysavan.anicommon;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.ssmovieplayer.MoviePlayerHelper;
import kr.co.sysavan.ssmovieplayer.MovieView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MoviePlayerProxy {
    static MoviePlayerHelper mMoviePlayerHelper;
    static MovieView mVideoView;
    static WeakReference<ViewGroup> mPlaceHolder;
    static CommonGLQueueMessage mQueueMessage;
    private static Handler mHandler;
    /**
     * Last mode requested through setViewMode; applied again to each new MovieView in
     * relayOnResume.
     */
    static int mViewMode;

    static {
        mMoviePlayerHelper = null;
        mVideoView = null;
        mPlaceHolder = new WeakReference<ViewGroup>(null);
        mQueueMessage = null;
        mHandler = new Handler(Looper.getMainLooper());
        mViewMode = 0;
    }

    public static void endMoviePlayer() {
        mHandler.post(new MoviePlayerReleaser());
    }

    public static void loadMovie(String filename) {
        mHandler.post(new MoviePlayerPlayAsset(filename));
    }

    public static void loadMovieNPK(String npkPath, String movieEntry, String imageEntry) {
        mHandler.post(new MoviePlayerPlayFiles(npkPath, movieEntry, imageEntry));
    }

    static native void nativeNotifyOnMoviePlayerComplete();

    static native void nativeNotifyOnMoviePlayerError();

    static native void nativeNotifyOnPlayingInfo(boolean playing, int position, int duration);

    static native void nativeNotifyOnPrepareComplete(boolean firstFrameOnly, int position, int duration);

    static native void nativeNotifyOnScreenShotReceived(byte[] imageBytes);

    public static void pause() {
        mHandler.post(new MoviePlayerPause());
    }

    public static void play() {
        mHandler.post(new MoviePlayerResume());
    }

    public static void relayOnPause() {
        if (mMoviePlayerHelper != null) {
            // Stops rather than pauses, which is why relayOnResume reloads the movie.
            mMoviePlayerHelper.stop();
        }
    }

    public static void relayOnResume() {
        if (mMoviePlayerHelper != null) {
            Cocos2dxGLSurfaceView.setFormatTranslucent();
            // The old surface is detached before the view that owns it is removed.
            mMoviePlayerHelper.setSurfaceView(null);
            ViewGroup placeHolder = mPlaceHolder.get();
            // The placeholder must still be set and reachable here, since it is used without a
            // check.
            placeHolder.removeAllViews();
            mVideoView = new MovieView(placeHolder.getContext());
            placeHolder.addView(mVideoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The new view's surface is attached before reload so playback draws into it.
            mMoviePlayerHelper.setSurfaceView(mVideoView.getSurfaceView());
            mVideoView.setViewMode(mViewMode);
            mMoviePlayerHelper.reload();
        }
    }

    public static void seek(int position) {
        mHandler.post(new MoviePlayerSeek(position));
    }

    public static void setPlaceHolder(ViewGroup viewGroup) {
        mPlaceHolder = new WeakReference<ViewGroup>(viewGroup);
    }

    public static void setQueueMessage(CommonGLQueueMessage queueMessage) {
        mQueueMessage = queueMessage;
    }

    public static void setViewMode(final int viewMode) {
        // Stored before posting so the queued task, and any later resume, uses the new mode.
        mViewMode = viewMode;
        mHandler.post(new MoviePlayerViewModeUpdater());
    }

    public static void startMoviePlayer() {
        mHandler.post(new MoviePlayerSetupTask());
    }

}
