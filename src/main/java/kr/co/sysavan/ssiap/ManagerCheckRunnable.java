package kr.co.sysavan.ssiap;

final class ManagerCheckRunnable implements Runnable {
	final PurchaseManager manager;
	private final ResultFilter resultFilter;
	
	ManagerCheckRunnable(PurchaseManager manager, ResultFilter filter)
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
