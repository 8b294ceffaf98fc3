/*
 * Releases the shared movie player: it restores an opaque GL surface, releases the helper, clears
 * the field and empties the placeholder. mVideoView is cleared even when no helper existed.
 */
package kr.co.sysavan.anicommon;

import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

final class MoviePlayerReleaser
  implements Runnable
{
  @Override
  public final void run()
  {
    if (MoviePlayerProxy.mMoviePlayerHelper != null)
    {
      Cocos2dxGLSurfaceView.setFormatOpaque();
      MoviePlayerProxy.mMoviePlayerHelper.release();
      MoviePlayerProxy.mMoviePlayerHelper = null;
      ViewGroup placeHolder = MoviePlayerProxy.mPlaceHolder.get();
      if (placeHolder != null) {
        placeHolder.removeAllViews();
      }
    }
    MoviePlayerProxy.mVideoView = null;
  }
}
