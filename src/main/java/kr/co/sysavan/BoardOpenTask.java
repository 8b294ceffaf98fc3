/*
 * Opens the board with the shared SSGameBoard activity and the request builder given at
 * construction, whenever this task runs.
 */
package kr.co.sysavan;

import kr.co.sysavan.ssboard.BoardSdk;
import kr.co.sysavan.ssboard.BoardRequestBuilder;

final class BoardOpenTask implements Runnable {
	
	BoardOpenTask(final BoardRequestBuilder builder) {
		boardData = builder;
	}
	
	@Override
	public final void run() {
		BoardSdk.openBoard(SSGameBoard.mAct, boardData);
	}
	
	private final BoardRequestBuilder boardData;
	
}
