/*
 * Posts one batch of log JSON in the background as the URL-encoded UTF-8 form field "data" and
 * hands the response to the given handler. setRequest must be called before the task runs, since
 * the fields start empty and the handler null.
 */
package kr.co.sysavan.sspatcher;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class LogUploadTask extends SSAsyncTask {
    private String data = "";
    private String url = "";
    private ResponseHandler<Boolean> responseHandler = null;

    @Override
    protected final Object doInBackground(final Object... args) {
        return postLog();
    }

    private final Long postLog() {
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
            pairs.add(new BasicNameValuePair("data", data));
            HttpPost httpPost = new HttpPost(url);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            httpPost.setEntity(entity);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // The handler decides what becomes of the queued rows; the task's own result is always
            // null.
            httpClient.execute(httpPost, responseHandler);
        } catch (Exception e) {
            Logger.logDebug("ssweblog", String.format("httpPost exception : %s", e.getMessage()));
            // On any failure the handler still runs with a null response, so the batch is requeued
            // and sendingLogs is cleared rather than left set.
            try {
                responseHandler.handleResponse(null);
            } catch (Exception e2) { }
        }

        return null;
    }

    public final void setRequest(final String url, final String data, final ResponseHandler<Boolean> responseHandler) {
        this.data = data;
        this.url = url;
        this.responseHandler = responseHandler;
    }
}
