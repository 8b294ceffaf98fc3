/*
 * Static bridge between native game code and CameraHelper. Calls such as startCamera, capture,
 * switchFace, endCamera and registerToPhotoAlbum are posted as tasks to a handler on the main
 * looper, while state changes go back to native code through the GL queue set by setQueueMessage.
 * setPlaceHolder supplies the host view and application context and must precede initCamera, which
 * reads the view size to build the preview rectangle. relayOnPause and relayOnResume forward
 * activity lifecycle to the helper while one exists.
 */
package kr.co.sysavan.anicommon;

import android.content.Context;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class CameraProxy {
    /**
     * State codes sent to native code.
     */
    static final int CAMERAPROXY_STATE_NONE = 1;
    /**
     * Passed as is to nativeNotifyOnCameraProxyState: CameraHelper sends NONE on release,
     * WAITING_START then READY on open, and WAITING_CAPTURE when a capture starts.
     */
    static final int CAMERAPROXY_STATE_SHUTTERED = 5;
    static final int CAMERAPROXY_STATE_READY = 3;
    static final int CAMERAPROXY_STATE_WAITING_CAPTURE = 4;
    static final int CAMERAPROXY_STATE_WAITING_START = 2;

    static final int CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_SUCCESS = 0;
    static final int CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_ACCESS_DENIED_IOS = 1;
    static final int CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_UNKNOWN = 2;

    static final String TAG = "CameraProxy";

    /**
     * Must be set before any state is reported, since notifyCameraProxyState calls it directly.
     */
    static CommonGLQueueMessage mQueueMessage;

    /**
     * capture, switchFace and both relay methods do nothing while this is null.
     */
    static CameraHelper mCameraHelper = null;
    /**
     * Weak so the proxy does not keep the host view alive; initCamera needs the view to still be
     * reachable.
     */
    static WeakReference<ViewGroup> mPlaceHolder;
    static RectF gCameraRect;

    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread made the
     * call.
     */
    static Handler gHandler;

    static Context gAppContext;
    static boolean gStartFaceCameraStart;

    static {
        mQueueMessage = null;
        mPlaceHolder = new WeakReference<ViewGroup>(null);
        gHandler = new Handler(Looper.getMainLooper());
        gAppContext = null;
        gStartFaceCameraStart = false;
    }

    public static void capture(final String fileName) {
        if (mCameraHelper != null) {
            gHandler.post(new CameraTakePictureTask(fileName));
        }
    }
    
    /**
     * Reports false if opening camera 0 throws; otherwise releases it at once and reports true.
     */
    public static boolean checkPermission() {
        boolean hasCameraAuthorized=true;
        
        try{
             Camera c = Camera.open(0);
             c.release();
          }catch(Exception e){
                 hasCameraAuthorized=false;
          }
        return hasCameraAuthorized; 
    }

    public static void endCamera() {
        gHandler.post(new CameraCloseTask());
    }

    public static String getWritablePath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    public static void initCamera(float x, float y, float width, float height, boolean startFaceCamera) {
        ViewGroup rootView = mPlaceHolder.get();
        // Scales the fractional rectangle by the host view size. Example: a 1080x1920 view with x
        // = 0, y = 0.25, width = 1, height = 0.5 gives (0, 480, 1080, 1440).
        gCameraRect = new RectF(rootView.getWidth() * x, rootView.getHeight() * y, rootView.getWidth() * (x + width),
                rootView.getHeight() * (y + height));
        gStartFaceCameraStart = startFaceCamera;
    }

    static native void nativeNotifyOnCameraProxyCaptureComplete(String fileName, boolean success, String savedPath);

    static native void nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(String filename, int result);

    static native void nativeNotifyOnCameraProxyState(int state);

    static void notifyCameraProxyState(int state) {
        // Hands the state to the GL message queue wrapped in a CameraStateNotifier rather than
        // calling the native method from this thread.
        mQueueMessage.run(new CameraStateNotifier(state));
    }

    public static void registerToPhotoAlbum(String filePath) {
        gHandler.post(new MediaScanTask(filePath));
    }

    public static void relayOnPause() {
        if (mCameraHelper != null) {
            mCameraHelper.onPause();
        }
    }

    public static void relayOnResume() {
        if (mCameraHelper != null) {
            // Sets the GL surface to a translucent format before the camera is reopened.
            Cocos2dxGLSurfaceView.setFormatTranslucent();
            mCameraHelper.onResume();
        }
    }

    public static void setPlaceHolder(ViewGroup viewGroup) {
        mPlaceHolder = new WeakReference<ViewGroup>(viewGroup);
        // A null view clears the placeholder but keeps the previously stored application context.
        if (viewGroup != null) {
            gAppContext = viewGroup.getContext().getApplicationContext();
        }
    }

    public static void setQueueMessage(CommonGLQueueMessage queueMessage) {
        mQueueMessage = queueMessage;
    }

    public static void startCamera() {
        gHandler.post(new CameraStartTask());
    }

    public static void switchFace() {
        if (mCameraHelper != null) {
            gHandler.post(new CameraSwitchTask());
        }
    }

}
