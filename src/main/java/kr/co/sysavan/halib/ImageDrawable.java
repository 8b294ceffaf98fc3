/*
 * Shows a bitmap held in an ImageManager entry, found by a string key made of a source prefix
 * ("@res:", "@asset:", "@file:", "@byte_array:") plus an identifier. The static factories acquire
 * the entry together with a loader able to decode the bitmap, then record its pixel size and its
 * density-scaled size. Each access goes through getBitmap, which asks the manager on every call
 * instead of keeping a bitmap field, and returns null once the drawable is released. release hands
 * the entry back exactly once, and finalize does the same if release was never called. draw maps
 * an optional source rectangle and requested size onto the bounds.
 */
package kr.co.sysavan.halib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kr.co.sysavan.sspatcher.Logger;

public final class ImageDrawable extends Drawable {
    protected ImageManager cache;
    public BitmapEntry entry;
    /**
     * Passed as the second argument of cache.release; set from cacheOnRelease.
     */
    protected boolean cacheEnabled = false;
    /**
     * Makes getBitmap use getCachedBitmap with this drawable instead of loadBitmap; set from
     * recycleOnRelease.
     */
    protected boolean cacheOwned = false;
    protected Paint paint;
    /**
     * Once true, getBitmap returns null, so draw paints nothing and updateSizes records -1 sizes.
     */
    protected boolean released = false;
    private static final int PAINT_FLAGS = Paint.FILTER_BITMAP_FLAG
            | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG;
    /**
     * Target density for the intrinsic sizes.
     */
    private int densityDpi = DisplayMetrics.DENSITY_DEFAULT;

    private Rect sourceRect = null;
    private final Rect destRect = new Rect();
    /**
     * -1 in these size fields means unknown: no bitmap was available, or a sizeOnly factory
     * skipped measuring.
     */
    private int bitmapWidth = -1;
    private int bitmapHeight = -1;
    private int intrinsicWidth = -1;
    private int intrinsicHeight = -1;
    /**
     * -1 means no requested size; otherwise the bitmap's coordinates are treated as scaled to this
     * size.
     */
    private int requestedWidth = -1;
    private int requestedHeight = -1;

    /**
     * Reused by draw on every call to avoid allocating a new rectangle each frame.
     */
    Rect scaledSourceRect = new Rect();
    Matrix matrix = new Matrix();

    private ImageDrawable(ImageManager cache, BitmapEntry entry, boolean recycleOnRelease, boolean cacheOnRelease) {
        this.paint = new Paint(PAINT_FLAGS);
        this.cache = cache;
        this.entry = entry;
        this.cacheOwned = recycleOnRelease;
        this.cacheEnabled = cacheOnRelease;
    }

    public static ImageDrawable fromResource(ImageManager cache, Resources resources, int resId, boolean recycleOnRelease,
                                             boolean cacheOnRelease) {
        BitmapEntry entry = cache.acquireEntry("@res:" + resId, new ResourceBitmapLoader(
                resId, resources));
        ImageDrawable drawable = new ImageDrawable(cache, entry, recycleOnRelease, cacheOnRelease);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Density must be set before measuring, or the intrinsic sizes would be computed at
        // DENSITY_DEFAULT instead of the display density.
        drawable.applyDensity(metrics.densityDpi);
        drawable.updateSizes();
        return drawable;
    }

    private static ImageDrawable fromResourceSized(ImageManager cache, Resources resources, int resId,
            boolean recycleOnRelease, boolean cacheOnRelease, int sampleSize, boolean sizeOnly) {
        SampledResourceBitmapLoader loader = new SampledResourceBitmapLoader(
                sampleSize, resources, resId);
        // The key leaves out sampleSize, so it equals the key fromResource builds for the same id.
        BitmapEntry entry = cache.acquireEntry("@res:" + resId, loader);
        ImageDrawable drawable = new ImageDrawable(cache, entry, recycleOnRelease, cacheOnRelease);
        // With sizeOnly the bitmap is not requested here, so every size reads -1 until
        // refresh(true) measures it.
        if (!sizeOnly)
            drawable.updateSizes();
        else
        {
            drawable.bitmapWidth = -1;
            drawable.bitmapHeight = -1;
            drawable.intrinsicWidth = -1;
            drawable.intrinsicHeight = -1;
        }

        return drawable;
    }

    private static ImageDrawable fromResourceSizedWithSuffix(ImageManager cache, Resources resources, int resId,
            boolean recycleOnRelease, boolean cacheOnRelease, int sampleSize, boolean sizeOnly, String resIdSuffix)
    {
        SampledResourceBitmapLoader loader = new SampledResourceBitmapLoader(
                sampleSize, resources, resId);
        // The suffix keeps this entry apart from the plain "@res:" key of the same resource, for
        // example to hold a different sample size.
        BitmapEntry entry = cache.acquireEntry("@res:" + resId + resIdSuffix, loader);
        ImageDrawable drawable = new ImageDrawable(cache, entry, recycleOnRelease, cacheOnRelease);
        if (!sizeOnly)
            drawable.updateSizes();
        else
        {
            drawable.bitmapWidth = -1;
            drawable.bitmapHeight = -1;
            drawable.intrinsicWidth = -1;
            drawable.intrinsicHeight = -1;
        }

        return drawable;
    }

    private static ImageDrawable fromAsset(ImageManager cache, Resources resources, String assetName,
            boolean recycleOnRelease, boolean cacheOnRelease) {
        AssetBitmapLoader loader = new AssetBitmapLoader(assetName, resources);
        // Assets get their own prefix, so an asset name cannot collide with a file path or
        // resource key.
        BitmapEntry entry = cache.acquireEntry("@asset:" + assetName, loader);
        ImageDrawable drawable = new ImageDrawable(cache, entry, recycleOnRelease, cacheOnRelease);
        drawable.updateSizes();
        return drawable;
    }

    private static ImageDrawable fromFile(ImageManager cache, String filename, boolean recycleOnRelease,
            boolean cacheOnRelease) {
        FileBitmapLoader loader = new FileBitmapLoader(filename);
        BitmapEntry entry = cache.acquireEntry("@file:" + filename, loader);
        ImageDrawable drawable = new ImageDrawable(cache, entry, recycleOnRelease, cacheOnRelease);
        drawable.updateSizes();
        return drawable;
    }

    private static ImageDrawable fromFileSampled(ImageManager cache, String filename, boolean recycleOnRelease,
            boolean cacheOnRelease, int sampleSize, boolean sizeOnly) {
        SampledFileBitmapLoader loader = new SampledFileBitmapLoader(sampleSize, filename);
        // The same "@file:" key as fromFile, since sampleSize is not part of it.
        BitmapEntry entry = cache.acquireEntry("@file:" + filename, loader);
        ImageDrawable drawable = new ImageDrawable(cache, entry, recycleOnRelease, cacheOnRelease);
        if (!sizeOnly)
            drawable.updateSizes();
        else
        {
            drawable.bitmapWidth = -1;
            drawable.bitmapHeight = -1;
            drawable.intrinsicWidth = -1;
            drawable.intrinsicHeight = -1;
        }

        return drawable;
    }

    private static ImageDrawable fromFileSampledWithSuffix(ImageManager cache, String filename, boolean recycleOnRelease,
            boolean cacheOnRelease, int sampleSize, boolean sizeOnly, String filenameSuffix) {
        SampledFileBitmapLoader loader = new SampledFileBitmapLoader(sampleSize, filename);
        // The suffix separates this entry from the unsuffixed key of the same file.
        BitmapEntry entry = cache.acquireEntry("@file:" + filename + filenameSuffix, loader);
        ImageDrawable drawable = new ImageDrawable(cache, entry, recycleOnRelease, cacheOnRelease);
        if (!sizeOnly)
            drawable.updateSizes();
        else
        {
            drawable.bitmapWidth = -1;
            drawable.bitmapHeight = -1;
            drawable.intrinsicWidth = -1;
            drawable.intrinsicHeight = -1;
        }

        return drawable;
    }

    /**
     * Lookups are keyed by the MD5 digest of the bytes, falling back to the
     * array's hash code when MD5 is not available.
     */
    public static ImageDrawable fromByteArray(ImageManager cache, byte[] bytes,
            boolean recycleOnRelease, boolean cacheOnRelease) {
        String key;
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(bytes);
            // Signum 1 reads the digest as an unsigned number, and %032x restores the leading
            // zeros BigInteger drops, so every key is 32 hex digits and equal byte contents map to
            // one entry.
            key = String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            // Arrays use identity hash codes, so this fallback key matches only the very same
            // array instance.
            key = String.valueOf(bytes.hashCode());
        }

        BitmapEntry entry = cache.acquireEntry("@byte_array:" + key, new ByteArrayBitmapLoader(bytes));
        ImageDrawable drawable = new ImageDrawable(cache, entry, recycleOnRelease, cacheOnRelease);
        drawable.updateSizes();
        return drawable;
    }

    private void applyDensity(int density) {
        // A canvas reports density 0 when it has none, and that case falls back to the default
        // density.
        if (density == 0) {
            density = DisplayMetrics.DENSITY_DEFAULT;
        }
        this.densityDpi = density;

        // Recompute the sizes if the bitmap is already loaded.
        if (getBitmap() != null) {
            updateSizes();
        }
    }

    private void setRequestedSize(int requestedWidth, int requestedHeight) {
        // Redraws only on an actual change, so setting the same size again costs nothing.
        boolean sizeChanged = this.requestedWidth != requestedWidth
                || this.requestedHeight != requestedHeight;

        this.requestedWidth = requestedWidth;
        this.requestedHeight = requestedHeight;
        if (sizeChanged) {
            invalidateSelf();
        }
    }

    private void applyCanvasDensity(Canvas canvas) {
        applyDensity(canvas.getDensity());
    }

    /**
     * Pre-operations apply to bitmap coordinates before the caller's matrix: first the preScale to
     * the requested size, then the preTranslate that moves the source rectangle's corner to the
     * origin. Example: a 100 px bitmap with a requested width of 50 scales by 0.5.
     */
    private void drawWithMatrix(Canvas canvas, Matrix matrix, Paint paint) {
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            this.matrix.set(matrix);

            if (sourceRect != null) {
                this.matrix.preTranslate(-sourceRect.left, -sourceRect.top);
            }
            if (requestedWidth != -1) {
                this.matrix.preScale((float) requestedWidth / bitmapWidth,
                        (float) requestedHeight / bitmapHeight);
            }
            canvas.drawBitmap(bitmap, this.matrix, paint);
        }
    }

    private void setSourceRect(Rect rect) {
        // Copies the rectangle, so later changes to the caller's Rect do not move the drawn
        // region.
        sourceRect = new Rect(rect);
    }

    private void applyDisplayMetrics(DisplayMetrics metrics) {
        densityDpi = metrics.densityDpi;

        // Recompute the sizes if the bitmap is already loaded.
        if (getBitmap() != null) {
            updateSizes();
        }
    }

    static Bitmap createPlaceholderBitmap()
    {
        // A 1x1 ARGB_8888 bitmap whose single pixel is set to colour 0, fully transparent, so a
        // failed load draws nothing visible.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, 0);
        return bitmap;
    }

    private void setAntiAlias(boolean antiAlias) {
        paint.setAntiAlias(antiAlias);
    }

    private Bitmap getBitmap() {
        Bitmap bitmap = null;
        if (!released) {
            if (cacheOwned)
                bitmap = cache.getCachedBitmap(entry, this);
            else
                bitmap = cache.loadBitmap(entry, null);
        }
        return bitmap;
    }

    private void evictFromCache() {
        cache.recycleEntry(entry);
    }

    private void release() {
        // A second call throws. setCallback(null) detaches the host view before the entry is
        // handed back, so later invalidations reach no view.
        if (released) {
            throw new IllegalStateException("Already released");
        }
        released = true;
        setCallback(null);
        cache.release(entry, cacheEnabled);
    }

    private boolean isReleased() {
        return released;
    }

    private void updateSizes() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            bitmapWidth = -1;
            bitmapHeight = -1;
            intrinsicWidth = -1;
            intrinsicHeight = -1;
        } else {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            // getScaledWidth converts from the bitmap's own density: a 100 px bitmap at 160 dpi
            // measures 200 at a densityDpi of 320.
            intrinsicWidth = bitmap.getScaledWidth(densityDpi);
            intrinsicHeight = bitmap.getScaledHeight(densityDpi);
        }
    }

    /**
     * Precedence: the source rectangle, then the requested size, then the raw pixel width;
     * getDisplayHeight follows the same order.
     */
    private int getDisplayWidth() {
        if (sourceRect != null) {
            return sourceRect.width();
        }

        if (requestedWidth != -1) {
            return requestedWidth;
        }

        return bitmapWidth;
    }

    private int getDisplayHeight() {
        if (sourceRect != null) {
            return sourceRect.height();
        }

        if (requestedHeight != -1) {
            return requestedHeight;
        }

        return bitmapHeight;
    }

    public final void refresh(boolean sizeChanged) {
        // true remeasures without redrawing; false redraws without remeasuring.
        if (sizeChanged) {
            updateSizes();
        } else {
            Logger.logDebug("image", "invalidateSelf() " + entry.toString());
            invalidateSelf();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            copyBounds(destRect);

            // A null sourceRect draws the whole bitmap stretched over the bounds, and without a
            // requested size sourceRect is already in bitmap pixels.
            if (requestedWidth == -1 || sourceRect == null) {
                canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
            } else {
                // scale the sourceRect to deal with the fact the bitmap itself
                // may have been scaled.
                float x = (float) bitmapWidth / requestedWidth;
                // Example: bitmap 100 px wide, requested 200, so x = 0.5, and a source rectangle
                // right edge of 200 in requested units becomes 100 in bitmap pixels.
                float y = (float) bitmapHeight / requestedHeight;

                scaledSourceRect.set((int) (sourceRect.left * x), (int) (sourceRect.top * y),
                        (int) (sourceRect.right * x), (int) (sourceRect.bottom * y));
                canvas.drawBitmap(bitmap, scaledSourceRect, destRect, paint);
            }
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        // Repeats release's steps for a drawable whose owner never released it.
        if (!released) {
            if (released) {
                throw new IllegalStateException("Already released");
            }
            released = true;
            setCallback(null);
            cache.release(entry, cacheEnabled);
        }

        super.finalize();
    }

    @Override
    public final int getChangingConfigurations() {
        return super.getChangingConfigurations();
    }

    @Override
    public final int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public final int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public final int getOpacity() {
        // Reported as TRANSLUCENT whatever the bitmap holds, so the framework never assumes it
        // covers the content underneath.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public final void setAlpha(int alpha) {
        // Settings on paint apply to every later draw call.
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public final void setDither(boolean dither) {
        paint.setDither(dither);
    }

    @Override
    public final void setFilterBitmap(boolean filter) {
        paint.setFilterBitmap(filter);
    }
}
