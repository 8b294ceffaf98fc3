/*
 * Runs PlayerApi against PlayerServerHandler, an HTTP handler that records players and meta
 * values. Callbacks arrive on other threads and are handed to the test through a blocking queue.
 */
package kr.co.sysavan.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import kr.co.sysavan.TestGame;
import kr.co.sysavan.host.PlayerServerHandler;
import kr.co.sysavan.sspatcher.WebLogManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerApiTest {
	/**
	 * A capacity of 4 is more than the three answers any test waits for.
	 */
	private final BlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(4);
	private PlayerServerHandler server;
	private PlayerApi api;

	@Before
	public void setUp() {
		server = PlayerServerHandler.start();
		// Clears PlayerApi's static context and instances so that init takes this test's
		// Application.
		TestGame.resetPurchases();
		PlayerApi.init(RuntimeEnvironment.getApplication());
		api = PlayerApi.getInstance("Game");
	}

	/**
	 * ArrayBlockingQueue rejects null, so a callback with nothing to hand over adds NONE, and
	 * answer turns it back into null.
	 */
	private static final Object NONE = new Object();

	private Object answer() throws InterruptedException {
		// poll also returns null after 10 seconds, so a timeout and a NONE answer look the same.
		Object a = answers.poll(10, TimeUnit.SECONDS);
		return a == NONE ? null : a;
	}

	@Test
	public void registerThenSetAndGetMeta() throws Exception {
		api.register(ok -> answers.add(ok));
		assertEquals(true, answer());
		String pk = PlayerServerHandler.publicKey("game", WebLogManager.getUdid(RuntimeEnvironment.getApplication()));
		assertEquals(pk, api.getPublicKey());

		api.setMeta("save", JsonWrapper.fromString("{\"level\":3}"), () -> answers.add(NONE));
		answer();
		// The server stores meta under the public key, a slash, and the meta name.
		assertEquals("{\"level\":3}", server.meta.get(pk + "/save"));

		api.getMeta("save", (ok, value) -> answers.add(ok ? value : NONE));
		assertEquals(3, ((JsonWrapper) answer()).getObject().optInt("level"));
	}

	@Test
	public void refusedAnswersFailAndKeepNoKeys() throws Exception {
		// When every answer is 500, register reports false, no key is kept, and getMeta answers
		// without a value.
		server.status = 500;
		api.register(ok -> answers.add(ok));
		assertEquals(false, answer());
		assertNull(api.getPublicKey());

		api.getMeta("save", (ok, value) -> answers.add(ok ? value : NONE));
		assertNull(answer());
		assertTrue(server.players.isEmpty());
	}
}
