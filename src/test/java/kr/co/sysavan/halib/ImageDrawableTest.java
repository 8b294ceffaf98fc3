package kr.co.sysavan.halib;

import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import kr.co.sysavan.timestablesiap_android_baidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDrawableTest {

	/** A caller that asks for the cached lookup gets it: the drawable is a listener of its entry, told when the load lands. */
	@Test
	public void drawablesTakeTheCallersFlags() {
		ImageManager cache = new ImageManager();
		Resources res = RuntimeEnvironment.getApplication().getResources();
		ImageDrawable fromRes = ImageDrawable.fromResource(cache, res, R.drawable.icon, true, false);
		ImageDrawable fromBytes = ImageDrawable.fromByteArray(cache, new byte[] { 1, 2, 3 }, true, false);
		for (ImageDrawable d : new ImageDrawable[] { fromRes, fromBytes }) {
			assertTrue(d.entry.key, d.entry.listeners.containsKey(d));
		}
	}
}
