/*
 * Loads an asset movie into the shared helper as the playlist item at index 0, and does nothing
 * without a helper.
 */
package kr.co.sysavan.anicommon;

import kr.co.sysavan.ssmovieplayer.PlaylistItem;

final class MoviePlayerPlayAsset
  implements Runnable
{
  private final String path;
  
  MoviePlayerPlayAsset(String path)
  {
    this.path = path;
  }
  
  @Override
  public final void run()
  {
    if (MoviePlayerProxy.mMoviePlayerHelper != null)
    {
      String assetPath = this.path;
      // Strips a leading "assets/" prefix, so "assets/intro.mp4" becomes "intro.mp4". Other paths
      // pass through unchanged.
      if (this.path.startsWith("assets/")) {
        assetPath = this.path.substring("assets/".length());
      }
      MoviePlayerProxy.mMoviePlayerHelper.setPlaylistItem(PlaylistItem.fromPath(assetPath), 0);
    }
  }
}
