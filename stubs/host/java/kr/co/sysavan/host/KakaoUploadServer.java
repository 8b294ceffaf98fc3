package kr.co.sysavan.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Kakao's upload server (up.api1.kage.kakao.com/upload/game-sdk/): keeps each uploaded file under its name. */
public final class KakaoUploadServer implements HttpHandler {
	public static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	static void start() {
		HostServer.handle("/up.api1.kage.kakao.com/", new KakaoUploadServer());
		files.clear();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		byte[] body = HostServer.body(ex);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		Matcher token = Pattern.compile("name=\"access_token\".*?\r\n\r\n([^\r]*)", Pattern.DOTALL).matcher(text);
		Matcher file = Pattern.compile("name=\"file_1\"; filename=\"([^\"]+)\".*?\r\n\r\n", Pattern.DOTALL).matcher(text);
		if (!token.find() || !KakaoServer.accessTokens.containsKey(token.group(1)) || !file.find()) {
			HostServer.reply(ex, 401, "");
			return;
		}
		files.put(file.group(1), Arrays.copyOfRange(body, file.end(), text.indexOf("\r\n--", file.end())));
		try {
			HostServer.reply(ex, 200, new JSONObject().put("access_key", UUID.randomUUID().toString())
					.put("info", new JSONObject().put("original", new JSONObject().put("filename", file.group(1)))).toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
