/*
 * Runs one HTTP request and hands the outcome to an AccountResponseListener. configure must be
 * called first with the URL, the form pairs and the callback. doInBackground then calls doRequest,
 * which sends a GET when the pairs are null and a URL-encoded UTF-8 POST otherwise, reads the
 * whole body as UTF-8 text and reports it with success true. Any exception, including a missing
 * network, is logged and turned into a callback with false and a null body.
 */
package kr.co.sysavan.player;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kr.co.sysavan.sspatcher.SSAsyncTask;
import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.SSPatcher;

import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.OkHttpClient;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

final class HttpRequestTask extends
        SSAsyncTask<Long, Integer, Long> {

    private List<NameValuePair> params = null;
    private String url = "";
    private AccountResponseListener callback = null;
    private Context context;

    /**
     * Each task builds its own client, but doRequest points it at the default connection pool so
     * connections can be reused across tasks.
     */
    private OkHttpClient httpClient = new OkHttpClient();

    public HttpRequestTask(Context context)  {
        super();
        this.context = context;
    }

    private Long doRequest() {
        try {
            // A null context skips the connectivity check.
            if ((context != null) && (!SSPatcher.isNetworkConnected(context))) {
                throw new IllegalStateException("Network is not available");
            }

            ConnectionPool connectionPool = ConnectionPool.getDefault();
            httpClient.setConnectionPool(connectionPool);
            httpClient.setConnectTimeout(10L, TimeUnit.SECONDS);

            URL requestUrl = new URL(url);
            if (params == null) {
                // The callback runs inside the try, so if it throws, the catch below calls it a
                // second time with false and null.
                callback.onResult(true, executeGet(requestUrl));
            } else {
                callback.onResult(true, executePost(requestUrl, new UrlEncodedFormEntity(params, "UTF-8")));
            }
        } catch (Exception e) {
            Logger.logDebug("ssapi", String.format("httpRequest exception : %s", e.getMessage()));

            try {
                callback.onResult(false, null);
            } catch (Exception ignored) {
            }
        }
        // The returned Long is null; the outcome reaches callers only through the callback.
        return null;
    }

    private String executeGet(URL requestUrl)
            throws IOException {

        HttpURLConnection connection = httpClient.open(requestUrl);

        InputStream inputStream = null;
        try {
            // HttpURLConnection throws an IOException here for an error status such as 404, which
            // doRequest reports as false.
            inputStream = connection.getInputStream();
            byte[] result = readStream(inputStream);
            return new String(result, "UTF-8");
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    private String executePost(URL requestUrl, UrlEncodedFormEntity urlEncodedFormEntity) throws IOException {

        String responseString;
        HttpURLConnection connection = httpClient.open(requestUrl);

        OutputStream outputStream = null;
        InputStream inputStream = null;

        try {
            // The method must be set before getOutputStream, which begins the request body.
            connection.setRequestMethod("POST");
            outputStream = connection.getOutputStream();
            urlEncodedFormEntity.writeTo(outputStream);
            outputStream.close();

            int responseCode = connection.getResponseCode();

            // Only 200 and 201 succeed; any other status, e.g. 204 or 302, throws and the callback
            // sees false.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                inputStream = connection.getInputStream();
                byte[] responseBytes = readStream(inputStream);
                responseString = new String(responseBytes, "UTF-8");
            } else {
                throw new IOException("Unexpected HTTP response: " + connection.getResponseCode() + " " + connection.getResponseMessage());
            }
        } finally {
            if (outputStream != null){
                outputStream.close();
            }

            if (inputStream != null) {
                inputStream.close();
            }
        }

        return responseString;
    }

    private static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream resultStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int nRead = 0;

        // Copies in 1 KB chunks until read returns -1, keeping the whole body in memory.
        while ((nRead = inputStream.read(buffer)) != -1) {
            resultStream.write(buffer, 0, nRead);
        }
        return resultStream.toByteArray();
    }

    /**
     * A null params list selects GET; any non-null list, even an empty one, selects POST.
     */
    public final void configure(String url, List<NameValuePair> params, AccountResponseListener callback) {
        this.params = params;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected final Long doInBackground(Long... params) {
        return doRequest();
    }
}
