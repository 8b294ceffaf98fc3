/*
 * Supplies the bitmap for a cache entry; ImageManager.loadBitmap calls load from the load task's
 * background thread.
 */
package kr.co.sysavan.halib;

import android.graphics.Bitmap;

public interface BitmapLoader {
	public Bitmap load();
}
