/*
 * Decodes the whole held byte array into a bitmap on every load call, and returns a one-pixel
 * placeholder instead of null when the bytes cannot be decoded.
 */
package kr.co.sysavan.halib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class ByteArrayBitmapLoader implements BitmapLoader {
    private final byte data[];

    ByteArrayBitmapLoader(byte data[]) {
        this.data = data;
    }

    public final Bitmap load() {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null)
            bitmap = ImageDrawable.createPlaceholderBitmap();
        return bitmap;
    }
}
