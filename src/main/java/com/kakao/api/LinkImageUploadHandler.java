/*
 * Second step of sending a link message with an image. It takes the upload response, turns it into
 * an image URL and dimensions inside the shared meta-info map, and sends the link_v3 chat request.
 * The final outcome goes straight to the caller's responseHandler, which never sees the upload
 * response on success. Upload failures are forwarded unchanged as message code 2.
 */
package com.kakao.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class LinkImageUploadHandler extends ResponseHandler {
    final KakaoApi api;
    /**
     * The same map the caller passed to sendLinkMessage; it is mutated here.
     */
    final Map metaInfo;
    final ResponseHandler responseHandler;
    final Bitmap bitmap;
    final String receiverId;
    final String templateId;

    LinkImageUploadHandler(KakaoApi api, Context context, Map metaInfo, ResponseHandler responseHandler,
            Bitmap bitmap, String receiverId, String templateId) {
        super(context);
        this.api = api;
        this.metaInfo = metaInfo;
        this.responseHandler = responseHandler;
        this.bitmap = bitmap;
        this.receiverId = receiverId;
        this.templateId = templateId;
    }

    @Override
    protected final void onSuccess(int statusCode, int underlyingStatusCode, JSONObject result) {
        String accessKey = null;
        String fileName = null;
        // The Bitmap has to leave the map before the map is serialised into the metainfo JSON.
        metaInfo.remove("image");
        if (result.has("access_key") && result.has("info")) {
            try {
                accessKey = result.getString("access_key");
                JSONObject info = result.getJSONObject("info");
                fileName = info.getJSONObject("original").getString("filename");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The URL joins the download base, the access key and the original filename with
            // slashes, so key k1 and file a.png give base/k1/a.png.
            metaInfo.put("imageUrl", ApiEndpoints.getDownloadBaseUrl() + "/" + accessKey
                    + "/" + fileName);
            // The dimensions come from the local bitmap, not from the upload response.
            metaInfo.put("imageHeight", bitmap.getHeight());
            metaInfo.put("imageWidth", bitmap.getWidth());
            ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("receiver_id", receiverId));
            parameters.add(new BasicNameValuePair("appver", Integer.toString(JsonHelper
                    .getAppVersionCode(this.getContext()))));
            parameters.add(new BasicNameValuePair("template_id", templateId));
            parameters.add(new BasicNameValuePair("metainfo", JsonHelper
                    .toJsonObjectString(metaInfo)));
            KakaoLogger.getInstance().debug(parameters.toString());
            // The result goes to the caller's handler directly, so this handler is not involved
            // again.
            ApiRequestDispatcher.requestApi(HttpMethod.Post, UrlBuilder
                    .buildJsonPath("chats", "link_v3"), responseHandler, parameters, false);
        } else {
            // A response without access_key or info is reported as code 2 with HTTP_OK and
            // ERROR_UNKNOWN and passes the raw result.
            responseHandler.sendMessage(Message.obtain(responseHandler, 2,
                    KakaoApi.HTTP_OK, KakaoApi.ERROR_UNKNOWN, result));
        }
    }

    @Override
    protected final void onError(int statusCode, int underlyingStatusCode, JSONObject result) {
        responseHandler.sendMessage(Message.obtain(responseHandler, 2, statusCode, underlyingStatusCode, result));
    }
}
