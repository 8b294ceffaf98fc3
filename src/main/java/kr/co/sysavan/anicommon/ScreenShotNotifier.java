/*
 * Hands screenshot bytes from the movie player to native code through MoviePlayerProxy when run,
 * passing the array exactly as received.
 */
package kr.co.sysavan.anicommon;

final class ScreenShotNotifier
implements Runnable {
  ScreenShotNotifier(MoviePlayerEventListener host, byte[] screenshot) {
    this.host = host;
    this.screenshot = screenshot;
  }

  @Override
  public final void run() {
    MoviePlayerProxy.nativeNotifyOnScreenShotReceived(screenshot);
  }

  final MoviePlayerEventListener host;
  private final byte[] screenshot;
}
