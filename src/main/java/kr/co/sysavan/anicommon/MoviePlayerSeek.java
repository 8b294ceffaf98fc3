/*
 * Seeks the shared movie player helper to the stored position, and skips this when no helper
 * exists.
 */
package kr.co.sysavan.anicommon;

final class MoviePlayerSeek
  implements Runnable
{
  private final int position;
  
  MoviePlayerSeek(int position)
  {
    this.position = position;
  }
  
  @Override
  public final void run()
  {
    if (MoviePlayerProxy.mMoviePlayerHelper != null) {
      MoviePlayerProxy.mMoviePlayerHelper.seek(this.position);
    }
  }
}
