/*
 * Lets PurchaseManager.resumeRequests run later, from a handler or thread.
 */
package kr.co.sysavan.ssiap;

final class ResumeRequestsRunnable implements Runnable {
	final PurchaseManager manager;
	ResumeRequestsRunnable(PurchaseManager manager)
	{
		this.manager = manager;
	}
	@Override
	public final void run() {
		manager.resumeRequests();
	}
}
