/*
 * Builds an HTTP POST whose body is a browser-compatible multipart form: callers add text, number,
 * JPEG bitmap and file parts, and createRequest attaches the accumulated entity. handleEntity
 * parses the reply as JSON and sends message 1 only when it holds both access_key and info,
 * otherwise message 2. Text parts are encoded as UTF-8.
 */
package com.kakao.api;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.api.util.StringUtils;

/**
 * formdata multipart 형식으로 요청하는 request
 */
final class MultipartApiRequest extends BaseRequest {

    /**
     * Accumulates every added part until createRequest attaches it to the POST.
     */
    private MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
    /**
     * JPEG quality on the 0-100 scale used by Bitmap.compress.
     */
    private static final int JPEG_QUALITY = 75;

    /**
     * @param handler response 를 받을 핸들러
     */
    public MultipartApiRequest(ResponseHandler handler) {
        super(handler);
    }

    @Override
    protected final HttpUriRequest createRequest() {
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        return post;
    }

    @Override
    protected final void handleEntity(int statusCode, HttpEntity entity) throws IOException {
        // The whole body is read as a string in CHARSET and logged before parsing.
        String responseString = EntityUtils.toString(entity, CHARSET);
        KakaoLogger.getInstance().debug("--- response(" + statusCode + "): " + responseString);
        JSONObject response = null;
        try {
            response = new JSONObject(responseString);
        } catch (JSONException e) {
            KakaoLogger.getInstance().error(e);
        }
        // A body that is not a JSON object becomes message 2 with ERROR_UNKNOWN and an "Unknown
        // error." body, whatever the HTTP status.
        if (response == null) {
            handler.sendMessage(Message.obtain(handler, 2, statusCode, KakaoApi.ERROR_UNKNOWN, ErrorResponses.errorWithMessage("Unknown error.")));
        } else if (response.has("access_key") && response.has("info")) {
            handler.sendMessage(Message.obtain(handler, 1, statusCode, 0, response));
        } else {
            handler.sendMessage(Message.obtain(handler, 2, statusCode, KakaoApi.ERROR_UNKNOWN, response));
        }
    }

    /**
     * int 형 파라미터 추가
     */
    @Override
    public final void addParam(String key, int value) {
        try {
            entity.addPart(key, new StringBody(Integer.toString(value), Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            KakaoLogger.getInstance().error(e);
        }
    }

    /**
     * long 형 파라미터 추가
     */
    @Override
    public final void addParam(String key, long value) {
        try {
            entity.addPart(key, new StringBody(Long.toString(value), Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            KakaoLogger.getInstance().error(e);
        }
    }

    /**
     * <code>Bitmap</code> 형 파라미터 추가
     */
    public final void addBitmap(String key, Bitmap bitmap, String filename) {
        // A null bitmap adds no part.
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The bitmap is compressed in memory, and the same bytes back both the part's stream
            // and its declared length.
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
            byte[] bitmapData = stream.toByteArray();
            try {
                // The filename is URL-encoded, e.g. "my pic.jpg" becomes "my+pic.jpg"; if encoding
                // fails the original name is kept.
                filename = URLEncoder.encode(filename, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                KakaoLogger.getInstance().error(e);
            }
            ByteArrayFilePart fb = new ByteArrayFilePart(this, new ByteArrayInputStream(bitmapData), "image/jpeg", filename, bitmapData);
            entity.addPart(key, fb);
        }
    }

    /**
     * 파일형태 파라미터 추가
     */
    public final void addFile(String key, File file, String mimeType) {
        // Nothing is added unless file is non-null and key and mimeType are non-empty.
        if (file != null && !StringUtils.isEmpty(key) && !StringUtils.isEmpty(mimeType)) {
            entity.addPart(key, new FileBody(file, mimeType));
        }
    }

    /**
     * 기타 다른 형식의 파라미터 추가
     */
    @Override
    public final void addParam(String key, String value) {
        // Null or empty values add no part, unlike the int and long overloads, which always add
        // one.
        if (!StringUtils.isEmpty(value)) {
            try {
                entity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                KakaoLogger.getInstance().error(e);
            }
        }
    }
}
