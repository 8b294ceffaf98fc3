/*
 * Decodes a bitmap from a named asset through the given Resources' asset manager and logs each
 * load. When opening or decoding fails, it substitutes a one-pixel placeholder, so load does not
 * return null.
 */
package kr.co.sysavan.halib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import kr.co.sysavan.sspatcher.Logger;

final class AssetBitmapLoader implements BitmapLoader {
    private final String assetName;
    private final Resources resources;

    AssetBitmapLoader(String assetName, Resources resources) {
        this.assetName = assetName;
        this.resources = resources;
    }

    public final Bitmap load() {
        Logger.logDebug("SSImageDrawable", "loadFromAsset " + assetName);
        Bitmap data = null;
        try {
            InputStream is = resources.getAssets().open(assetName);
            data = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
        }
        // An IOException from open leaves data null, and decodeStream also yields null for content
        // it cannot decode; both cases end here.
        if (data == null)
            data = ImageDrawable.createPlaceholderBitmap();
        return data;
    }
}
