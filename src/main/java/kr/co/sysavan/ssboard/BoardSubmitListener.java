package kr.co.sysavan.ssboard;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * BoardSubmitListener
 * 버튼 클릭시 입력 데이터로 request 객체를 생성하여 확인창을 띄움
 */
final class BoardSubmitListener implements View.OnClickListener {
	
	/** Target Activity */
	final TestSSBoardActivity activity;
	
	/**
	 * 생성자.
	 * @param activity 대상 액티비티
	 */
	BoardSubmitListener(final TestSSBoardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {

		// 현재 입력값으로 setting 저장
		activity.saveSettings();

		// Settings are saved first, so the stored values match the request built from the same
		// fields.
		BoardRequestBuilder builder = new BoardRequestBuilder();

		// UrlScheme호출로 생성된 경우
		final Intent intent = activity.getIntent();

		// Values from the launching URI are applied before the field values set below.
		if ((null != intent) && (null != intent.getData())) {
			final Uri uri = intent.getData();
			builder.setFromUri(uri);
		}

		// 파라미터 셋팅
		builder.setBaseUrl(String.format("%s%s/%s/", activity.urlEdit.getText().toString(), activity.firstPathSegment, 
				activity.secondPathSegment)).setAppId(activity.appIdEdit.getText().toString()).setDeviceId(
				activity.deviceIdEdit.getText().toString()).setUserId(activity.userIdEdit.getText().toString());

		// 파라미터 수정용 개발버전 체크값
		builder.putParam("overview", (activity.overviewCheckBox.isChecked()) ? "true" : "false");
		builder.putParam("overwriteuseragent", (activity.overwriteCheckBox.isChecked()) ? "true" : "false");

		final String url = builder.buildUrl(activity);

		// Nothing opens until DO! is pressed; the message shows the built URL.
		new AlertDialog.Builder(activity).setMessage(url)
				.setPositiveButton("DO!",
						new BoardDialogClickListener(this, builder)).show();
	}
}
