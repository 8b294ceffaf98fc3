package kr.co.sysavan.ssboard;

import android.content.DialogInterface;

/** 리퀘스트 to 보드엑티비티로 날리는 버튼 콜백 */
final class BoardDialogClickListener implements DialogInterface.OnClickListener {
	
	/** 보드 요청 데이터 */
	private final BoardRequestBuilder request;

	/** 부모 클래스 */
	final BoardSubmitListener submitListener;
	
	/**
	 * 생성자.
	 * @param submitListener 부모 클래스
	 * @param request 보드 요청 데이터
	 */
	BoardDialogClickListener(final BoardSubmitListener submitListener, final BoardRequestBuilder request) {
		this.submitListener = submitListener;
		this.request = request;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Uses the builder captured when the dialog was shown, so later field edits do not change
		// the request.
		BoardSdk.openBoard(submitListener.activity, request);
	}
}
