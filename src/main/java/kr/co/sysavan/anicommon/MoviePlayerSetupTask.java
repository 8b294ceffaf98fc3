/*
 * Builds the movie playback view inside MoviePlayerProxy's placeholder. It makes the GL surface
 * translucent, replaces the placeholder's children with a new MovieView using the stored view
 * mode, creates a MoviePlayerHelper drawing to that view's surface, and registers a
 * MoviePlayerEventListener for its callbacks.
 */
package kr.co.sysavan.anicommon;

import android.view.ViewGroup;

import kr.co.sysavan.ssmovieplayer.MoviePlayerHelper;
import kr.co.sysavan.ssmovieplayer.MovieView;
import kr.co.sysavan.ssmovieplayer.PlaybackCallback;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

final class MoviePlayerSetupTask
implements Runnable {
  MoviePlayerSetupTask() {
  }

  @Override
  public final void run() {
    Cocos2dxGLSurfaceView.setFormatTranslucent();
    ViewGroup placeHolder = MoviePlayerProxy.mPlaceHolder.get();
    // If the placeholder reference yields null, only the surface format changes and no view or
    // player is created.
    if (placeHolder != null) {
      placeHolder.removeAllViews();
      MoviePlayerProxy.mVideoView = new MovieView(placeHolder.getContext());
      placeHolder.addView(MoviePlayerProxy.mVideoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      MoviePlayerProxy.mVideoView.setViewMode(MoviePlayerProxy.mViewMode);
      MoviePlayerProxy.mMoviePlayerHelper = new MoviePlayerHelper(placeHolder.getContext());
      MoviePlayerProxy.mMoviePlayerHelper.setSurfaceView(MoviePlayerProxy.mVideoView.getSurfaceView());
      PlaybackCallback cb = new MoviePlayerEventListener(this);
      MoviePlayerProxy.mMoviePlayerHelper.setListener(cb);
    }
  }
}
