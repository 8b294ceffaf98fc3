package kr.co.sysavan.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Host stand-in for the SDK's servers: one HTTP server on 127.0.0.1 at a free port. Each API
 * family registers one handler under the original host name; {@link #start()} sets the
 * {@code sdk.server} property that the SDK's fixed URLs go through.
 */
public final class HostServer {
	private static HttpServer server;
	/** Prints each request as it comes (the launcher sets it). */
	static volatile boolean log;

	private HostServer() {
	}

	/** Starts the server once and sets {@code sdk.server}; returns its base URL. */
	public static synchronized String start() {
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("sdk.server", base);
		return base;
	}

	/** Serves {@code /host/...} (a path under the original host name) with that handler. */
	public static synchronized void handle(String path, HttpHandler handler) {
		start();
		try {
			server.removeContext(path);
		} catch (IllegalArgumentException notYet) {
			// first registration
		}
		server.createContext(path, ex -> {
			if (log) {
				System.out.println("server " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
			}
			handler.handle(ex);
		});
	}

	public static byte[] body(HttpExchange ex) throws IOException {
		return read(ex.getRequestBody());
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] read(InputStream in) throws IOException {
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int k; (k = is.read(buf)) > 0;) {
				out.write(buf, 0, k);
			}
			return out.toByteArray();
		}
	}

	/** Parses a query string or a form-encoded body. */
	public static Map<String, String> form(String encoded) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (encoded == null || encoded.length() == 0) {
			return map;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			try {
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return map;
	}

	/** The query and the form-encoded body of a request, together. */
	public static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> map = form(ex.getRequestURI().getRawQuery());
		map.putAll(form(new String(body(ex), Charset.forName("UTF-8"))));
		return map;
	}

	public static void reply(HttpExchange ex, int status, byte[] data) throws IOException {
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	public static void reply(HttpExchange ex, int status, String text) throws IOException {
		reply(ex, status, text.getBytes(Charset.forName("UTF-8")));
	}
}
