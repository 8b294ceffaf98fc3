/*
 * A Runnable that releases the given wake lock when run, but only if it was built with releaseLock
 * true and a non-null lock; otherwise run does nothing.
 */
package kr.co.sysavan.sspush;

import android.os.PowerManager;

final class WakeLockReleaser implements Runnable {

	private final boolean releaseLock;
	private final PowerManager.WakeLock wakeLock;
	
	WakeLockReleaser( final boolean releaseLock, final PowerManager.WakeLock wakeLock ) {

		this.releaseLock = releaseLock;
		this.wakeLock = wakeLock;
		
	}
	
	@Override
	public final void run() {
		
		if( this.releaseLock && (this.wakeLock != null) )
			this.wakeLock.release();
		
	}

}
