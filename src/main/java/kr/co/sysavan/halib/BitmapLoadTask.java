/*
 * Runs one entry's bitmap load on the background executor, then tells each drawable registered on
 * the entry to refresh: first from the worker thread with true, then again on completion with
 * false. Completion clears the entry's loadTask under the entry lock, so
 * ImageManager.getCachedBitmap can start a new load later.
 */
package kr.co.sysavan.halib;

import java.util.HashSet;
import java.util.Set;

import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.SSAsyncTask;

final class BitmapLoadTask extends SSAsyncTask {
	final ImageManager manager; 
	private final BitmapEntry entry;

	BitmapLoadTask(ImageManager manager, BitmapEntry entry) {
		this.manager = manager;
		this.entry = entry;
	}

	private Long loadBitmapInBackground() {
		Logger.logDebug(ImageManager.TAG, "loadBitmap key=" + entry.key + " is loading on thread");
		manager.loadBitmap(entry, this);

		Set<ImageDrawable> listeners;
		// Copying the listeners under their lock lets the refresh calls run without holding it, so
		// they cannot disturb the iteration.
		synchronized (entry.listeners) {
			listeners = new HashSet<ImageDrawable>(entry.listeners.keySet());
		}
		for (ImageDrawable listener : listeners) {
			listener.refresh(true);
		}
		listeners.clear();
		return null;
	}

	private void finishLoading(Long aResult) {
		super.onPostExecute(aResult);
		synchronized (entry) {
			entry.loadTask = null;

			Set<ImageDrawable> listeners;
			synchronized (entry.listeners) {
				listeners = new HashSet<ImageDrawable>(entry.listeners.keySet());
			}
			for (ImageDrawable listener : listeners) {
				Logger.logDebug("SSImageManager", "onloadedBitmap " + entry.key);
				listener.refresh(false);
			}
			listeners.clear();
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadBitmapInBackground();
	}

	@Override
	protected final void onPostExecute(Object aResult) {
		super.onPostExecute((Long) aResult);
		synchronized (entry) {
			// Nulling the task marks the load as over; getCachedBitmap starts a new load only when
			// this field is null.
			entry.loadTask = null;

			Set<ImageDrawable> listeners;
			synchronized (entry.listeners) {
				listeners = new HashSet<ImageDrawable>(entry.listeners.keySet());
			}
			for (ImageDrawable listener : listeners) {
				Logger.logDebug(ImageManager.TAG, "onloadedBitmap " + entry.key);
				listener.refresh(false);
			}
			listeners.clear();
		}
	}

}
