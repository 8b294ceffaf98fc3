/*
 * Form POST task for the OAuth token endpoint that turns the HTTP reply into handler messages.
 * Only 200 and 400 replies have their body parsed as JSON: 200 becomes message 1, and 400 becomes
 * message 2. An invalid_grant error also clears the stored tokens. Any other status is reported as
 * error 2 with no JSON attached.
 */
package com.kakao.api;

import android.os.Message;

import com.kakao.api.util.StringUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class HttpRequestTask extends FormPostRequest {
    public HttpRequestTask(ResponseHandler callback) {
        super(callback);
    }

    private void prepare() {
        if (this.handler == null) {
            KakaoLogger.getInstance().info("KakaoResponseHandler is null");
        } else if (StringUtils.isEmpty(this.url)) {
            KakaoLogger.getInstance().info("Request URL is null");
        } else {
            singleExecutor.submit(this);
        }
    }

    @Override
    protected final void handleEntity(int statusCode, HttpEntity entity) {
        try {
            // The body is read and consumed before parsing. A parse failure reports error 2 with
            // ERROR_UNKNOWN, and the finally block shuts down the client's connection manager both
            // on that early return and after a successful parse.
            String body = EntityUtils.toString(entity, CHARSET);
            entity.consumeContent();
            KakaoLogger.getInstance().debug("--- response(" + statusCode + ")");

            JSONObject json;
            try {
                json = new JSONObject(body);
            } catch (Exception e) {
                this.handler.sendMessage(Message.obtain(this.handler, 2, statusCode, KakaoApi.ERROR_UNKNOWN, ErrorResponses
                        .errorWithMessage("Unknown error.")));
                return;
            } finally {
                this.client.getConnectionManager().shutdown();
            }

            if (statusCode == HttpStatus.SC_OK) {
                this.handler.sendMessage(Message.obtain(this.handler, 1, statusCode, 0, json));
            } else if (json.optString("error").equals("invalid_grant")) {
                // Writes ERROR_BAD_REQUEST into the body's status field, so the receiver finds it
                // there as well as in the message's arg2.
                json.putOpt("status", KakaoApi.ERROR_BAD_REQUEST);
                TokenStore.getInstance().clearTokens();
                this.handler.sendMessage(Message.obtain(this.handler, 2, statusCode, KakaoApi.ERROR_BAD_REQUEST, json));
            } else {
                this.handler.sendMessage(Message.obtain(this.handler, 2, statusCode, KakaoApi.ERROR_UNKNOWN, json));
            }
        } catch (Throwable t) {
            // Throwables such as an IOException from reading the body pass out unchecked, although
            // handleEntity declares none.
            throw sneakyThrow(t);
        }
    }

    @Override
    protected final void handleResponse(HttpResponse response) {
        int statusCode = response.getStatusLine().getStatusCode();
        switch (statusCode) {
            case HttpStatus.SC_OK:
            case HttpStatus.SC_BAD_REQUEST:
                this.handleEntity(statusCode, response.getEntity());
                break;
            default:
                this.handler.sendMessage(Message.obtain(this.handler, 2, statusCode, KakaoApi.ERROR_UNKNOWN));
        }
    }

    @Override
    public final void execute() {
        if (this.handler == null) {
            KakaoLogger.getInstance().info("KakaoResponseHandler is null");
        } else if (StringUtils.isEmpty(this.url)) {
            KakaoLogger.getInstance().info("Request URL is null");
        } else {
            singleExecutor.execute(this);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
