package kr.co.sysavan.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's restore server (RestoreApi, host api.iapserver.example):
 * GET /adhoc/restore/?appid=A&ids=d1,d2 answers {"items":[…]}, the item uids kept for app A and those devices.
 */
public final class RestoreServerHandler implements HttpHandler {
	/** Item uids by app id + "/" + device id. */
	public final Map<String, List<String>> items = new ConcurrentHashMap<String, List<String>>();

	/** Serves the restore host with a new, empty handler. */
	public static RestoreServerHandler start() {
		RestoreServerHandler handler = new RestoreServerHandler();
		HostServer.handle("/api.iapserver.example/", handler);
		return handler;
	}

	public void keep(String appId, String deviceId, String itemUid) {
		String k = appId + "/" + deviceId;
		items.putIfAbsent(k, new ArrayList<String>());
		items.get(k).add(itemUid);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = HostServer.params(ex);
		StringBuilder out = new StringBuilder();
		for (String id : p.get("ids").split(",")) {
			List<String> kept = items.get(p.get("appid") + "/" + id);
			for (String uid : kept == null ? new ArrayList<String>() : kept) {
				out.append(out.length() == 0 ? "\"" : ",\"").append(uid).append('"');
			}
		}
		HostServer.reply(ex, 200, "{\"items\":[" + out + "]}");
	}
}
