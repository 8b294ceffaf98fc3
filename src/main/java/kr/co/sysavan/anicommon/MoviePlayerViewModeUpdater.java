/*
 * Applies MoviePlayerProxy.mViewMode to the current video view, if there is one.
 */
package kr.co.sysavan.anicommon;

final class MoviePlayerViewModeUpdater
  implements Runnable
{
  @Override
  public final void run()
  {
    if (MoviePlayerProxy.mVideoView != null) {
      MoviePlayerProxy.mVideoView.setViewMode(MoviePlayerProxy.mViewMode);
    }
  }
}
