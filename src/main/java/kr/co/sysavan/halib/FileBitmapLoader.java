/*
 * Decodes the bitmap at the held file path at full size on every load, and falls back to a
 * one-pixel placeholder when the file is missing or cannot be decoded.
 */
package kr.co.sysavan.halib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class FileBitmapLoader implements BitmapLoader {
    private final String filename;

    FileBitmapLoader(String filename) {
        this.filename = filename;
    }

    public final Bitmap load() {
        Bitmap bitmap = BitmapFactory.decodeFile(filename);
        if (bitmap == null)
            bitmap = ImageDrawable.createPlaceholderBitmap();
        return bitmap;
    }
}
