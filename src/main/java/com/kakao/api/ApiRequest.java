/*
 * Holds what one API call needs: the HTTP method, URL, response handler, parameter list and a
 * secure flag, which is the only field that can change after construction.
 */
package com.kakao.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.kakao.api.util.StringUtils;

final class ApiRequest {

    /**
     * Defaults to false until setSecure is called.
     */
    private boolean secure;
    private HttpMethod method;
    private String url;
    private ResponseHandler handler;
    private List<NameValuePair> params;

    /**
     * A null method, an empty URL or a null handler is rejected with IllegalArgumentException.
     * params may be null, and the list is kept by reference, so later changes to it are visible
     * here.
     */
    private ApiRequest(HttpMethod method, String url, ResponseHandler handler, List<NameValuePair> params) {
        if(null == method) 
            throw new IllegalArgumentException("method is null");
        if(StringUtils.isEmpty(url)) 
            throw new IllegalArgumentException("url is required");
        if(null == handler) 
            throw new IllegalArgumentException("responseHandler is null");
        this.method = method;
        this.url = url;
        this.handler = handler;
        this.params = params;
    }

    private ResponseHandler getHandler() { 
        return this.handler;
    }

    private void setSecure(boolean secure) {
        this.secure = secure;
    }

    private boolean isSecure() {
        return secure;
    }

    private HttpMethod getMethod() {
        return method;
    }

    private List<NameValuePair> getParams() {
        return params;
    }

    private String getUrl() {
        return url;
    };
}
