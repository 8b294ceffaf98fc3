/*
 * Calls consumeAll on the manager's store screen when run, doing nothing if none is attached.
 */
package kr.co.sysavan.ssiap;

final class ManagerCompleteRunnable implements Runnable {
	final PurchaseManager manager;
	ManagerCompleteRunnable(PurchaseManager manager)
	{
		this.manager = manager;
	}
	@Override
	public final void run() {
		if (manager.storeUi != null) {
			manager.storeUi.consumeAll();
		}
	}
}
