/*
 * Calls SSGameIServiceAPI against a local ServiceApiHandler and reads the callbacks the game
 * receives through NativeCalls. The tests cover registering to a realm or through registerKakao,
 * setting and reading player meta, listing and applying an event, a counter, a payment notice, and
 * a server that refuses requests. Every request is followed by next, which waits for the named
 * callback and then clears all recorded calls, so each test must read callbacks in the order it
 * makes requests.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.host.ServiceApiHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSGameIServiceAPITest {
	private ServiceApiHandler server;

	@Before
	public void setUp() {
		server = ServiceApiHandler.start();
		TestGame.start();
	}

	/** The args of the next call of that native, waiting up to 10 s. */
	private static Object[] next(String name) throws InterruptedException {
		name = "SSGameIServiceAPI." + name;
		long end = System.currentTimeMillis() + 10000;
		// Polls every 20 ms for up to 10 s without idling the main looper.
		while (NativeCalls.named(name).isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		Object[] args = NativeCalls.last(name).args;
		// Clearing means a later next for the same name waits for a new call, not the one just
		// read.
		NativeCalls.clear();
		return args;
	}

	@Test
	public void registerThenSetAndReadMeta() throws Exception {
		SSGameIServiceAPI.registerPlayer("realm1");
		assertArrayEquals(new Object[] { true, true }, next("onPlayerRegisterToRealm"));
		SSGameIServiceAPI.setPlayerMetaByKey("score", "42");
		assertArrayEquals(new Object[] { true }, next("onPlayerSetMetaByKey"));
		// The server holds one player, whose metas map now maps score to 42.
		assertEquals("42", server.players.values().iterator().next().metas.get("score"));

		SSGameIServiceAPI.getPlayerMetaByKey("score");
		Object[] got = next("onPlayerGetMetaByKey");
		assertEquals(true, got[0]);
		// Arg 1 is a JSON object keyed by meta name.
		assertEquals("42", new JSONObject((String) got[1]).getString("score"));
		assertEquals(got[1], SSGameIServiceAPI.getMetaValue("score"));
		assertFalse(SSGameIServiceAPI.mInfo.get("score").contains("42"));
	}

	@Test
	public void registerWithKakaoAndReadKakaoMeta() throws Exception {
		SSGameIServiceAPI.registerKakao("realm1", "k77", "token", "client", "1.0");
		assertArrayEquals(new Object[] { true, true }, next("onPlayerRegisterToKakao"));
		SSGameIServiceAPI.setPlayerMetaByKey("level", "5");
		next("onPlayerSetMetaByKey");

		SSGameIServiceAPI.getPlayerMetaByKakaoId("k77", "client", "level", "t1");
		Object[] got = next("onPlayerGetMetaByKakaoId");
		assertEquals(true, got[0]);
		assertEquals("5", new JSONObject((String) got[1]).getString("level"));
		// The last argument, t1, comes back unchanged as arg 2.
		assertEquals("t1", got[2]);
		assertEquals(got[1], SSGameIServiceAPI.getKakaoMetaValue("k77"));
	}

	@Test
	public void listAndApplyEvent() throws Exception {
		server.events.add(new JSONObject().put("id", 3));
		SSGameIServiceAPI.registerPlayer("realm1");
		next("onPlayerRegisterToRealm");
		SSGameIServiceAPI.getEventList(false);
		Object[] list = next("onEventList");
		assertEquals(3, new JSONArray((String) list[1]).getJSONObject(0).getInt("id"));

		SSGameIServiceAPI.applyEvent(3);
		// Args are success, event id 3 and 1; after that, the same list request returns the JSON
		// text [] as arg 1.
		assertArrayEquals(new Object[] { true, 3, 1 }, next("onEventApply"));
		// applied once and not allow_multiple: no longer open to this player
		SSGameIServiceAPI.getEventList(false);
		assertArrayEquals(new Object[] { true, "[]" }, next("onEventList"));
	}

	@Test
	public void recordAndReadCounter() throws Exception {
		SSGameIServiceAPI.recordCounter("visits", 32400, "", "");
		// The first record gives 1, and the read afterwards still gives 1, so reading does not
		// count.
		assertArrayEquals(new Object[] { true, "visits", 1 }, next("onCounter"));
		SSGameIServiceAPI.getCounter("visits");
		assertArrayEquals(new Object[] { true, "visits", 1 }, next("onCounter"));
	}

	@Test
	public void kakaoPaymentNotice() throws Exception {
		SSGameIServiceAPI.sendPaymentToKakao("k77", "client", "android", "os", "1200", "KRW", "KR");
		assertArrayEquals(new Object[] { true }, next("onSendPaymentToKakao"));
		assertEquals("1200", server.payments.get(0).get("price"));
	}

	@Test
	public void refusedRequestReachesTheGameAsFailure() throws Exception {
		// With refuse set, both flags of the register callback and the clear callback's flag come
		// back false.
		server.refuse = true;
		SSGameIServiceAPI.registerPlayer("realm1");
		assertArrayEquals(new Object[] { false, false }, next("onPlayerRegisterToRealm"));
		SSGameIServiceAPI.clearPlayerMetaByKey("score");
		assertEquals(false, next("onPlayerClearMetaByKey")[0]);
	}
}
