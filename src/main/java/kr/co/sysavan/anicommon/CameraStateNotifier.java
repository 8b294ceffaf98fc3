/*
 * Forwards one integer camera state code to native code through CameraProxy when run.
 */
package kr.co.sysavan.anicommon;

final class CameraStateNotifier
implements Runnable {
  CameraStateNotifier(int state) {
    this.state = state;
  }

  @Override
  public final void run() {
    CameraProxy.nativeNotifyOnCameraProxyState(state);
  }

  private final int state;
}
