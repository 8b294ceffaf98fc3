/*
 * Decodes a file downsampled by sampleSize, with dithering and a 16 KB decode buffer, and falls
 * back to a one-pixel placeholder when decoding fails.
 */
package kr.co.sysavan.halib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class SampledFileBitmapLoader implements BitmapLoader
{
    private final int sampleSize;
    private final String filename;

    SampledFileBitmapLoader(int sampleSize, String filename)
    {
        this.sampleSize = sampleSize;
        this.filename = filename;
    }

    public final Bitmap load()
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inDither = true;
        opt.inTempStorage = new byte[16 * 1024];
        // The decoder rounds this down to a power of two: 4 gives a quarter of the width and
        // height, and any value of 1 or below decodes at full size.
        opt.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filename, opt);
        if (bitmap == null)
            bitmap = ImageDrawable.createPlaceholderBitmap();
        return bitmap;
    }
}
