package kr.co.sysavan.anicommon;

import kr.co.sysavan.ssmovieplayer.PlaybackState;

final class PrepareCompleteNotifier
implements Runnable {
  PrepareCompleteNotifier(MoviePlayerEventListener host, boolean succeeded, PlaybackState info) {
    this.host = host;
    this.succeeded = succeeded;
    this.info = info;
  }

  @Override
  public final void run() {
    // info must be non-null even on failure, since position and duration are always read.
    MoviePlayerProxy.nativeNotifyOnPrepareComplete(succeeded, info.position, info.duration);
  }

  final MoviePlayerEventListener host;
  private final boolean succeeded;
  private final PlaybackState info;
}
