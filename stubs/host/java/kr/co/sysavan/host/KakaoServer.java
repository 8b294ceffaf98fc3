package kr.co.sysavan.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Kakao's auth server (oauth/token), API server (users/me, friends, logout, unregister,
 * KakaoLink chat messages, story posts) and story template server, plain: users and tokens in
 * memory; it issues no authorization codes. Every other user known here is an app friend of a user.
 * users/me gives a friends caching interval of CACHING_INTERVAL ms.
 */
public final class KakaoServer implements HttpHandler {
	static final long CACHING_INTERVAL = 1000;
	static final Map<String, String> users = new ConcurrentHashMap<String, String>();
	static final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();
	static final Map<String, String> refreshTokens = new ConcurrentHashMap<String, String>();
	/** The parameters last received on each path (below the original host). */
	public static final Map<String, Map<String, String>> last = new ConcurrentHashMap<String, Map<String, String>>();

	public static void start() {
		KakaoServer server = new KakaoServer();
		HostServer.handle("/auth.kakao.com/", server);
		HostServer.handle("/api.kakao.com/", server);
		HostServer.handle("/api-playgame.kakao.com/", server);
		KakaoGameServer.start();
		users.clear();
		accessTokens.clear();
		refreshTokens.clear();
		last.clear();
	}

	/** A user signs in on the auth page: access and refresh token. */
	public static String[] signIn(String userId, String nickname) {
		users.put(userId, nickname);
		return issue(userId);
	}

	public static boolean holdsToken(String accessToken) {
		return accessTokens.containsKey(accessToken);
	}

	public static boolean holdsUser(String userId) {
		return users.containsKey(userId);
	}

	static String[] issue(String userId) {
		String[] tokens = {UUID.randomUUID().toString(), UUID.randomUUID().toString()};
		accessTokens.put(tokens[0], userId);
		refreshTokens.put(tokens[1], userId);
		return tokens;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/[^/]+", "");
		Map<String, String> p = HostServer.params(ex);
		last.put(path, p);
		try {
			if (path.equals("/oauth/token")) {
				// Only the refresh_token is read; the grant_type that an OAuth 2.0 refresh request
				// must carry goes unchecked here.
				String user = refreshTokens.remove(String.valueOf(p.get("refresh_token")));
				if (user == null) {
					HostServer.reply(ex, 400, "{\"error\":\"invalid_grant\"}");
				} else {
					String[] t = issue(user);
					HostServer.reply(ex, 200, new JSONObject().put("access_token", t[0]).put("refresh_token", t[1]).toString());
				}
				return;
			}
			String user = accessTokens.get(String.valueOf(p.get("access_token")));
			JSONObject out = new JSONObject().put("status", 0);
			if (user == null) {
				HostServer.reply(ex, 401, "invalid access token");
				return;
			} else if (path.equals("/v1/users/me.json")) {
				out.put("user_id", user).put("nickname", users.get(user)).put("caching_interval", CACHING_INTERVAL);
			} else if (path.equals("/v1/friends.json")) {
				JSONArray friends = new JSONArray();
				for (Map.Entry<String, String> u : new TreeMap<String, String>(users).entrySet()) {
					if (!u.getKey().equals(user)) {
						friends.put(new JSONObject().put("user_id", u.getKey()).put("nickname", u.getValue()));
					}
				}
				out.put("app_friends_info", friends).put("friends_info", new JSONArray());
			} else if (path.equals("/v1/story_feed/templates.json")) {
				out.put("story_feed", new JSONArray().put(new JSONObject().put("id", p.get("ids")).put("scrap", "scrap of " + p.get("ids"))
						.put("enabled", true).put("message", "")));
			} else if (path.equals("/v1/chats/link_v3.json") || path.equals("/v1/story/post.json")) {
				// kept in last
			} else if (path.equals("/v1/accounts/logout.json")) {
				accessTokens.remove(p.get("access_token"));
			} else if (path.equals("/v1/accounts/unregister.json")) {
				users.remove(user);
				accessTokens.values().removeAll(Collections.singleton(user));
				refreshTokens.values().removeAll(Collections.singleton(user));
			} else {
				HostServer.reply(ex, 404, "");
				return;
			}
			HostServer.reply(ex, 200, out.toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
