/*
 * Switches the Cocos2d-x GL surface to translucent, then creates, initializes and resumes the one
 * CameraProxy camera helper inside the placeholder view. The helper uses the stored camera rect
 * and front-camera flag, and capture results go to a CameraHelperListenerAdapter.
 */
package kr.co.sysavan.anicommon;

import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

final class CameraStartTask
  implements Runnable
{
  @Override
  public final void run()
  {
    Cocos2dxGLSurfaceView.setFormatTranslucent();
    ViewGroup placeHolder = CameraProxy.mPlaceHolder.get();
    // If the placeholder is gone, nothing else happens, but the surface stays translucent.
    if (placeHolder != null)
    {
      // Only one helper may exist, so the previous helper must be cleared from mCameraHelper
      // before this runs again.
      if (CameraProxy.mCameraHelper != null) {
        throw new IllegalStateException();
      }
      CameraProxy.mCameraHelper = new CameraHelper();
      CameraProxy.mCameraHelper.init(placeHolder, CameraProxy.gCameraRect, CameraProxy.gStartFaceCameraStart, new CameraHelperListenerAdapter(this));
      CameraProxy.mCameraHelper.onResume();
    }
  }
}
