package kr.co.sysavan.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the patch server under the update base URL that the game gives
 * ({@link #baseUrl()}): the version file {@code <cmsId>_<variant>} (notice, app_info and events as a
 * test or a script sets them), the list at {@code list} ({"version", "data": [{url, checksum}] of every file}) and the
 * files a test puts, each with its real MD5. Keeps the name of every request.
 */
public final class PatchServerHandler implements HttpHandler {
	public static final String PATH = "/patch.example/update/";
	public final Map<String, byte[]> files = new ConcurrentSkipListMap<String, byte[]>();
	public final List<String> requested = new CopyOnWriteArrayList<String>();
	public volatile String appInfo = "{\"version\":1.0,\"force_update\":0,\"notice\":\"\"}";
	public volatile String events = "[]";
	public volatile String notice = "";

	/** Serves the patch host with a new, empty handler. */
	public static PatchServerHandler start() {
		PatchServerHandler handler = new PatchServerHandler();
		HostServer.handle(PATH, handler);
		return handler;
	}

	public String baseUrl() {
		return HostServer.start() + PATH.substring(0, PATH.length() - 1);
	}

	/** The list's data: url and MD5 of every file put. */
	public String fileList() throws JSONException {
		JSONArray list = new JSONArray();
		for (Map.Entry<String, byte[]> e : files.entrySet()) {
			list.put(new JSONObject().put("url", HostServer.start() + PATH + e.getKey()).put("checksum", md5(e.getValue())));
		}
		return list.toString();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(PATH.length());
		requested.add(name);
		try {
			byte[] data = files.get(name);
			if (name.equals("list")) {
				data = list();
			} else if (name.matches(".+_(gals|galtab)")) {
				data = new JSONObject().put("version", 1).put("notice", notice)
						.put("listdata", new JSONObject().put("url", HostServer.start() + PATH + "list").put("checksum", md5(list())).put("localpath", "patch_list.json"))
						.put("app_info", new JSONObject(appInfo)).put("event", new JSONArray(events)).toString().getBytes(Charset.forName("UTF-8"));
			}
			HostServer.reply(ex, data == null ? 404 : 200, data == null ? new byte[0] : data);
		} catch (JSONException e) {
			HostServer.reply(ex, 500, e.toString());
		}
	}

	private byte[] list() throws JSONException {
		return new JSONObject().put("version", 1).put("data", fileList()).toString().getBytes(Charset.forName("UTF-8"));
	}

	public static String md5(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
