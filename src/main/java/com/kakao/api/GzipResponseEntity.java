package com.kakao.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

final class GzipResponseEntity extends HttpEntityWrapper
{
    public GzipResponseEntity(final HttpEntity entity)
    {
        super(entity);
    }

    @Override
    public final InputStream getContent() throws IOException
    {
        // Decompresses while the content is read. The wrapped entity still holds the compressed
        // bytes.
        return new GZIPInputStream(wrappedEntity.getContent());
    }

    @Override
    public final long getContentLength() 
    {
        // -1 means the length is unknown, because the header describes the compressed size.
        return -1;
    }
}
