/*
 * Background task whose one doInBackground call makes one blocking HTTP exchange with a new
 * DefaultHttpClient. setRequest must come before execute, since url, params and callback are only
 * read on the worker. The body is read in full as UTF-8 before the status is checked.
 */
package kr.co.sysavan.sspatcher;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * One SsApiClient request: GET when params is null, else a UTF-8 form POST. The callback runs on
 * the worker thread with the body of a 2xx answer, or (false, null).
 */
final class HttpRequestTask extends SSAsyncTask<Long, Integer, Long> {
	private String url;
	private List<NameValuePair> params;
	private ResponseCallback callback;

	final void setRequest(String url, List<NameValuePair> params, ResponseCallback callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	@Override
	protected final Long doInBackground(Long... args) {
		String body = null;
		try {
			HttpUriRequest request;
			// An empty list still makes a POST; only null selects GET.
			if (params == null) {
				request = new HttpGet(url);
			} else {
				HttpPost post = new HttpPost(url);
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				request = post;
			}
			HttpResponse response = new DefaultHttpClient().execute(request);
			int status = response.getStatusLine().getStatusCode();
			// A missing entity reads as an empty string, so a 204 answer gives success with body
			// "".
			String text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
			// A non-2xx status leaves body null, so the callback gets false even though the text
			// was read.
			if (status >= 200 && status < 300) {
				body = text;
			}
		} catch (Exception e) {
			// A bad url, an I/O error or anything else thrown is only logged, and the callback
			// still runs once.
			Logger.logDebug("ssapi", String.format("httpRequest exception : %s", e.getMessage()));
		}
		// An exception thrown by the callback leaves doInBackground and reaches the task's failure
		// logging.
		callback.onResponse(body != null, body);
		return null;
	}
}
