package kr.co.sysavan.anicommon;

import kr.co.sysavan.ssmovieplayer.PlaylistItem;

final class MoviePlayerPlayAsset
  implements Runnable
{
  private final String path;
  
  MoviePlayerPlayAsset(String paramString)
  {
    this.path = paramString;
  }
  
  @Override
  public final void run()
  {
    if (MoviePlayerProxy.mMoviePlayerHelper != null)
    {
      String str = this.path;
      // Only a leading prefix is stripped, so "assets/intro.mp4" becomes "intro.mp4" and other
      // paths pass through unchanged.
      if (this.path.startsWith("assets/")) {
        str = this.path.substring("assets/".length());
      }
      MoviePlayerProxy.mMoviePlayerHelper.setPlaylistItem(PlaylistItem.fromPath(str), 0);
    }
  }
}
