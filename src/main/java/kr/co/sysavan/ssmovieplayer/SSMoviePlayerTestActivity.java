/*
 * Builds a test screen that plays a playlist in a MovieView, with play, pause, previous and next
 * buttons and a seek bar. On a fresh start it scans an external storage folder for .npk files
 * whose path contains "bodle", queues an intro clip followed by one item per file, and starts
 * playback. When the activity is recreated, the player restores its playlist from the saved Bundle
 * instead. The player is stopped on pause, reloaded on resume and asked to save its state.
 */
package kr.co.sysavan.ssmovieplayer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.io.File;
import java.util.ArrayList;

import kr.co.sysavan.sspatcher.FileStorage;

public class SSMoviePlayerTestActivity extends Activity {

	static final String TAG = "SSMoviePlayerTestAct";

	MoviePlaylistPlayer playlistPlayer = null;
	MovieView movieView = null;

	/**
	 * Walks the tree depth-first. listFiles returns null for a path that is not a readable
	 * directory, which ends that branch. The suffix test is case-sensitive, and the substring test
	 * runs on the whole absolute path, so a matching parent folder name is enough.
	 */
	private void collectNpkFiles(File dir, ArrayList<File> destFiles) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				collectNpkFiles(file, destFiles);
			} else if (file.isFile()) {
				if (file.getName().endsWith(".npk")) {
					if (file.getAbsolutePath().contains("bodle")) {
						destFiles.add(file);
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MoviePlayerLayoutIds.ssmovieplayer_test);

		movieView = new MovieView(this);
		ViewGroup mvHolder = (ViewGroup) findViewById(MoviePlayerViewIds.ssmovieplayer_sv_holder);
		mvHolder.addView(movieView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Crops the video to fill the holder and pins its bottom edge; the horizontal bits are 0,
		// so the picture is centred across.
		movieView.setViewMode(MovieView.SCALE_CENTER_CROP | MovieView.ALIGN_BOTTOM);
		final SeekBar seekBar = (SeekBar) findViewById(MoviePlayerViewIds.ssmovieplayer_seekbar);

		// Passing the saved Bundle lets the player rebuild its playlist and index before any
		// callback is attached.
		playlistPlayer = new MoviePlaylistPlayer(SSMoviePlayerTestActivity.this, savedInstanceState);
		playlistPlayer.disableDrawableLoader(false);
		playlistPlayer.setMovieView(movieView);
		// Attaches the callback that updates the seek bar and advances the playlist when a track
		// ends.
		playlistPlayer.setListener(new ActivityPlaybackCallback(this, seekBar));

		// The playlist is built only on a fresh start; after recreation readState has already
		// restored it, and addItem would otherwise duplicate every entry.
		if (savedInstanceState == null) {
			String bodleRoot = FileStorage.getInstance().buildExternalPath("sysavan", "");
			ArrayList<File> npkFiles = new ArrayList<File>();
			collectNpkFiles(new File(bodleRoot), npkFiles);

			// 인트로
			playlistPlayer.addItem(PlaylistItem.fromPath("intro600.mp4"));

			for (File npkFile : npkFiles) {
				playlistPlayer.addItem(PlaylistItem.fromFileNamesScaled(npkFile, PlaylistItem.SONG_FILE_NAME,
						PlaylistItem.IMAGE_FILE_NAME, 19, 80, 8, 30));
			}
			// If nothing is loaded yet, play() first loads the item at the current index, here 0,
			// which is the intro.
			playlistPlayer.play();
		}

		findViewById(MoviePlayerViewIds.ssmovieplayer_btn_play).setOnClickListener(new PlayButtonListener(this));
		findViewById(MoviePlayerViewIds.ssmovieplayer_btn_pause).setOnClickListener(new PauseButtonListener(this));
		findViewById(MoviePlayerViewIds.ssmovieplayer_btn_prev).setOnClickListener(new PrevButtonListener(this));
		findViewById(MoviePlayerViewIds.ssmovieplayer_btn_next).setOnClickListener(new NextButtonListener(this));
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause()");
		// Stops rather than pauses, and onResume then calls reload() instead of continuing
		// playback.
		playlistPlayer.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume()");
		playlistPlayer.reload();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(TAG, "onSaveInstanceState()");
		// The state saved here is the Bundle that onCreate later passes back to the
		// MoviePlaylistPlayer constructor.
		playlistPlayer.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop()");
	}
}
