/*
 * Decodes a resource at full size with the platform's density handling and logs each load. Unlike
 * the file, asset and byte-array loaders it adds no placeholder, so a failed decode returns null.
 */
package kr.co.sysavan.halib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import kr.co.sysavan.sspatcher.Logger;

final class ResourceBitmapLoader implements BitmapLoader {
    private final int resId;
    private final Resources resources;

    ResourceBitmapLoader(int resId, Resources resources) {
        this.resId = resId;
        this.resources = resources;
    }

    public final Bitmap load() {
        Logger.logDebug("SSImageDrawable", "LoadFromResource " + resId);
        return BitmapFactory.decodeResource(resources, resId);
    }
}
