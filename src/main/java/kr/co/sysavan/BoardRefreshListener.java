/*
 * Forwards each board refresh event to SSGameBoard's message queue as a BoardRefreshTask.
 */
package kr.co.sysavan;

import kr.co.sysavan.ssboard.RefreshListener;

final class BoardRefreshListener implements RefreshListener {
	
	@Override
	public final void onRefresh() {
		SSGameBoard.mQueueMessage.run(new BoardRefreshTask(this));
	}
	
}
