/*
 * Downloads one URL over HttpURLConnection as an SSAsyncTask and keeps the outcome in fields, not
 * in the task result. configure sets the URL and timeouts before execution and turns on gzip
 * requests. The background step reads the body. onPostExecute then passes three things to the
 * ResultCallback: the response code, whether the body was read to its end, and whether a socket
 * timeout occurred. After that, getData or getText return the body. onCancelled throws, so the
 * task must not be cancelled.
 */
package kr.co.sysavan.sspatcher;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.apache.http.util.ByteArrayBuffer;

public final class LiteFileDownloader extends SSAsyncTask {
	public static final int DEFAULT_CONNECT_TIMEOUT = 5000;
	public static final int DEFAULT_READ_TIMEOUT = 3000;
	public static final int DEFAULT_RETRIES = 0;
	private String url = null;
	private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
	private int readTimeout = DEFAULT_READ_TIMEOUT;
	private ResultCallback listener = null;
	/**
	 * Stays -1 when no response arrives, as with a null or malformed URL or a failed connect.
	 */
	private int responseCode = -1;
	private Boolean finished = false;
	private Boolean timedOut = false;
	private byte[] data = null;
	private StringBuffer textBuffer = null;
	private Boolean useGzip = false;
	private TimeCounter timing = new TimeCounter();

	private void setUseGzip(Boolean useGzip) {
		this.useGzip = useGzip;
	}

	private void notifyResult(Long result) {
		super.onPostExecute(result);

		if (this.listener != null)
			this.listener.onResult(this.responseCode, this.finished, this.timedOut);
	}

	private void dispatchProgress(Long... progress) {
		super.onProgressUpdate(progress);
	}

	private TimeCounter getTiming() {
		return this.timing;
	}

	/**
	 * Always returns null; results stay in fields. data is set only when the body was read to EOF,
	 * and timedOut only on a socket timeout. Connect time goes to timing.connectMillis and body
	 * read time to timing.readMillis.
	 */
	private Long download() {
		int contentLength = -1;

		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			long connBeginTime = System.currentTimeMillis();

			URL urlObj = new URL(this.url);
			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setConnectTimeout(this.connectTimeout);
			conn.setReadTimeout(this.readTimeout);
			conn.setUseCaches(false);

			if (this.useGzip) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}

			this.responseCode = conn.getResponseCode();
			if (this.responseCode == HttpURLConnection.HTTP_OK) {
				contentLength = conn.getContentLength();
				is = conn.getInputStream();
			}

			this.timing.connectMillis = System.currentTimeMillis() - connBeginTime;

		} catch (SocketTimeoutException timeoutE) {
			this.timedOut = true;

		} catch (Exception e) {
		}

		// Any code other than 200 skips reading, including the -1 left by an early exception, and
		// data stays null.
		if (this.responseCode == HttpURLConnection.HTTP_OK) {
			long readBeginTime = System.currentTimeMillis();

			// Reached when getInputStream threw after a 200 response; the method returns with
			// finished still false.
			if (is == null) {
				return null;
			}

			String contentEncoding = conn.getHeaderField("Content-Encoding");

			// The stream is unwrapped only when the server says it sent gzip; if the gzip header
			// can't be read, the raw stream is kept.
			if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
				try {
					is = new GZIPInputStream(is);
				} catch (Exception e) {
				}
			}

			// contentLength is -1 when the server sends no length, so the starting capacity drops
			// to 0 and the buffer grows as chunks are appended.
			ByteArrayBuffer baf = new ByteArrayBuffer(Math.max(contentLength, 0));

			byte[] buffer = new byte[8096];

			while (!this.isCancelled()) {
				try {
					int readSize = is.read(buffer);
					if (readSize == -1) {
						// EOF
						this.finished = true;
						break;
					}
					baf.append(buffer, 0, readSize);
				} catch (Exception e) {
					// A read error ends the loop with finished still false, so the partial body is
					// dropped below.
					Logger.logError("sspatcher", "LiteFileDownloadManager download error", e);
					break;
				}
			}

			if (this.finished) {
				this.data = baf.toByteArray();
			}

			this.timing.readMillis = System.currentTimeMillis() - readBeginTime;

		}

		try {
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {

		}

		if (conn != null) {
			conn.disconnect();
		}

		return null;
	}

	public final void configure(String url, int connTimeout, int readTimeout) {
		this.url = url;
		this.connectTimeout = connTimeout;
		this.readTimeout = readTimeout;
		// gzip is requested whenever configure is used, although the field starts out false.
		this.useGzip = true;
	}

	public final void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	public final byte[] getData() {
		return this.data;
	}

	public final String getText() {
		// Decodes with the platform default charset and returns an empty string when no complete
		// body was read.
		return this.data != null ? new String(this.data) : "";
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.download();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		throw new IllegalStateException("Don't use cancel! Yet implemented ");
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Long) result);

		if (this.listener != null)
			this.listener.onResult(this.responseCode, this.finished, this.timedOut);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate((Long[]) values);
	}
}
