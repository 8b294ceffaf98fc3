/*
 * Checks SSGameProperty against its SharedPreferences file named SSGameProperty. By default a
 * stored value does not appear as plain text in the file, yet it reads back intact. Absent keys
 * give the fallback, while a stored empty string is returned instead of the fallback. After
 * setEncryptMode(false), values are stored exactly as given.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSGamePropertyTest {
	@Test
	public void storesAndReadsBackPlainAndEncrypted() {
		SharedPreferences prefs = TestGame.start().getSharedPreferences("SSGameProperty", 0);
		SSGameProperty.setString("kt_access_token", "secret token");
		assertFalse(prefs.getString("kt_access_token", "").contains("secret"));
		assertEquals("secret token", SSGameProperty.getString("kt_access_token", null));
		assertEquals("fallback", SSGameProperty.getString("absent", "fallback"));
		SSGameProperty.setString("nick", "");
		assertEquals("", SSGameProperty.getString("nick", "fallback"));

		SSGameProperty.setEncryptMode(false);
		SSGameProperty.setString("name", "plain value");
		assertEquals("plain value", prefs.getString("name", null));
		assertEquals("plain value", SSGameProperty.getString("name", null));
	}
}
