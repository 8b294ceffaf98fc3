package kr.co.sysavan.anicommon;

import java.io.File;

import kr.co.sysavan.ssmovieplayer.PlaylistItem;
import kr.co.sysavan.ssmovieplayer.crypto.MediaPathBuilder;

final class MoviePlayerPlayFiles
  implements Runnable
{
  private final String imageEntry;
  private final String movieEntry;
  private final String npkPath;
  
  MoviePlayerPlayFiles(String npkPath, String movieEntry, String imageEntry)
  {
    this.npkPath = npkPath;
    this.movieEntry = movieEntry;
    this.imageEntry = imageEntry;
  }
  
  @Override
  public final void run()
  {
    if (MoviePlayerProxy.mMoviePlayerHelper != null)
    {
      File npkFile = new File(this.npkPath);
      // The package path is made absolute and combined once with the movie entry and once with the
      // image entry, in that order. A relative package path resolves against the process working
      // directory.
      MoviePlayerProxy.mMoviePlayerHelper.setPlaylistItem(new PlaylistItem(MediaPathBuilder.build(npkFile.getAbsolutePath(), this.movieEntry), MediaPathBuilder.build(npkFile.getAbsolutePath(), this.imageEntry)), 0);
    }
  }
}
