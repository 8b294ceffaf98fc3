/*
 * Gathers the board page's base URL, trimmed query parameters and the listener to tell when the
 * board closes, through chained setters or another URI's query. buildUrl writes os and os_ver
 * first, then each stored parameter in the order it was first set, leaving out overview and
 * overwriteuseragent.
 */
package kr.co.sysavan.ssboard;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/** The board request: base URL, query parameters and the listener told when the board closes; the twin of CouponParams. */
public final class BoardRequestBuilder {
	/**
	 * Insertion order fixes the query order; setting a key again replaces its value but keeps its
	 * place.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private String baseUrl = "";
	RefreshListener refreshListener = null;

	public BoardRequestBuilder setBaseUrl(String url) {
		baseUrl = url;
		return this;
	}

	public BoardRequestBuilder setAppId(String id) {
		putParam("app_id", id);
		return this;
	}

	public BoardRequestBuilder setDeviceId(String id) {
		putParam("device_id", id);
		return this;
	}

	public BoardRequestBuilder setUserId(String id) {
		putParam("user_id", id);
		return this;
	}

	public BoardRequestBuilder setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
		return this;
	}

	public void putParam(String key, String value) {
		// A null value is stored as an empty string; a null key throws NullPointerException.
		params.put(key.trim(), value != null ? value.trim() : "");
	}

	String getParam(String key) {
		return params.get(key);
	}

	public void setFromUri(Uri uri) {
		for (String name : uri.getQueryParameterNames()) {
			putParam(name, uri.getQueryParameter(name));
		}
	}

	/** baseUrl?query; overview and overwriteuseragent only set up the web view, as in CouponParams. */
	public String buildUrl(Context context) {
		// Example: with app_id=a and overview=true set, the query after the base URL becomes
		// os=android&os_ver=<SDK level>&app_id=a.
		Uri.Builder url = Uri.parse(baseUrl).buildUpon().appendQueryParameter("os", "android")
				.appendQueryParameter("os_ver", String.valueOf(Build.VERSION.SDK_INT));
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (!"overview".equals(e.getKey()) && !"overwriteuseragent".equals(e.getKey())) {
				url.appendQueryParameter(e.getKey(), e.getValue());
			}
		}
		return url.build().toString();
	}
}
