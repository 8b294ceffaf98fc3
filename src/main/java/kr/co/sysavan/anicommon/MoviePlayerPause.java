/*
 * Pauses the shared movie player helper, and does nothing when no helper exists.
 */
package kr.co.sysavan.anicommon;

final class MoviePlayerPause
  implements Runnable
{
  @Override
  public final void run()
  {
    if (MoviePlayerProxy.mMoviePlayerHelper != null) {
      MoviePlayerProxy.mMoviePlayerHelper.pause();
    }
  }
}
