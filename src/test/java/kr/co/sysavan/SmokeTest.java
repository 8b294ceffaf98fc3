package kr.co.sysavan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void appStarts() {
		assertEquals("kr.co.sysavan.timestablesiap_android_baidu", RuntimeEnvironment.getApplication().getPackageName());
		RuntimeEnvironment.getApplication().getResources().getDrawable(kr.co.sysavan.timestablesiap_android_baidu.R.drawable.icon, null);
	}
}
