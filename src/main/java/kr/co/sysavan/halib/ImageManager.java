/*
 * Caches bitmaps by key with reference counting and a pixel budget. Callers take an entry from
 * acquireEntry and ask getCachedBitmap for its bitmap. When none is ready, that call starts a
 * BitmapLoadTask on the shared single-thread executor, and callers call release when done.
 * loadBitmap evicts first once usedPixels reaches maxSize and then adds the new bitmap's pixels,
 * which recycleEntry subtracts again. The manager lock guards the entries map and each entry's
 * lock guards its fields; where both are held, the manager lock is taken first.
 */
package kr.co.sysavan.halib;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.SSAsyncTask;
import kr.co.sysavan.sspatcher.SingleThreadExecutor;

public final class ImageManager {
	private static ImageManager instance = null;
	public static final String TAG = "SSImageManager";

	/**
	 * One shared background thread runs every load, so loads happen one at a time.
	 */
	public static final SingleThreadExecutor executor = new SingleThreadExecutor(TAG);

	static {
		executor.setPriority(3);
	}

	HashMap<String, BitmapEntry> entries = new HashMap<String, BitmapEntry>();
	/**
	 * The budget counts pixels, not bytes: 5 * 1024 * 1024 = 5,242,880 pixels, compared against
	 * usedPixels.
	 */
	int maxSize = 5 * 1024 * 1024;
	/**
	 * Running total of width*height over loaded bitmaps; loadBitmap adds to it and recycleEntry
	 * subtracts from it.
	 */
	AtomicInteger usedPixels = new AtomicInteger(0);
	Handler handler = null;

	public ImageManager() {
		// new Handler() binds to the looper of the thread that constructs the manager and fails on
		// a thread that has none.
		handler = new Handler();
	}

	public static ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	private void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	private Handler getHandler() {
		return handler;
	}

	private void dump() {
		synchronized (this) {
			for (Map.Entry<String, BitmapEntry> entry : entries.entrySet()) {
				BitmapEntry be = entry.getValue();
				synchronized (be) {
					Logger.logInfo(TAG, be.toString());
				}
			}
		}
	}

	/**
	 * Recycles every live bitmap, referenced or not, and drops entries whose refCount is zero;
	 * returns how many bitmaps were recycled.
	 */
	private int recycleAll() {
		int count = 0;
		ArrayList<String> remove = new ArrayList<String>();
		synchronized (this) {
			for (Map.Entry<String, BitmapEntry> entry : entries.entrySet()) {
				BitmapEntry be = entry.getValue();
				synchronized (be) {
					if (be.bitmap != null && !be.bitmap.isRecycled()) {
						recycleEntry(be);
						count++;
					}

					if (be.refCount == 0) {
						remove.add(entry.getKey());
					}
				}
			}
			// Keys are removed only after the loop, because removing from the map during the
			// entrySet iteration would break the iterator.
			for (String k : remove) {
				entries.remove(k);
			}
		}
		Logger.logDebug(TAG, "recycleAll() - recycled cnt =" + count + " usedPixel=" + usedPixels);
		return count;
	}

	/**
	 * Frees only unreferenced entries that still hold a bitmap object. Such entries are removed
	 * even if the bitmap was already recycled, but the count covers only live ones.
	 */
	private int recycleNonRef() {
		int count = 0;
		ArrayList<String> remove = new ArrayList<String>();
		synchronized (this) {
			for (Map.Entry<String, BitmapEntry> entry : entries.entrySet()) {
				BitmapEntry be = entry.getValue();

				synchronized (be) {
					if (be.bitmap != null && be.refCount == 0) {
						if (!be.bitmap.isRecycled()) {
							recycleEntry(be);
							count++;
						}
						remove.add(entry.getKey());
					}
				}
			}
			for (String k : remove) {
				entries.remove(k);
			}
		}
		Logger.logDebug(TAG, "recycleNonRef() - recycled cnt =" + count + " usedPixel=" + usedPixels);
		return count;
	}

	private int recycleOlds() {
		int count = 0;
		ArrayList<String> remove = new ArrayList<String>();
		synchronized (this) {
			long totalRefs = 0;
			long threshold = 0;
			for (Map.Entry<String, BitmapEntry> entry : entries.entrySet()) {
				BitmapEntry be = entry.getValue();
				synchronized (be) {
					if (be.bitmap != null && (be.refCount > 0 && !be.bitmap.isRecycled())) {
						totalRefs += be.refCount;
						threshold += be.lastAccess * be.refCount;
					}
				}
			}
			// Example: live entries with refCount 1 at lastAccess 1000 and refCount 3 at 2000 give
			// totalRefs 4 and threshold (1000 + 6000) / 4 = 1750, then 1400, so only the first is
			// recycled. Entries stay in the map.
			if (totalRefs > 0) {
				// threshold: 80% of the reference-weighted average access time
				threshold /= totalRefs;
				threshold = threshold * 8 / 10;

				for (Map.Entry<String, BitmapEntry> entry : entries.entrySet()) {
					BitmapEntry be = entry.getValue();
					synchronized (be) {
						// An entry below the cutoff is cleared even without a live bitmap, and
						// clear also cancels its unfinished load task; only live bitmaps are
						// counted.
						if (be.lastAccess < threshold) {
							if (be.bitmap != null && !be.bitmap.isRecycled()) {
								count++;
							}
							recycleEntry(be);
						}
					}
				}
			}
		}
		Logger.logDebug(TAG, "recycleOlds() - recycled cnt =" + count + " usedPixel=" + usedPixels);
		return count;
	}

	/**
	 * Returns a ready bitmap and touches it. Otherwise it registers drawable as a listener, starts a
	 * load if none is in flight, and returns null. The loadTask check allows at most one load per
	 * entry.
	 */
	public final Bitmap getCachedBitmap(BitmapEntry entry, ImageDrawable drawable) {
		Bitmap bm = null;
		synchronized (entry) {
			if (entry.bitmap == null || entry.bitmap.isRecycled()) {
				bm = entry.bitmap;
				if (drawable != null) {
					synchronized (entry.listeners) {
						entry.listeners.put(drawable, null);
					}
				}
				if (bm == null || bm.isRecycled()) {
					if (entry.loadTask == null) {
						entry.loadTask = new BitmapLoadTask(this, entry);
						entry.loadTask.execute(executor, new Long[0]);
					}
					bm = null;
				}
			} else {
				entry.touch();
				bm = entry.bitmap;
			}
		}
		return bm;
	}

	/**
	 * Runs on the executor thread. While over budget, it evicts in rising strength: old entries,
	 * then unreferenced ones, then everything. Then up to two attempts: each returns a live bitmap
	 * if one exists, gives up if no references remain, and otherwise calls the loader. A failure
	 * runs the eviction cascade again before the second try.
	 */
	public final Bitmap loadBitmap(BitmapEntry entry, SSAsyncTask<Long, Long, Long> task) {
		Bitmap bm = null;
		if (usedPixels.get() >= maxSize) {
			synchronized (this) {
				// Each stronger step runs only if the weaker one freed nothing or the total is
				// still at or over maxSize.
				if (recycleOlds() == 0 || usedPixels.get() >= maxSize) {
					if (recycleNonRef() == 0 || usedPixels.get() >= maxSize) {
						recycleAll();
					}
				}
			}
		}
		for (int attempt = 0; attempt < 2; attempt++) {
			synchronized (entry) {
				bm = entry.bitmap;
				entry.touch();
				if (bm == null || bm.isRecycled()) {
					// No one holds the entry any more, so loading would be wasted.
					if (entry.refCount == 0) return null;
				} else {
					return bm;
				}
			}
			boolean success = false;
			try {
				// The loader runs outside the entry lock, so getCachedBitmap and release are not
				// blocked during a slow load.
				bm = entry.loader.load();
				success = true;
			} catch (OutOfMemoryError e) {
				Logger.logError(TAG, "OutofMemory", e);
				bm = null;
			} catch (Exception e) {
				Logger.logError(TAG, "Unknown error", e);
				bm = null;
			}
			synchronized (entry) {
				entry.bitmap = bm;
				if (entry.bitmap != null) {
					usedPixels.addAndGet(entry.bitmap.getWidth() * entry.bitmap.getHeight());
				}
				// The last reference was released during the load, so the new bitmap is freed at
				// once and usedPixels falls back.
				if (entry.refCount == 0 && bm != null) {
					recycleEntry(entry);
					break;
				}
			}

			if (success) {
				break;
			} else {
				synchronized (this) {
					if (recycleOlds() == 0) {
						if (recycleNonRef() == 0) {
							recycleAll();
						}
					}
				}
			}
		}
		return bm;
	}

	/**
	 * Returns the existing entry for key with one more reference and the given loader, or else a
	 * new entry at refCount 1; each call should be matched by one release.
	 */
	public final BitmapEntry acquireEntry(String key, BitmapLoader loader) {
		synchronized (this) {
			BitmapEntry be = entries.get(key);
			if (be != null) {
				synchronized (be) {
					be.refCount++;
					be.touch();

					be.loader = loader;
				}
			} else {
				Logger.logDebug("SSBitmapCacheManager", "Alloc :" + key);
				be = new BitmapEntry(key, loader);
				entries.put(key, be);
			}
			return be;
		}
	}

	/**
	 * Subtracts the pixels before clear recycles the bitmap, keeping usedPixels in step; an
	 * already recycled bitmap is not subtracted twice.
	 */
	protected final void recycleEntry(BitmapEntry be) {
		synchronized (be) {
			if (be.bitmap != null && !be.bitmap.isRecycled()) {
				usedPixels.addAndGet(-be.bitmap.getWidth() * be.bitmap.getHeight());
				be.bitmap.recycle();
			}
			be.clear();
		}
	}

	/**
	 * Drops one reference. At zero with freeIfPossible the bitmap is freed at once; otherwise the
	 * entry stays in the map until recycleNonRef or recycleAll removes it.
	 */
	public final void release(BitmapEntry be, boolean freeIfPossible) {
		synchronized (be) {
			be.refCount--;
			if (freeIfPossible && be.refCount == 0) {
				recycleEntry(be);
			}
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		recycleAll();
		super.finalize();
	}

}
