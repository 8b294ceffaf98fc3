/*
 * Checks the display rotation every 300 ms while the helper is Previewing with an open camera.
 * When the rotation differs from the helper's recorded displayRotation, it releases and reopens
 * the camera instead of posting itself again. Polling stops when the state leaves Previewing, the
 * camera is null, or a reopen happens.
 */
package kr.co.sysavan.anicommon;

import android.content.Context;
import android.view.WindowManager;

final class PreviewRotationWatcher implements Runnable
{
    final CameraHelper cameraHelper;

    PreviewRotationWatcher(CameraHelper cameraHelper)
    {
        this.cameraHelper = cameraHelper;
    }

    @Override
    public final void run()
    {
        if ((this.cameraHelper.state == CameraState.Previewing) && (this.cameraHelper.camera != null))
        {
		    WindowManager wm = (WindowManager) CameraProxy.gAppContext.getSystemService(Context.WINDOW_SERVICE);
		    int rotation = wm.getDefaultDisplay().getRotation();
            // reopen the camera once the display rotation changed, otherwise check again later
            if (rotation != this.cameraHelper.displayRotation)
            {
                this.cameraHelper.releaseCamera();
                this.cameraHelper.openCamera();
            }
            else
            {
                CameraProxy.gHandler.postDelayed(this, 300L);
            }
        }
    }
}
