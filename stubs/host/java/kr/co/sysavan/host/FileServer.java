package kr.co.sysavan.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the content servers the game downloads from: static files from memory, with
 * {@code Range: bytes=N-} answered by 206. Keeps the Range header of each request.
 */
public final class FileServer implements HttpHandler {
	public static final String PATH = "/content.host/";
	public static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	public static final List<String> ranges = new CopyOnWriteArrayList<String>();
	/** When set, each reply stops after half its bytes until this opens. */
	public static volatile CountDownLatch hold;

	/** Serves data under that name; returns its URL. */
	public static String serve(String name, byte[] data) {
		HostServer.handle(PATH, new FileServer());
		files.put(name, data);
		return HostServer.start() + PATH + name;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		byte[] data = files.get(ex.getRequestURI().getPath().substring(PATH.length()));
		if (data == null) {
			HostServer.reply(ex, 404, "");
			return;
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		ranges.add(String.valueOf(range));
		int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
		if (range != null) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		}
		ex.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
		OutputStream out = ex.getResponseBody();
		int half = from + (data.length - from) / 2;
		out.write(data, from, half - from);
		out.flush();
		CountDownLatch latch = hold;
		if (latch != null) {
			try {
				latch.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		out.write(data, half, data.length - half);
		out.close();
	}
}
