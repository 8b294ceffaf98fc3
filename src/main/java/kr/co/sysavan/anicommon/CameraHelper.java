/*
 * Runs a device camera preview inside a given container view. init picks a camera facing the
 * requested way and creates a temp directory; openCamera, reached from onResume, builds a
 * CameraPreview, opens the camera and sets its display rotation, and releaseCamera, reached from
 * onPause, stops and frees it. takePicture moves state from Previewing to TakingPicture and hands
 * the result to callbacks that receive this helper. Progress is reported to native code through
 * CameraProxy state codes, and the application context and main handler also come from
 * CameraProxy, so its placeholder must be set before the camera opens.
 */
package kr.co.sysavan.anicommon;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class CameraHelper {
    interface OnCameraHelperListener {
        void onCaptureComplete(String fileName, boolean success, String savedPath);
    }

    static final String TAG = "CameraHelper";
    /**
     * Null until openCamera succeeds, and null again after releaseCamera.
     */
    Camera camera;
    CameraPreview preview;
    /**
     * Set by init; switchCamera wraps cameraId around this count.
     */
    int cameraCount;
    OnCameraHelperListener listener;
    RectF previewRect;
    /**
     * Index into the device's camera list; stays 0 when no camera has the requested facing.
     */
    int cameraId;
    /**
     * Directory under the app's files dir named temp_camera; init creates it and captures are
     * targeted there.
     */
    File tempDir;
    ViewGroup container;
    ProgressDialog progressDialog;
    CameraInfo cameraInfo;
    /**
     * Last value passed to setDisplayOrientation, in degrees 0 to 359; handed to the preview
     * together with the camera.
     */
    int displayOrientation;
    /**
     * Last display rotation constant applied; -1 until the first open.
     */
    int displayRotation;
    /**
     * Capture, open and switch only act while this is Previewing; after a capture starts it stays
     * TakingPicture until setState changes it.
     */
    CameraState state;
    /**
     * Posted to the main handler after each pass through openCamera.
     */
    Runnable previewRunnable;

    CameraHelper() {
        container = null;
        progressDialog = null;
        cameraInfo = null;
        listener = null;
        displayRotation = -1;
        displayOrientation = 0;
        state = CameraState.Previewing;
        previewRunnable = new PreviewRotationWatcher(this);
    }

    /**
     * Decodes from the container's assets when isAsset is true, else from the file system. Each
     * OutOfMemoryError retries with inSampleSize one larger (1, then 2, then 3), decoding at a
     * smaller scale; an IOException logs and ends the loop with null.
     */
    private Bitmap decodeBitmap(boolean isAsset, String path) {
        if (path == null)
            return null;
    
        int sampleSize = 1;
    
        // retry with a larger sample size while decoding runs out of memory
        while (true) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            InputStream is = null;
    
            try {
                if (isAsset) {
                    is = container.getContext().getAssets().open(path);
                }
                else {
                    is = new FileInputStream(path);
                }
    
                // May be null when the stream is not a decodable image; that null is returned as
                // is.
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
    
                return bitmap;
            } catch (IOException e) {
                Log.e("CameraHelper", "", e);
                break;
            } catch (OutOfMemoryError err) {
                sampleSize++;
            } finally {
                // Runs on every exit, including the return above, so each retry opens a fresh
                // stream.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException err) {
                    }
                }
            }
        }
    
        return null;
    }

    /**
     * Same deletion and capture as takePicture but without the state check, the state change or
     * the native notification.
     */
    private void capturePhotoTo(String fileName) {
        File fileSaved = new File(tempDir, fileName);
        // Removes any earlier file at the target path before the capture starts.
        fileSaved.delete();
    
        camera.takePicture(new CameraShutterCallback(this), null, new CameraPictureCallback(this, fileName));
    }

    /**
     * Returns true only if compression succeeded and the stream then closed without error; on any
     * failure the file at path is deleted. Quality 85 applies to JPEG; PNG is lossless and ignores
     * it.
     */
    static boolean saveBitmapFile(Bitmap bitmap, String path) {
        Log.d("CameraHelper", "saveBitmapFile :" + path);
        boolean result = false;
        BufferedOutputStream os = null;
    
        try {
            os = new BufferedOutputStream(new FileOutputStream(path));
    
            // Tests the raw suffix, so "photo.png" and "photopng" both pick PNG while "photo.PNG"
            // picks JPEG.
            CompressFormat compressFormat = path.endsWith("png") ? CompressFormat.PNG : CompressFormat.JPEG;
            result = bitmap.compress(compressFormat, 85, os);
        } catch (Exception err) {
            Log.e("CameraHelper", "", err);
    
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // A failed close can leave buffered bytes unwritten, so the save counts as
                    // failed.
                    result = false;
                }
            }
        }
    
        Log.d("CameraHelper", "saveBitmapFile finish");
        if (!result) {
            new File(path).delete();
        }
        return result;
    }

    /**
     * Same rotation computation as the block in openCamera; does nothing when no camera is open.
     */
    private void updateDisplayOrientation() {
        if (camera != null) {
            WindowManager windowManager = (WindowManager)CameraProxy.gAppContext.getSystemService("window");
            Display display = windowManager.getDefaultDisplay();
            int rotation = display.getRotation();
            int degrees = 0;
    
            switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
            }
    
            int result;
            // Front cameras mirror the image, so the sum is negated. Example: sensor orientation
            // 270 at ROTATION_90 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                result = (cameraInfo.orientation + degrees) % 360;
                result = (360 - result) % 360;  // compensate the mirror
            }
            else {  // back-facing
                // Adding 360 keeps the operand non-negative. Example: sensor 90 at ROTATION_270
                // gives (90 - 270 + 360) % 360 = 180.
                result = (cameraInfo.orientation - degrees + 360) % 360;
            }
            camera.setDisplayOrientation(result);
            displayRotation = rotation;
            displayOrientation = result;
        }
    }

    public final void detachPreview() {
        if (preview != null)
            preview.showBitmap(null);
    }

    /**
     * Must run before openCamera, which uses container, previewRect and tempDir. The rectangle is
     * copied, so later changes to rect do not reach the preview.
     */
    public final void init(ViewGroup container, RectF rect, boolean startFaceCamera, OnCameraHelperListener listener) {
        this.container = container;
        this.listener = listener;
        previewRect = new RectF(rect);
        cameraCount = Camera.getNumberOfCameras();
        CameraInfo camInfo = new CameraInfo();
    
        cameraId = 0;
    
        // Takes the first camera with the requested facing; if none matches, cameraId stays 0.
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, camInfo);
            // && binds tighter than ||, so this reads as (front and startFaceCamera) or (back and
            // not startFaceCamera).
            if (camInfo.facing == CameraInfo.CAMERA_FACING_FRONT && startFaceCamera
                    || camInfo.facing == CameraInfo.CAMERA_FACING_BACK && startFaceCamera == false) {
                cameraId = i;
                break;
            }
        }
    
        this.state = CameraState.Previewing;
        tempDir = new File(this.container.getContext().getFilesDir(), "temp_camera");
        tempDir.mkdirs();
    }

    /**
     * Ignored unless Previewing, so a second call during a capture does nothing. A null or empty
     * fileName falls back to tempSavedCamera.jpg inside tempDir.
     */
    public final void takePicture(String fileName) {
        if (state == CameraState.Previewing) {
            CameraProxy.notifyCameraProxyState(CameraProxy.CAMERAPROXY_STATE_WAITING_CAPTURE);
            state = CameraState.TakingPicture;
            if (android.text.TextUtils.isEmpty(fileName))
                fileName = "tempSavedCamera.jpg";
    
            File fileSaved = new File(tempDir, fileName);
            fileSaved.delete();
    
            camera.takePicture(new CameraShutterCallback(this), null, new CameraPictureCallback(this, fileName));
        }
    }

    final void setState(CameraState state) {
        this.state = state;
    }

    public final void onResume() {
        Log.i("CameraHelper", "onResume()");
        openCamera();
    }

    public final void onPause() {
        releaseCamera();
    }

    /**
     * Does nothing while a capture is in progress. Each call replaces the container's children
     * with a new CameraPreview, opens the camera at cameraId and reports WAITING_START and then
     * READY to native code.
     */
    final void openCamera() {
        if (state == CameraState.Previewing) {
            // The old preview's bitmap is cleared before that view is removed from the container.
            if (preview != null)
                preview.showBitmap(null);
    
            preview = new CameraPreview(CameraProxy.gAppContext, previewRect);
    
            container.removeAllViews();
            container.addView(preview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            CameraProxy.notifyCameraProxyState(CameraProxy.CAMERAPROXY_STATE_WAITING_START);
            camera = Camera.open(cameraId);
    
            cameraInfo = new CameraInfo();
            // Refreshed for the chosen id so the rotation math below uses this camera's sensor
            // orientation and facing.
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (camera != null) {
                WindowManager windowManager = (WindowManager)CameraProxy.gAppContext.getSystemService("window");
                Display display = windowManager.getDefaultDisplay();
                int rotation = display.getRotation();
                int degrees = 0;
    
                switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
                    break;
                }
    
                int result;
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    result = (cameraInfo.orientation + degrees) % 360;
                    result = (360 - result) % 360;  // compensate the mirror
                }
                else {  // back-facing
                    result = (cameraInfo.orientation - degrees + 360) % 360;
                }
                camera.setDisplayOrientation(result);
                displayRotation = rotation;
                displayOrientation = result;
            }
    
            // Also runs when camera is null; the preview then gets null and the orientation from
            // the last successful open.
            preview.setCamera(camera, displayOrientation);
            CameraProxy.notifyCameraProxyState(CameraProxy.CAMERAPROXY_STATE_READY);
            // Queues previewRunnable on the main thread at the end of every open.
            CameraProxy.gHandler.post(previewRunnable);
        }
    }

    /**
     * Always reports NONE, even with no camera open. The camera is detached from the preview
     * before it is stopped and released, and nulling it makes a repeated call skip that part.
     */
    final void releaseCamera() {
        CameraProxy.notifyCameraProxyState(CameraProxy.CAMERAPROXY_STATE_NONE);
        if (camera != null) {
            preview.setCamera(null, 0);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Moves to the next camera index, wrapping at cameraCount: with 2 cameras, id 1 becomes (1 +
     * 1) % 2 = 0. Skipped with exactly one camera and while a picture is being taken.
     */
    final void switchCamera() {
        if (cameraCount == 1)
            return;
    
        if (state == CameraState.Previewing) {
            releaseCamera();
            cameraId = (cameraId + 1) % cameraCount;
            openCamera();
        }
    }
}
