/*
 * Closes the camera. It makes the GL surface opaque, then releases the camera, detaches its
 * preview, clears the shared helper and empties the placeholder view.
 */
package kr.co.sysavan.anicommon;

import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

final class CameraCloseTask
implements Runnable {
  CameraCloseTask() {
  }

  @Override
  public final void run() {
    Cocos2dxGLSurfaceView.setFormatOpaque();

    if (CameraProxy.mCameraHelper != null) {
      CameraProxy.mCameraHelper.releaseCamera();
      CameraProxy.mCameraHelper.detachPreview();
      // Nulling the helper makes a repeated close skip this whole block and only reset the surface
      // format.
      CameraProxy.mCameraHelper = null;

      ViewGroup placeHolder = CameraProxy.mPlaceHolder.get();
      if (placeHolder != null) {
        placeHolder.removeAllViews();
      }
    }
  }
}
