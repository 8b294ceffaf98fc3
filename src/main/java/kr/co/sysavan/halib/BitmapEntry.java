/*
 * Holds one cached bitmap under a string key, with its reference count, last access time, any load
 * task still running and a weak set of drawables to notify. The entry's own monitor guards the
 * bitmap and the task. clear cancels an unfinished task and recycles the bitmap, and finalize runs
 * clear when the entry is collected.
 */
package kr.co.sysavan.halib;

import android.graphics.Bitmap;

import java.util.WeakHashMap;

import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.SSAsyncTask;
import kr.co.sysavan.sspatcher.TaskStatus;

public final class BitmapEntry {
	public String key;
	public Bitmap bitmap = null;
	public SSAsyncTask<Long, Long, Long> loadTask = null;
	public int refCount;
	public long lastAccess;
	/**
	 * Weak keys let drawables be collected while still registered; the values are unused.
	 */
	public WeakHashMap<ImageDrawable, Object> listeners = new WeakHashMap<ImageDrawable, Object>();
	public Object userData = null;
	public BitmapLoader loader;

	public BitmapEntry(String key, BitmapLoader loader) {
		this.key = key;
		// A new entry starts with one reference, which counts the caller that created it.
		this.refCount = 1;
		this.lastAccess = System.currentTimeMillis();
		this.loader = loader;
	}

	public final void touch() {
		this.lastAccess = System.currentTimeMillis();
	}

	public final void clear() {
		synchronized (this) {
			if (loadTask != null) {
				if (loadTask.getStatus() != TaskStatus.FINISHED) {
					Logger.logDebug("SSImageManager", "Task Canceled! " + key + " " + loadTask.getStatus());
					loadTask.cancel(true);
				}
			}
			loadTask = null;
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		synchronized (this) {
			clear();
		}
		super.finalize();
	}

	@Override
	public final String toString() {
		return String.format("[%s] ref:%d", key, refCount);
	}

}
