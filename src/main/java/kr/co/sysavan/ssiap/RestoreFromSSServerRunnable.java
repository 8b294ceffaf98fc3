/*
 * Defers a server restore: run passes the stored filter to PurchaseManager.restoreFromSSServer, on
 * the running thread.
 */
package kr.co.sysavan.ssiap;

final class RestoreFromSSServerRunnable implements Runnable {
	final PurchaseManager manager;
	private final ResultFilter resultFilter;
	
	RestoreFromSSServerRunnable(PurchaseManager manager, ResultFilter filter)
	{
		this.manager = manager;
		this.resultFilter = filter;
	}
	
	@Override
	public final void run()
	{
		manager.restoreFromSSServer(resultFilter);
	}
}
