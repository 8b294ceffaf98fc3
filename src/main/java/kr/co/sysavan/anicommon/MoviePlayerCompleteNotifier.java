/*
 * Reports that a movie finished playing to native code, through
 * MoviePlayerProxy.nativeNotifyOnMoviePlayerComplete.
 */
package kr.co.sysavan.anicommon;

final class MoviePlayerCompleteNotifier
  implements Runnable
{
  final MoviePlayerEventListener owner;
  
  MoviePlayerCompleteNotifier(MoviePlayerEventListener owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    MoviePlayerProxy.nativeNotifyOnMoviePlayerComplete();
  }
}
