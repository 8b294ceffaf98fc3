/*
 * Runnable that calls the native SSGameBoard.onSSGameBoardRefresh when run and keeps its listener.
 */
package kr.co.sysavan;

final class BoardRefreshTask implements Runnable {
	
	BoardRefreshTask(final BoardRefreshListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		SSGameBoard.onSSGameBoardRefresh();
	}
	
	final BoardRefreshListener owner;
	
}
