package kr.co.sysavan.anicommon;

import java.io.File;

import kr.co.sysavan.ssmovieplayer.MoviePlayerHelper;
import kr.co.sysavan.ssmovieplayer.PlaylistItem;
import kr.co.sysavan.ssmovieplayer.crypto.MediaPathBuilder;

final class MoviePlayerPlayFiles
  implements Runnable
{
  private final String audioPath;
  private final String subtitlePath;
  private final String videoPath;
  
  /**
   * Argument order is video, subtitle, audio.
   */
  MoviePlayerPlayFiles(String paramString1, String paramString2, String paramString3)
  {
    this.videoPath = paramString1;
    this.subtitlePath = paramString2;
    this.audioPath = paramString3;
  }
  
  @Override
  public final void run()
  {
    if (MoviePlayerProxy.mMoviePlayerHelper != null)
    {
      MoviePlayerHelper localMoviePlayerHelper = MoviePlayerProxy.mMoviePlayerHelper;
      File localFile = new File(this.videoPath);
      String str2 = this.subtitlePath;
      String str3 = this.audioPath;
      // The video path is made absolute and combined once with the subtitle path and once with the
      // audio path, in that order. A relative video path resolves against the process working
      // directory.
      localMoviePlayerHelper.setPlaylistItem(new PlaylistItem(MediaPathBuilder.build(localFile.getAbsolutePath(), str2), MediaPathBuilder.build(localFile.getAbsolutePath(), str3)), 0);
    }
  }
}
