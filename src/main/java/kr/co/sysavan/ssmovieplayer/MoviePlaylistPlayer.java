/*
 * Extends the base movie player with an ordered playlist, an index into it, and an image view that
 * shows still pictures before the video frames start. The constructor registers the instance as
 * its own playback callback, so image bytes and progress events update the picture directly.
 * Playlist changes and navigation are synchronized on the instance. Each move hands the chosen
 * item to the base class through super.setPlaylistItem, which bypasses the membership check in
 * this class's override. The playlist and index are saved to a Bundle as JSON strings and restored
 * from it.
 */
package kr.co.sysavan.ssmovieplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import kr.co.sysavan.halib.ImageDrawable;
import kr.co.sysavan.halib.ImageManager;

public final class MoviePlaylistPlayer extends MoviePlayerHelper implements PlaybackCallback {

	static final String PLAYLIST_TAG = "sssimplemovieplayerhelper";

	/**
	 * Bundle keys shared by writeState and readState; renaming them makes previously saved state
	 * unreadable.
	 */
	static final String KEY_PLAYLIST = "ssmovieplayerhelperfornpk_playlist";
	static final String KEY_CURRENT_INDEX = "bundlekey_current_playlistitem_index";

	/**
	 * This constructor is private, so every instance is built through the Bundle constructor and
	 * always runs readState.
	 */
	private MoviePlaylistPlayer(Context context) {
		super(context);
		setListener(this);
	}

	/**
	 * lastState may be null; the readState override then just clears the playlist and leaves the
	 * index at 0.
	 */
	public MoviePlaylistPlayer(Context context, Bundle lastState) {
		this(context);
		readState(lastState);
	}

	/**
	 * Guarded by the instance monitor; currentIndex is the playlist position the navigation
	 * methods move from, and it is 0 for an empty list.
	 */
	private ArrayList<PlaylistItem> playlist = new ArrayList<PlaylistItem>();
	private int currentIndex = 0;

	private ImageView imageView = null;
	private boolean useDrawableLoader = false;

	/**
	 * The bitmap last decoded by showImage, kept so the next call can recycle it before replacing
	 * it.
	 */
	private Bitmap currentBitmap = null;
	private MovieView movieView = null;

	private void setImageView(ImageView view) {
		this.imageView = view;
	}

	@Override
	public final void onPlaybackError() {
	}

	@Override
	public final void onVideoSizeChanged(int width, int height) {
		if (this.movieView != null) {
			this.movieView.setVideoSize(width, height);
		}
	}

	/**
	 * Appends without a duplicate check; the same instance added twice takes two slots.
	 */
	public final synchronized void addItem(PlaylistItem item) {
		playlist.add(item);
	}

	private synchronized void addAllItems(List<PlaylistItem> items) {
		playlist.addAll(items);
	}

	/**
	 * The index is reset together with the list so it never points past a cleared playlist.
	 */
	private synchronized void clearPlaylist() {
		playlist.clear();
		currentIndex = 0;
	}

	@SuppressWarnings("unused")
	private synchronized int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Accepts only an item already in the playlist by identity (==), not by equals; another
	 * instance with the same paths throws IllegalStateException. currentIndex is left unchanged,
	 * so playNext and playPrevious still step from the old index.
	 */
	@Override
	public final synchronized void setPlaylistItem(PlaylistItem item, int position) {
		boolean contains = false;
		for (int i = 0; i < playlist.size(); i++) {
			if (playlist.get(i) == item) {
				contains = true;
				break;
			}
		}
		if (!contains) {
			throw new IllegalStateException("It's not in playlist");
		}
		super.setPlaylistItem(item, position);
	}

	/**
	 * Routes the view's surface and image children to the base player and to showImage. Passing
	 * null only clears the field and leaves the earlier surface and image view attached.
	 */
	public final void setMovieView(MovieView view) {
		this.movieView = view;
		if (this.movieView != null) {
			this.setSurfaceView(this.movieView.getSurfaceView());
			this.setImageView(this.movieView.getImageView());
		}
	}

	@Override
	public final void onPlaybackProgress(PlaybackState state) {

		if (state.playing && state.position > 0) {
			showImage(null);
		}
	}

	@Override
	public final void onStateChanged(PlaybackState current, boolean justLoaded) {

	}

	public final synchronized void disableDrawableLoader(boolean disable) {
		useDrawableLoader = false;
	}

	@Override
	public final void onImageData(byte[] bytes) {
		showImage(bytes);
	}

	@Override
	public final void onTrackEnded() {
	}

	/**
	 * Each item becomes one JSON string holding fullPath and imagePath, and an item whose
	 * serialization throws is logged and skipped. The list is written only when it is non-empty;
	 * readState treats a missing list as empty.
	 */
	@Override
	protected final void writeState(Bundle toState) {
		super.writeState(toState);
		ArrayList<String> list = new ArrayList<String>();
		for (PlaylistItem item : playlist) {
			try {
				JSONObject json = new JSONObject();
				json.put("fullPath", item.fullPath);
				json.put("imagePath", item.imagePath);
				list.add(json.toString());
			} catch (Exception e) {
				Log.e(PLAYLIST_TAG, "", e);
			}
		}
		if (list.size() > 0) {
			toState.putStringArrayList(KEY_PLAYLIST, list);
		}
		toState.putInt(KEY_CURRENT_INDEX, currentIndex);
	}

	/**
	 * Always clears the view and recycles the previous bitmap first, so null simply removes the
	 * current picture. The view drops its bitmap before the recycle, so it never draws a recycled
	 * one. Without an image view the bytes are ignored. BitmapFactory.decodeByteArray returns null
	 * for data it cannot decode, which leaves the view empty.
	 */
	public final void showImage(byte[] imageData) {
		if (this.imageView != null) {
			this.imageView.setImageBitmap(null);
		}
		if (currentBitmap != null) {
			if (!currentBitmap.isRecycled()) {
				currentBitmap.recycle();
			}
			currentBitmap = null;
		}

		if (this.imageView == null || imageData == null) {
			return;
		}
		if (useDrawableLoader) {
			imageView.setImageDrawable(//
					ImageDrawable.fromByteArray(ImageManager.getInstance(), imageData, false, true)//
					);
		} else {
			currentBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
			imageView.setImageBitmap(currentBitmap);
		}
	}

	/**
	 * If the base player has nothing loaded, the item at currentIndex is loaded from position 0
	 * first. With an empty playlist, super.play() runs with nothing loaded.
	 */
	@Override
	public synchronized final void play() {
		if (getCurrentItem() == null) {
			if (currentIndex < playlist.size()) {
				super.setPlaylistItem(playlist.get(currentIndex), 0);
			}
		}
		super.play();
	}

	/**
	 * Replaces the playlist with the saved one, turning each JSON string back into a PlaylistItem.
	 * A string that fails to parse is logged and skipped.
	 */
	@Override
	protected final void readState(Bundle fromState) {
		super.readState(fromState);
		// Clearing first means restoring never appends to a list that already holds items.
		this.clearPlaylist();

		if (fromState != null) {
			ArrayList<String> list = fromState.getStringArrayList(KEY_PLAYLIST);
			if (list != null) {
				for (String json : list) {
					try {
						addItem(new PlaylistItem(new JSONObject(json)));
					} catch (Exception e) {
						Log.e(PLAYLIST_TAG, "", e);
					}
				}
			}
			this.currentIndex = fromState.getInt(KEY_CURRENT_INDEX, 0);
			// An out-of-range index, such as 3 with two restored items, loads nothing, and play()
			// then finds no item at that index either.
			if (this.currentIndex < playlist.size()) {
				// Resumes at the base class's playingPosition, read after super.readState has run.
				super.setPlaylistItem(playlist.get(this.currentIndex), playingPosition);
			}
		}
	}

	/**
	 * The surface and image view are detached before movieView is cleared because
	 * setMovieView(null) does not reset them. showImage(null) then recycles the last bitmap, with
	 * no view left to draw it.
	 */
	@Override
	public final void release() {
		super.release();
		setSurfaceView(null);
		setImageView(null);
		setMovieView(null);
		showImage(null);
	}

	public final MovieView getMovieView() {
		return movieView;
	}

	/**
	 * Advances only while a next item exists and loads it from position 0. With 3 items at index
	 * 2, 2+1<3 fails, so it returns false and keeps the index.
	 */
	public final synchronized boolean playNext() {
		if (currentIndex + 1 < playlist.size()) {
			currentIndex++;
			super.setPlaylistItem(playlist.get(currentIndex), 0);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Steps back only from index 1 or higher; at index 0 it returns false and changes nothing.
	 */
	public final synchronized boolean playPrevious() {

		if (currentIndex > 0 && playlist.size() > 0) {
			currentIndex--;
			super.setPlaylistItem(playlist.get(currentIndex), 0);
			return true;
		} else {
			return false;
		}
	}
}
