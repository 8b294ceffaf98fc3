package kr.co.sysavan.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the push server (push.server.example): c2dm.php keeps each registration by its
 * deviceuid and answers OK (or 500 while {@link #refuse} counts down); image.png is a small PNG for
 * big-picture pushes.
 */
public final class PushServer implements HttpHandler {
	public static final String PATH = "/push.server.example/";
	public static final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<String, Map<String, String>>();
	public static volatile int refuse;

	/** Serves the push server; returns the URL of its image. */
	public static String start() {
		HostServer.handle(PATH, new PushServer());
		return HostServer.start() + PATH + "image.png";
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		if (ex.getRequestURI().getPath().endsWith("/image.png")) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
			HostServer.reply(ex, 200, png.toByteArray());
			return;
		}
		Map<String, String> params = HostServer.params(ex);
		if (refuse > 0) {
			refuse--;
			HostServer.reply(ex, 500, "");
			return;
		}
		registrations.put(String.valueOf(params.get("deviceuid")), params);
		HostServer.reply(ex, 200, "OK");
	}
}
