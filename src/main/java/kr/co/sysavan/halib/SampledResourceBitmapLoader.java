/*
 * Decodes a resource downsampled by sampleSize, with dithering and a 16 KB decode buffer. It
 * returns decodeResource's result directly, so a failed decode yields null instead of the
 * placeholder.
 */
package kr.co.sysavan.halib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class SampledResourceBitmapLoader implements BitmapLoader
{
    private final int sampleSize;
    private final Resources resources;
    private final int resId;

    SampledResourceBitmapLoader(int sampleSize, Resources resources, int resId)
    {
        this.sampleSize = sampleSize;
        this.resources = resources;
        this.resId = resId;
    }

    public final Bitmap load()
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inDither = true;
        opt.inTempStorage = new byte[16 * 1024];
        // Example: 2 halves each dimension, so a 400x300 image decodes as 200x150.
        opt.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, opt);
        return bitmap;
    }
}
