/*
 * Robolectric test with two checks. Storing a pair through CacheStoreRunnable persists it through
 * PreferenceHelper. Prefetching a key that exists only in preferences loads it into KeyValueCache.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import kr.co.sysavan.contacts.KeyValueCache;
import kr.co.sysavan.contacts.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyValueCacheTest {

	@Test
	public void storedPairIsKeptAndAKeptPairIsPrefetched() {
		TestGame.start();
		new CacheStoreRunnable("level", "12").run();
		assertEquals("12", PreferenceHelper.getString("level", null));
		PreferenceHelper.putString("kept", "v");
		// A direct preference write does not fill the cache, so the later contains check is
		// meaningful.
		assertFalse(KeyValueCache.contains("kept"));
		new PrefetchRunnable("kept", "kept").run();
		assertTrue(KeyValueCache.contains("kept"));
	}
}
