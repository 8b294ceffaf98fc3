package kr.co.sysavan.ssiap;

final class ManagerFilterRunnable implements Runnable {
	final PurchaseManager manager;
	private final ResultFilter resultFilter;
	
	ManagerFilterRunnable(PurchaseManager manager, ResultFilter filter)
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
