/*
 * Wraps a byte array as a multipart file part: the stream handed to the superclass supplies the
 * content, while getContentLength reports the array's length, so both must hold the same bytes.
 */
package com.kakao.api;

import java.io.InputStream;

import org.apache.http.entity.mime.content.InputStreamBody;

/**
 * multipart entity에서 byte[]를 content로 가지는 파일 파트. 길이로 byte[]의 길이를 알린다.
 */
final class ByteArrayFilePart extends InputStreamBody {

    final byte[] bytes;
    final MultipartApiRequest owner;

    ByteArrayFilePart(MultipartApiRequest owner, InputStream in,
                             String mimeType, String filename, byte[] data) {
        super(in, mimeType, filename);
        this.owner = owner;
        bytes = data;
    }

    @Override
    public final long getContentLength() {
        return bytes.length;
    }
}
