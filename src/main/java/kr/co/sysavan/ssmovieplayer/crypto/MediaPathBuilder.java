/*
 * Runs a loopback HTTP server for the player and builds the paths it serves. start records the
 * context, root directory and listener and binds on a new thread; once bound, ready is set, the
 * listener is called on its own thread, and each accepted connection is served on a thread of its
 * own. serve reads the request line and any Range header, opens the named source through open, and
 * answers 404, 416, 200 or 206, streaming the bytes asked for. stop closes the socket, which ends
 * the accept loop.
 */
package kr.co.sysavan.ssmovieplayer.crypto;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

import kr.co.sysavan.android_npk2.NPKEntry;
import kr.co.sysavan.android_npk2.NPKHelper;
import kr.co.sysavan.android_npk2.SSNPKHelper;

/**
 * The local media server the player reads from: an HTTP server on 127.0.0.1 serving assets, raw
 * resources, files and NPK package entries, with Range requests. Each path built here names its
 * source as URL-encoded segments after getBaseUrl(): /asset/name, /raw/id, /file/path,
 * /ssnpk/package/entry and /npk/flags,seed1,seed2,seed3/package/entry.
 */
public final class MediaPathBuilder implements Runnable {
	static final String TAG = "MediaPathBuilder";
	/** The directory that file paths are resolved from. */
	public static final String ROOT_DIR = "/";
	/**
	 * One shared server per process; getInstance always returns it.
	 */
	private static final MediaPathBuilder instance = new MediaPathBuilder();

	private Context context;
	/**
	 * Base directory for /file paths; set by start.
	 */
	private String rootDir;
	private PlayerReadyListener listener;
	private ServerSocket server;
	/**
	 * volatile so isStarted and isReady see the latest value without taking the lock.
	 */
	private volatile boolean started;
	private volatile boolean ready;

	public static MediaPathBuilder getInstance() {
		return instance;
	}

	/**
	 * Builds an asset path: "movies/a b.mp4" becomes /asset/movies%2Fa+b.mp4, which open decodes
	 * back to the same name.
	 */
	public static String normalizePath(String assetPath) {
		return path("asset", assetPath);
	}

	public static String resourcePath(int rawResId) {
		return path("raw", String.valueOf(rawResId));
	}

	public static String filePath(String absFile) {
		return path("file", absFile);
	}

	public static String filePath(String npkAbsPath, String entry) {
		return path("ssnpk", npkAbsPath, entry);
	}

	/**
	 * Gives the same path as filePath(npkAbsPath, entry).
	 */
	public static String build(String npkAbsPath, String entry) {
		return filePath(npkAbsPath, entry);
	}

	public static String scaledFilePath(String npkAbsPath, String entry, int flags, int seed1, int seed2, int seed3) {
		// Flags and seeds join into one segment: flags 1 with seeds 2, 3, 4 gives
		// /npk/1%2C2%2C3%2C4/ followed by the package and entry.
		return path("npk", flags + "," + seed1 + "," + seed2 + "," + seed3, npkAbsPath, entry);
	}

	private static String path(String... segments) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String s : segments) {
				// Each segment is encoded whole, so a slash inside it becomes %2F and stays in one
				// segment when open splits the path on '/'.
				sb.append('/').append(URLEncoder.encode(s, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by Java, so this is not expected to be reached.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isReady() {
		return ready;
	}

	public String getBaseUrl() {
		ServerSocket s = server;
		// Before the socket is bound this gives port 0, so callers should wait for ready.
		return "http://127.0.0.1:" + (s == null ? 0 : s.getLocalPort());
	}

	/** Binds on a new thread; once bound the server is ready and the listener hears it (on another thread). */
	public synchronized void start(Context appCtx, String rootDir, PlayerReadyListener listener) {
		// A second start while running is ignored, keeping the first context, root directory and
		// listener.
		if (started) {
			return;
		}
		this.context = appCtx;
		this.rootDir = rootDir;
		this.listener = listener;
		// Set before the thread starts; a stop between now and the bind makes run close its new
		// socket.
		started = true;
		new Thread(this, TAG).start();
	}

	public synchronized void stop() {
		// Clearing started first lets a run that has not yet bound discard its socket.
		started = false;
		ready = false;
		if (server != null) {
			try {
				// Closing the socket makes accept throw, which ends run's loop.
				server.close();
			} catch (IOException e) {
				Log.w(TAG, e);
			}
			server = null;
		}
	}

	@Override
	public void run() {
		ServerSocket s;
		PlayerReadyListener l;
		try {
			s = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			Log.e(TAG, "bind", e);
			return;
		}
		synchronized (this) {
			// If stop came during the bind, or a server is already set, this socket is closed and
			// the thread ends.
			if (!started || server != null) {
				close(s);
				return;
			}
			server = s;
			ready = true;
			// The listener is copied under the lock so it can be called outside it.
			l = listener;
		}
		if (l != null) {
			// On its own thread, so the server accepts while the listener waits for the player.
			new Thread(l::onPlaybackReady, TAG + "-ready").start();
		}
		try {
			while (true) {
				final Socket c = s.accept();
				// One thread per connection, so a slow client does not hold up other requests.
				new Thread(() -> serve(c), TAG + "-conn").start();
			}
		} catch (IOException e) {
			// closed by stop()
		}
	}

	private static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			Log.w(TAG, e);
		}
	}

	private void serve(Socket socket) {
		InputStream in = null;
		try {
			// ISO-8859-1 maps each byte to one char, so header bytes are read unchanged.
			BufferedReader req = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			// A closed stream's null becomes the text null, a one-element request line, so the
			// path is empty and the answer is 404.
			String[] line = String.valueOf(req.readLine()).split(" ");
			String range = null;
			// Headers end at the blank line; only the last Range header is kept.
			for (String h; (h = req.readLine()) != null && !h.isEmpty();) {
				if (h.toLowerCase(Locale.US).startsWith("range:")) {
					range = h.substring(6).trim();
				}
			}
			OutputStream out = socket.getOutputStream();
			// The query string is dropped: GET /asset/a.mp4?t=1 HTTP/1.1 gives /asset/a.mp4.
			String path = line.length > 1 ? line[1].replaceFirst("\\?.*", "") : "";
			// A one-element array lets open return the stream and its length together.
			long[] length = new long[1];
			try {
				in = open(path, length);
			} catch (IOException | RuntimeException e) {
				// A source that cannot be opened, including a bad raw id or NPK number, is logged
				// and then answered with 404.
				Log.w(TAG, "open " + path, e);
			}
			if (in == null) {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
				return;
			}
			// Without Range the whole source is sent: start 0, end len-1.
			long len = length[0], start = 0, end = len - 1;
			if (range != null && range.startsWith("bytes=")) {
				// Limit -1 keeps the empty part after the dash: bytes=100- splits into 100 and an
				// empty string.
				String[] r = range.substring(6).split("-", -1);
				if (r[0].trim().isEmpty()) {
					// Suffix range: bytes=-500 on a 2000-byte source gives start 1500, end 1999; a
					// suffix longer than the source starts at 0.
					start = Math.max(0, len - Long.parseLong(r[1].trim()));
				} else {
					start = Long.parseLong(r[0].trim());
					if (r.length > 1 && !r[1].trim().isEmpty()) {
						// An end past the source is clipped: bytes=0-9999 on 2000 bytes ends at
						// 1999.
						end = Math.min(end, Long.parseLong(r[1].trim()));
					}
				}
				// A start past the last byte, as bytes=3000- on 2000 bytes, or any range on an
				// empty source, gets 416.
				if (start > end) {
					out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + len
							+ "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
					return;
				}
			}
			// Bytes to send; for an unranged empty source it is 0.
			long count = end - start + 1;
			// Any Range header, even one not starting with bytes=, gives 206 with the span
			// computed above.
			StringBuilder head = new StringBuilder(range != null ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
			head.append("Content-Type: ").append(contentType(path)).append("\r\nContent-Length: ").append(count)
					.append("\r\nAccept-Ranges: bytes\r\nConnection: close\r\n");
			if (range != null) {
				head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(len).append("\r\n");
			}
			out.write(head.append("\r\n").toString().getBytes("ISO-8859-1"));
			// HEAD gets only the headers.
			if (!"HEAD".equals(line[0])) {
				// skip may skip fewer bytes than asked, so it repeats until start reaches 0; a
				// skip of 0 or less ends with an error after the headers are sent.
				for (long k; start > 0; start -= k) {
					if ((k = in.skip(start)) <= 0) {
						throw new IOException("short media " + path);
					}
				}
				byte[] buf = new byte[16384];
				// Reads at most count bytes in 16 KiB pieces and stops early if the source ends.
				for (int k; count > 0 && (k = in.read(buf, 0, (int) Math.min(buf.length, count))) > 0; count -= k) {
					out.write(buf, 0, k);
				}
			}
			out.flush();
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, "serve", e);
		} finally {
			// The stream and socket are closed on every path, including the early 404 and 416
			// returns.
			if (in != null) {
				close(in);
			}
			close(socket);
		}
	}

	/** Opens the source a path names and puts its length in length[0]; null when there is none. */
	private InputStream open(String path, long[] length) throws IOException {
		// /asset/a%2Fb.mp4 splits into an empty part, asset and a%2Fb.mp4; decoding gives a/b.mp4
		// as one segment.
		String[] seg = path.split("/");
		for (int i = 0; i < seg.length; i++) {
			seg[i] = URLDecoder.decode(seg[i], "UTF-8");
		}
		// seg[0] comes before the leading slash, so the kind is seg[1] and needs at least one
		// segment after it.
		String kind = seg.length > 2 ? seg[1] : "";
		if ("asset".equals(kind)) {
			// The asset is opened twice: once read through to count its length, then again for
			// serving.
			length[0] = count(context.getAssets().open(seg[2]));
			return context.getAssets().open(seg[2]);
		}
		if ("raw".equals(kind)) {
			int id = Integer.parseInt(seg[2]);
			length[0] = count(context.getResources().openRawResource(id));
			return context.getResources().openRawResource(id);
		}
		if ("file".equals(kind)) {
			// The decoded path is taken relative to rootDir; a missing path or a directory gives
			// null and so 404.
			File f = new File(rootDir, seg[2]);
			length[0] = f.length();
			return f.isFile() ? new FileInputStream(f) : null;
		}
		NPKEntry entry = null;
		if ("ssnpk".equals(kind) && seg.length > 3) {
			entry = SSNPKHelper.getEntryFromPath(seg[2], seg[3]);
		} else if ("npk".equals(kind) && seg.length > 4) {
			// The comma segment is read as flags, seed1, seed2, seed3, in scaledFilePath's order;
			// a non-number throws NumberFormatException, which serve answers with 404.
			String[] k = seg[2].split(",");
			entry = NPKHelper.getEntry(seg[3], seg[4], Integer.parseInt(k[0]), Integer.parseInt(k[1]), Integer.parseInt(k[2]), Integer.parseInt(k[3]));
		}
		if (entry == null) {
			return null;
		}
		length[0] = entry.getSize();
		// Entry bytes are served through EntryStream, with the length taken from the entry's size.
		return new EntryStream(entry);
	}

	/**
	 * Reads a stream to its end to learn its length, and always closes it.
	 */
	private static long count(InputStream in) throws IOException {
		long n = 0;
		byte[] buf = new byte[16384];
		try {
			for (int k; (k = in.read(buf)) > 0;) {
				n += k;
			}
		} finally {
			in.close();
		}
		return n;
	}

	private static String contentType(String path) {
		String p = path.toLowerCase(Locale.US);
		// Chosen by extension in any case; every other path is application/octet-stream.
		return p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
				: p.endsWith(".png") ? "image/png" : "application/octet-stream";
	}

	/**
	 * Adapts an NPK entry's read to InputStream, turning a zero or negative read into end of
	 * stream.
	 */
	private static final class EntryStream extends InputStream {
		private final NPKEntry entry;

		EntryStream(NPKEntry entry) {
			this.entry = entry;
		}

		@Override
		public int read() throws IOException {
			byte[] b = new byte[1];
			// Masks the byte to 0–255 so a data byte is never mistaken for -1.
			return read(b, 0, 1) == 1 ? b[0] & 0xff : -1;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			int k = entry.read(b, off, len);
			return k > 0 ? k : -1;
		}
	}
}
