/*
 * Test screen for the board: the URL, app id, device id and user id fields and the two checkboxes
 * start from the board_settings preferences, with a default for each unset key. The test button's
 * click goes to a BoardSubmitListener given this activity, and saveSettings writes every field
 * back in one commit.
 */
package kr.co.sysavan.ssboard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import kr.co.sysavan.sspatcher.WebLogManager;
import kr.co.sysavan.timestablesiap_android_baidu.R;

/** Board test screen: fields are filled from the "board_settings" preferences and written back by saveSettings(). */
public class TestSSBoardActivity extends Activity {
	SharedPreferences prefs;
	EditText urlEdit, appIdEdit, deviceIdEdit, userIdEdit;
	CheckBox overviewCheckBox, overwriteCheckBox;
	final String firstPathSegment = "board", secondPathSegment = "webview";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ssboard_test_activity);
		urlEdit = (EditText) findViewById(R.id.et_url);
		appIdEdit = (EditText) findViewById(R.id.et_app_id);
		deviceIdEdit = (EditText) findViewById(R.id.et_device_id);
		userIdEdit = (EditText) findViewById(R.id.et_user_id);
		overviewCheckBox = (CheckBox) findViewById(R.id.cb_overviewmode);
		overwriteCheckBox = (CheckBox) findViewById(R.id.cb_overwriteuseragent);

		// MODE_PRIVATE keeps the file readable only by this app.
		prefs = getSharedPreferences("board_settings", MODE_PRIVATE);
		urlEdit.setText(prefs.getString("url", "http://api.board.example/"));
		appIdEdit.setText(prefs.getString("app_id", "YOUR_APP_ID"));
		// The UDID from WebLogManager is used only when no device id was saved.
		deviceIdEdit.setText(prefs.getString("device_id", WebLogManager.getUdid(this)));
		userIdEdit.setText(prefs.getString("user_id", ""));
		// Both checkboxes start unchecked until a value is saved.
		overviewCheckBox.setChecked(prefs.getBoolean("overviewmode", false));
		overwriteCheckBox.setChecked(prefs.getBoolean("overwriteuseragent", false));

		findViewById(R.id.btn_test).setOnClickListener(new BoardSubmitListener(this));
	}

	final void saveSettings() {
		// Keys match those read in onCreate; commit writes on the calling thread before returning.
		prefs.edit().putString("url", urlEdit.getText().toString())
				.putString("app_id", appIdEdit.getText().toString())
				.putString("device_id", deviceIdEdit.getText().toString())
				.putString("user_id", userIdEdit.getText().toString())
				.putBoolean("overviewmode", overviewCheckBox.isChecked())
				.putBoolean("overwriteuseragent", overwriteCheckBox.isChecked()).commit();
	}
}
