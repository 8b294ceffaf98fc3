package kr.co.sysavan.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the native SS package open behind android_npk2.SSNPK: the same ZIP packages and handles as ShadowNPK; keys and flags are not applied. */
@Implements(className = "kr.co.sysavan.android_npk2.SSNPK", isInAndroidSdk = false)
public class ShadowSSNPK {
	@Implementation
	protected static int openNPKPackage(String path, int numberOfKeys, int packageFlags) {
		return ShadowNPK.open(path);
	}
}
