package kr.co.sysavan.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the service API server (SsApiClient's base, host api.sysavan.co.kr), plain: register
 * gives keys, metas are kept per player and key, events are listed and applied with counts per player,
 * counters are counted, Kakao payments are kept and answered. While {@link #refuse} is set every
 * request gets 503.
 */
public final class ServiceApiHandler implements HttpHandler {
	public static final class Player {
		public String publicKey, privateKey, name;
		public final Map<String, String> metas = new HashMap<String, String>();
		public final Map<Integer, Integer> applied = new HashMap<Integer, Integer>();
	}

	public volatile boolean refuse;
	/** Players by the identity they registered with: device id, "kakao:"+user id, "facebook:"+user id. */
	public final Map<String, Player> players = new HashMap<String, Player>();
	/** Events offered: each a JSON object with "id" and, if wanted, "allow_multiple". */
	public final List<JSONObject> events = new ArrayList<JSONObject>();
	public final Map<String, Integer> counters = new HashMap<String, Integer>();
	public final List<Map<String, String>> payments = new ArrayList<Map<String, String>>();

	/** Serves the service API host with a new, empty handler. */
	public static ServiceApiHandler start() {
		ServiceApiHandler handler = new ServiceApiHandler();
		HostServer.handle("/api.sysavan.co.kr/", handler);
		return handler;
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/api.sysavan.co.kr".length());
		Map<String, String> p = HostServer.params(ex);
		if (refuse) {
			HostServer.reply(ex, 503, "");
			return;
		}
		try {
			HostServer.reply(ex, 200, answer(path, p).toString());
		} catch (Exception e) {
			HostServer.reply(ex, 400, String.valueOf(e));
		}
	}

	private Object answer(String path, Map<String, String> p) throws Exception {
		JSONObject out = new JSONObject();
		if (path.equals("/player/register/")) {
			return register(p.get("device_id"), p);
		} else if (path.startsWith("/player/connect/") && path.endsWith("/register/")) {
			return register(path.split("/")[3] + ":" + p.get("user_id"), p);
		} else if (path.equals("/player/connect/kakao/payment/")) {
			payments.add(p);
			return out.put("success", true);
		} else if (path.startsWith("/player/connect/") && path.endsWith("/meta/")) {
			Player pl = players.get(path.split("/")[3] + ":" + p.get("user_id"));
			return out.put(p.get("key"), pl == null ? null : pl.metas.get(p.get("key"))).put("_tag", p.get("_tag"));
		} else if (path.equals("/player/get_meta")) {
			return out.put(p.get("key"), byKey(p.get("public_key")).metas.get(p.get("key")));
		} else if (path.equals("/player/set_meta/")) {
			Player pl = byKey(p.get("private_key"));
			pl.metas.put(p.get("key"), p.get("value"));
			out.put("success", true).put("_tag", p.get("_tag"));
			return p.containsKey("getkey") ? out.put(p.get("getkey"), pl.metas.get(p.get("getkey"))) : out;
		} else if (path.equals("/player/clear_meta/")) {
			byKey(p.get("private_key")).metas.remove(p.get("key"));
			return out.put("success", true);
		} else if (path.equals("/event/")) {
			Player pl = byKey(p.get("public_key"));
			JSONArray list = new JSONArray();
			for (JSONObject e : events) {
				Integer n = pl.applied.get(e.getInt("id"));
				list.put(new JSONObject(e.toString()).put("applied_count", n == null ? 0 : n));
			}
			return list;
		} else if (path.equals("/event/apply/")) {
			Player pl = byKey(p.get("private_key"));
			int id = Integer.parseInt(p.get("event_id"));
			for (JSONObject e : events) {
				if (e.getInt("id") == id) {
					Integer n = pl.applied.get(id);
					pl.applied.put(id, n == null ? 1 : n + 1);
					return out.put("success", true).put("count", pl.applied.get(id));
				}
			}
			return out.put("success", false);
		} else if (path.startsWith("/counter/")) {
			String key = path.substring("/counter/".length());
			Integer n = counters.get(key);
			n = (n == null ? 0 : n) + (p.containsKey("value") ? Integer.parseInt(p.get("value")) : 0);
			counters.put(key, n);
			return out.put("value", n);
		}
		throw new IllegalArgumentException("no such call: " + path);
	}

	private JSONObject register(String identity, Map<String, String> p) throws Exception {
		Player pl = players.get(identity);
		boolean isNew = pl == null;
		if (isNew) {
			pl = new Player();
			int n = players.size() + 1;
			pl.publicKey = "pub" + n;
			pl.privateKey = "priv" + n;
			pl.name = "player" + n;
			players.put(identity, pl);
		}
		return new JSONObject().put("public_key", pl.publicKey).put("private_key", pl.privateKey)
				.put("name", pl.name).put("realm", p.get("realm")).put("new", isNew);
	}

	private Player byKey(String key) {
		for (Player pl : players.values()) {
			if (key != null && (key.equals(pl.publicKey) || key.equals(pl.privateKey))) {
				return pl;
			}
		}
		throw new IllegalArgumentException("unknown player key: " + key);
	}
}
