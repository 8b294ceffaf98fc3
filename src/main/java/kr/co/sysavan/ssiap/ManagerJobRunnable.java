package kr.co.sysavan.ssiap;

final class ManagerJobRunnable implements Runnable {
	final PurchaseManager manager;
	ManagerJobRunnable(PurchaseManager manager)
	{
		this.manager = manager;
	}
	@Override
	public final void run() {
		manager.resumeRequests();
	}
}
