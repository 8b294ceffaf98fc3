package kr.co.sysavan.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's player server (PlayerApi, host player.service.example): register gives each
 * realm and device one player; set_meta keeps a value per player and key, get_meta answers it ("{}"
 * when none). Any status but 200 set by a test refuses every request.
 */
public final class PlayerServerHandler implements HttpHandler {
	public volatile int status = 200;
	/** Meta values by public key + "/" + key. */
	public final Map<String, String> meta = new ConcurrentHashMap<String, String>();
	/** Public keys by private key, one per registered player. */
	public final Map<String, String> players = new ConcurrentHashMap<String, String>();

	/** Serves the player host with a new, empty handler. */
	public static PlayerServerHandler start() {
		PlayerServerHandler handler = new PlayerServerHandler();
		HostServer.handle("/player.service.example/", handler);
		return handler;
	}

	public static String publicKey(String realm, String deviceId) {
		return "pk-" + realm + "-" + deviceId;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/player.service.example".length());
		Map<String, String> p = HostServer.params(ex);
		if (status != 200) {
			HostServer.reply(ex, status, "");
		} else if (path.equals("/register/")) {
			String pk = publicKey(p.get("realm"), p.get("device_id"));
			players.put("sk" + pk.substring(2), pk);
			HostServer.reply(ex, 200, String.format("{\"public_key\":\"%s\",\"private_key\":\"sk%s\",\"name\":\"player\",\"realm\":\"%s\",\"new\":true}",
					pk, pk.substring(2), p.get("realm")));
		} else if (path.equals("/get_meta")) {
			String value = meta.get(p.get("public_key") + "/" + p.get("key"));
			HostServer.reply(ex, 200, value == null ? "{}" : value);
		} else if (path.equals("/set_meta/") && players.containsKey(p.get("private_key"))) {
			meta.put(players.get(p.get("private_key")) + "/" + p.get("key"), p.get("value"));
			HostServer.reply(ex, 200, "{\"success\":true}");
		} else {
			HostServer.reply(ex, 200, "{\"success\":false}");
		}
	}
}
