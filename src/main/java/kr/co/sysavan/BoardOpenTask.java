package kr.co.sysavan;

import kr.co.sysavan.ssboard.BoardLauncher;
import kr.co.sysavan.ssboard.BoardRequestBuilder;

final class BoardOpenTask implements Runnable {
	
	BoardOpenTask(final BoardRequestBuilder builder) {
		boardData = builder;
	}
	
	@Override
	public final void run() {
		BoardLauncher.open(SSGameBoard.mAct, boardData);
	}
	
	private final BoardRequestBuilder boardData;
	
}
