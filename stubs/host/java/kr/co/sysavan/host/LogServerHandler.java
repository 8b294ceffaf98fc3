package kr.co.sysavan.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the web log server (WebLogManager's upload URL, host logs.example): keeps the
 * {@code data} field of every POST and answers with {@link #status} (200 unless a test sets another).
 */
public final class LogServerHandler implements HttpHandler {
	public volatile int status = 200;
	private final List<String> received = new ArrayList<String>();

	/** Serves the log host with a new, empty handler. */
	public static LogServerHandler start() {
		LogServerHandler handler = new LogServerHandler();
		HostServer.handle("/logs.example/", handler);
		return handler;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String data = HostServer.params(ex).get("data");
		synchronized (received) {
			received.add(data);
			received.notifyAll();
		}
		HostServer.reply(ex, status, "");
	}

	/** The data of each POST received, waiting up to 10 s until there are at least count. */
	public List<String> received(int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		synchronized (received) {
			while (received.size() < count && System.currentTimeMillis() < end) {
				received.wait(100);
			}
			return new ArrayList<String>(received);
		}
	}
}
