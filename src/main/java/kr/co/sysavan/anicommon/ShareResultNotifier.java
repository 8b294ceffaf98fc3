/*
 * Reports a share result of 0 to native code through ShareHelper.nativeOnShareImageResult.
 */
package kr.co.sysavan.anicommon;

final class ShareResultNotifier implements Runnable {
	@Override
	public final void run() {
		ShareHelper.nativeOnShareImageResult(0);
	}
}
