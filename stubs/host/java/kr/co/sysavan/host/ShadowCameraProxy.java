package kr.co.sysavan.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's side of CameraProxy's native callbacks. */
@Implements(className = "kr.co.sysavan.anicommon.CameraProxy", isInAndroidSdk = false)
public class ShadowCameraProxy {
	@Implementation
	protected static void nativeNotifyOnCameraProxyCaptureComplete(String targetPath, boolean success, String errorPath) {
		NativeCalls.record("CameraProxy.nativeNotifyOnCameraProxyCaptureComplete", targetPath, success, errorPath);
	}

	@Implementation
	protected static void nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(String filename, int result) {
		NativeCalls.record("CameraProxy.nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete", filename, result);
	}

	@Implementation
	protected static void nativeNotifyOnCameraProxyState(int state) {
		NativeCalls.record("CameraProxy.nativeNotifyOnCameraProxyState", state);
	}
}
