/*
 * Reports a movie playback error to native code through MoviePlayerProxy when run; it carries no
 * details about the error.
 */
package kr.co.sysavan.anicommon;

final class MoviePlayerErrorNotifier
implements Runnable {
  MoviePlayerErrorNotifier(MoviePlayerEventListener host) {
    this.host = host;
  }

  @Override
  public final void run() {
    MoviePlayerProxy.nativeNotifyOnMoviePlayerError();
  }

  final MoviePlayerEventListener host;
}
