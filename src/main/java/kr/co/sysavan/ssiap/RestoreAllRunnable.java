/*
 * Defers a restore: run hands the stored result filter to PurchaseManager.restoreAll.
 */
package kr.co.sysavan.ssiap;

final class RestoreAllRunnable implements Runnable {
	final PurchaseManager manager;
	private final ResultFilter resultFilter;
	
	RestoreAllRunnable(PurchaseManager manager, ResultFilter filter)
	{
		this.manager = manager;
		this.resultFilter = filter;
	}
	@Override
	public final void run()
	{
		manager.restoreAll(resultFilter);
	}
}
