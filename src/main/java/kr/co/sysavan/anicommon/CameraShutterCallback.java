/*
 * Camera shutter callback that reports CAMERAPROXY_STATE_SHUTTERED to
 * CameraProxy.notifyCameraProxyState when the shutter fires.
 */
package kr.co.sysavan.anicommon;

import android.hardware.Camera;

final class CameraShutterCallback implements Camera.ShutterCallback
{
  final CameraHelper cameraHelper;
  
  CameraShutterCallback(CameraHelper cameraHelper)
  {
    this.cameraHelper = cameraHelper;
  }
  
  @Override
  public final void onShutter()
  {
    CameraProxy.notifyCameraProxyState(CameraProxy.CAMERAPROXY_STATE_SHUTTERED);
  }
}
