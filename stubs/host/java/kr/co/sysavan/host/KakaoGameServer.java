package kr.co.sysavan.host;

import com.kakao.api.util.SimpleEncryption;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Kakao's game API (gameapi.kakao.com/v1), plain: each player's hearts, score, exp and
 * message block as last sent, game messages in the receiver's inbox. Encrypted values (ts keyed by
 * the user id, the others by ts) are read back through the SimpleEncryption stand-in.
 */
public final class KakaoGameServer implements HttpHandler {
	static final int MAX_HEART = 5, HEART_REGEN_INTERVAL = 300;
	public static final Map<String, JSONObject> players = new ConcurrentHashMap<String, JSONObject>();
	public static final Map<String, JSONArray> inboxes = new ConcurrentHashMap<String, JSONArray>();
	/** The parameters last received on each path (below /v1), encrypted values as sent. */
	public static final Map<String, Map<String, String>> last = new ConcurrentHashMap<String, Map<String, String>>();

	static void start() {
		HostServer.handle("/gameapi.kakao.com/", new KakaoGameServer());
		KakaoUploadServer.start();
		players.clear();
		inboxes.clear();
		last.clear();
	}

	public static JSONArray inbox(String userId) {
		return inboxes.computeIfAbsent(userId, k -> new JSONArray());
	}

	static String decrypt(String value, String key) {
		byte[] b = Base64.getDecoder().decode(value);
		return new String(SimpleEncryption.encryptKtByte(b, b.length, key, key.length()), StandardCharsets.UTF_8);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/[^/]+/v1", "");
		Map<String, String> p = HostServer.params(ex);
		last.put(path, p);
		String user = KakaoServer.accessTokens.get(String.valueOf(p.get("access_token")));
		if (user == null) {
			HostServer.reply(ex, 401, "invalid access token");
			return;
		}
		try {
			long now = System.currentTimeMillis() / 1000;
			String ts = p.containsKey("ts") ? decrypt(p.get("ts"), user) : null;
			JSONObject me = players.get(user);
			if (me == null) {
				me = new JSONObject().put("user_id", user).put("nickname", KakaoServer.users.get(user)).put("heart", MAX_HEART)
						.put("heart_regen_starts_at", 0).put("season_score", 0).put("exp", 0).put("message_block", false);
				players.put(user, me);
			}
			JSONObject out = new JSONObject().put("status", 0);
			switch (path) {
			case "/game.json":
				out.put("max_heart", MAX_HEART).put("rechargeable_heart", MAX_HEART).put("heart_regen_interval", HEART_REGEN_INTERVAL);
				break;
			case "/user.json":
				out = new JSONObject(me.toString()).put("status", 0).put("server_time", now);
				break;
			case "/friends.json":
				out.put("app_friends", new JSONArray(players.values())).put("friends", new JSONArray());
				break;
			case "/leaderboards/default.json":
				out.put("leaderboard", new JSONArray(players.values()));
				break;
			case "/messages.json":
				out.put("messages", inbox(user));
				break;
			case "/messages/accept.json":
			case "/messages/accept_all.json":
				List<String> ids = Arrays.asList(String.valueOf(p.get("ids[]")).split(","));
				JSONArray kept = new JSONArray();
				for (int i = 0; i < inbox(user).length() && path.endsWith("/accept.json"); i++) {
					if (!ids.contains(inbox(user).getJSONObject(i).getString("message_id"))) {
						kept.put(inbox(user).get(i));
					}
				}
				inboxes.put(user, kept);
				break;
			case "/messages_v3/game.json":
				inbox(p.get("receiver_id")).put(new JSONObject().put("message_id", UUID.randomUUID().toString()).put("sender_id", user)
						.put("heart", Integer.parseInt(decrypt(p.get("heart"), ts))).put("game_msg", p.get("game_msg"))
						.put("template_id", p.get("template_id")).put("metainfo", new JSONObject(p.get("metainfo"))));
				// fall through
			case "/messages_v3/invite.json":
				out.put("message_sent_at", now).put("receiver_id", p.get("receiver_id"));
				break;
			case "/user/use_heart.json":
				me.put("heart", me.getInt("heart") - Integer.parseInt(p.get("heart_count"))).put("heart_regen_starts_at", now);
				out.put("update_token", UUID.randomUUID().toString());
				break;
			case "/user/update.json":
			case "/user/update_result.json":
				for (String[] f : new String[][] {{"heart", "heart"}, {"current_heart", "current_heart"}, {"score", "season_score"}, {"exp", "exp"}}) {
					if (p.containsKey(f[0])) {
						me.put(f[1], Integer.parseInt(decrypt(p.get(f[0]), ts)));
					}
				}
				break;
			case "/user/block_message.json":
				me.put("message_block", Boolean.parseBoolean(p.get("block")));
				out.put("block_message", me.getBoolean("message_block")).put("user_id", user);
				break;
			case "/user/delete.json":
				players.remove(user);
				inboxes.remove(user);
				break;
			default:
				HostServer.reply(ex, 404, "");
				return;
			}
			HostServer.reply(ex, 200, out.toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
