/*
 * Builds an HTTP DELETE that carries its parameters in the URL query string rather than a body.
 * Each addParam overload URL-encodes key and value as UTF-8 and appends key=value& to query.
 * createRequest then joins url and query, so every parameter must be added before the request is
 * created.
 */
package com.kakao.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpUriRequest;

import com.kakao.api.util.StringUtils;

final class DeleteRequest extends BaseRequest {
    /**
     * Starts as ?. With parameters a=1 and b=x it becomes ?a=1&b=x&, and with no parameters the
     * URL ends in a bare ?.
     */
    private String query = "?";

    private DeleteRequest(ResponseHandler handler) {
        super(handler);
    }

    @Override
    protected final HttpUriRequest createRequest() {
        return new HttpDelete(url + query);
    }

    @Override
    public final void addParam(String key, int value) {
        try {
            String encKey = URLEncoder.encode(key, "UTF-8");
            String encVal = URLEncoder.encode(Integer.toString(value), "UTF-8");
            query = String.format("%s%s=%s&", query, encKey, encVal);
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the parameter is left out and the exception is only logged.
            KakaoLogger.getInstance().error(e);
        }
    }

    @Override
    public final void addParam(String key, long value) {
        try {
            String encKey = URLEncoder.encode(key, "UTF-8");
            String encVal = URLEncoder.encode(Long.toString(value), "UTF-8");
            query = String.format("%s%s=%s&", query, encKey, encVal);
        } catch (UnsupportedEncodingException e) {
            KakaoLogger.getInstance().error(e);
        }
    }

    @Override
    public final void addParam(String key, String value) {
        try {
            String encKey = URLEncoder.encode(key, "UTF-8");
            // A null or empty value is sent as an empty string, giving key= in the query.
            String encVal = URLEncoder.encode(StringUtils.isEmpty(value) ? "" : value, "UTF-8");
            query = String.format("%s%s=%s&", query, encKey, encVal);
        } catch (UnsupportedEncodingException e) {
            KakaoLogger.getInstance().error(e);
        }
    }
}
