package kr.co.sysavan.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's side of SSGameImagePicker's native callback: recorded. */
@Implements(className = "kr.co.sysavan.SSGameImagePicker", isInAndroidSdk = false)
public class ShadowSSGameImagePicker {
	@Implementation protected static void onSSGameImagePickerResult(String path) { NativeCalls.record("SSGameImagePicker.onSSGameImagePickerResult", path); }
}
