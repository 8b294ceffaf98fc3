/*
 * Manages one Android MediaPlayer at a time for a SurfaceView. Each data-source call discards the
 * old player and builds a new one, and prepareAsync starts once a source is set and the surface is
 * valid. Error, prepared, info and seek callbacks are reposted to the main looper. Completion,
 * error, prepared and size events from a replaced player are ignored. Play, pause and seek issued
 * before preparation wait in pendingActions until PreparedRunnable replays them. While playing, a
 * Timer posts a progress report every 500 ms.
 */
package kr.co.sysavan.ssmovieplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Timer;

public final class MoviePlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
	private static final String TAG = "SSMoviePlayer";
	/**
	 * This is null before the first data source and after release; callbacks compare their
	 * MediaPlayer argument with it.
	 */
	MediaPlayer mediaPlayer = null;
	private SurfaceView surfaceView = null;
	private volatile boolean surfaceValid = false;
	/**
	 * Prevents a second prepareAsync on the same player; removeMediaPlayer resets it.
	 */
	private volatile boolean prepareRequested = false;
	/**
	 * Only PreparedRunnable sets this. While it is false, play, pause and seek are deferred
	 * instead of touching the player.
	 */
	volatile boolean prepared = false;
	/**
	 * These are cleared whenever the player is replaced, so deferred actions never reach a
	 * different source.
	 */
	ArrayList<Runnable> pendingActions = new ArrayList<Runnable>();
	MoviePlayerListener listener = null;
	/**
	 * Its playerId is the MediaPlayer's hash code, which is also the value the data-source methods
	 * return.
	 */
	PlaybackState state;
	/**
	 * Shared by all instances and bound to the main looper on first construction.
	 */
	static Handler mainHandler = null;
	/**
	 * pause and removeMediaPlayer cancel and null this; play replaces it.
	 */
	private Timer timer = new Timer();
	public MoviePlayer() {
		if (null == mainHandler) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
	}
	/**
	 * Like setDataSource, but reads a raw resource through its file descriptor; returns 0 if
	 * anything throws.
	 */
	final private int setRawResource(Context context, int res) {
		int playerId = createMediaPlayer();
		try {
			AssetFileDescriptor fd = context.getResources().openRawResourceFd(res);
			mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());

			prepareIfReady();
			return playerId;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	final private int setDataSourceFd(AssetFileDescriptor fd) {
		int playerId = createMediaPlayer();
		try {
			mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			prepareIfReady();
			return playerId;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	private MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}
	/**
	 * Does nothing without both a state and a player. Only isPlaying is wrapped, because it can
	 * throw IllegalStateException.
	 */
	final void updateState() {
		if (state == null) return;
		if (mediaPlayer == null) return;
		state.position = mediaPlayer.getCurrentPosition();
		state.duration = mediaPlayer.getDuration();
		try {
			state.playing = mediaPlayer.isPlaying();
		} catch (Exception e) {
			Log.e("SSMoviePlayer", "", e);
		}
	}
	final void notifyProgress() {
		updateState();
		if (listener != null && state != null) {
			listener.onProgress(state);
		}
	}
	/**
	 * Resets all per-player state so the next createMediaPlayer starts clean. That means stopping
	 * the timer, stopping and releasing the player, unsetting its listeners, nulling state,
	 * dropping pending actions and clearing both prepare flags.
	 */
	private void removeMediaPlayer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		if (mediaPlayer != null) {
			Log.i("SSMoviePlayer", String.format("removeMediaPlayer() hash: %d", mediaPlayer.hashCode()));
			mediaPlayer.setVolume(0, 0);
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer.setOnBufferingUpdateListener(null);
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnErrorListener(null);
			mediaPlayer.setOnInfoListener(null);
			mediaPlayer.setOnPreparedListener(null);
			mediaPlayer.setOnSeekCompleteListener(null);
			mediaPlayer.setOnVideoSizeChangedListener(null);
			mediaPlayer = null;
		}
		state = null;
		pendingActions.clear();
		prepareRequested = false;
		prepared = false;
	}
	/**
	 * The previous player is always discarded first, and the new one routes every callback to this
	 * object.
	 */
	private int createMediaPlayer() {
		removeMediaPlayer();

		mediaPlayer = new MediaPlayer();
		state = new PlaybackState();
		state.playerId = mediaPlayer.hashCode();
		Log.i("SSMoviePlayer", String.format("createMediaPlayer hash : %d", mediaPlayer.hashCode()));
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		return state.playerId;
	}
	/**
	 * Prepares only once per player. It is reached both from the data-source setters and from
	 * surfaceCreated, and whichever comes last starts the prepare; a surface created again later
	 * is only attached to the player.
	 */
	final void prepareIfReady() {
		if (mediaPlayer == null) {
			return;
		}
		if (!surfaceValid) {
			return;
		}
		if (prepareRequested) {
			mediaPlayer.setDisplay(surfaceView.getHolder());
			return;
		}
		// Set before prepareAsync, so a call that arrives before onPrepared only rebinds the
		// display.
		prepareRequested = true;
		mediaPlayer.setDisplay(surfaceView.getHolder());
		mediaPlayer.prepareAsync();
	}
	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
		removeMediaPlayer();
	}
	/**
	 * Returns the new player id, or 0 if setDataSource throws. Preparation starts now if the
	 * surface is valid, or else after surfaceCreated.
	 */
	public final int setDataSource(String url) {
		int playerId = createMediaPlayer();
		try {
			mediaPlayer.setDataSource(url);
			prepareIfReady();
			return playerId;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public final  void onCompletion(MediaPlayer mp) {
		Log.i("SSMoviePlayer",String.format("onCompletion() hash: %d",mp.hashCode()));
		// Called on the MediaPlayer's callback thread, not posted.
		if (mp == mediaPlayer) {
			updateState();
			if (listener != null) {
				listener.onCompletion(state);
			}
		}
	}

	@Override
	public final  boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e("SSMoviePlayer", String.format("onError(%d,%d)", what, extra));
		// Error -38 is not passed on to the listener.
		if (mp == mediaPlayer && what != -38) {
			if (listener != null) {
				// ErrorRunnable checks the player again when it runs on the main thread.
				mainHandler.post(new ErrorRunnable(this, mp, what, extra));
			}
		}
		// Returning true marks the error handled, so MediaPlayer does not follow it with
		// onCompletion.
		return true;
	}

	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.i("SSMoviePlayer", String.format("onInfo(%d,%d)", what, extra));
		// On LG devices, info (1, 9210) pauses playback and is reported as an error.
		if (Build.MODEL.startsWith("LG") && what == 1 && extra == 9210) {
			mainHandler.post(new LgInfoRunnable(this));
		}
		return false;
	}

	@Override
	public final  void onPrepared(MediaPlayer mp) {
		Log.i("SSMoviePlayer", String.format("onPrepared()"));
		if (mp != mediaPlayer) {
			return;
		}
		// The prepared flag and the deferred actions are handled on the main thread.
		mainHandler.post(new PreparedRunnable(this, mp));
	}

	@Override
	public final  void onSeekComplete(MediaPlayer mp) {
		Log.i("SSMoviePlayer", String.format("onSeekComplete " + mp.hashCode() + " " + mp.getCurrentPosition()));
		mainHandler.post(new SeekCompleteRunnable(this));
	}
	/**
	 * Before preparation the seek is queued; afterwards it goes straight to the player, and any
	 * exception is only logged.
	 */
	final public void seekTo(final int msec) {
		if(prepared){
			if (mediaPlayer != null) {
				try {
					mediaPlayer.seekTo(msec);
				} catch (Exception e) {
					Log.e("SSMoviePlayer", "", e);
				}
			}
		}else{
			pendingActions.add(new SeekRunnable(this, msec));
		}
	}
	/**
	 * Moves this object's surface callback to the new view. Passing null detaches the old view and
	 * leaves surfaceValid unchanged.
	 */
	final public void setSurfaceView(SurfaceView sv) {
		// --- set callback(s).
		if (surfaceView != null) {
			surfaceView.getHolder().removeCallback(this);
			surfaceView = null;
		}
		surfaceView = sv;
		if (surfaceView != null) {
			SurfaceHolder holder = surfaceView.getHolder();
			holder.addCallback(this);
			// Before API 11, a surface had to be flagged for push buffers to show video.
			if (Build.VERSION.SDK_INT < 11) {
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
			// surfaceValid is seeded from the holder's current surface, so a view whose surface
			// already exists counts as ready.
			Surface s = holder.getSurface();
			if (s != null) {
				surfaceValid = s.isValid();
			} else {
				surfaceValid = false;
			}
		}
	}
	@Override
	public final  void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.d("SSMoviePlayer", String.format("onVideoSizeChanged(%d,%d)", width, height));
		if (mp != mediaPlayer) {
			return;
		}
		if (listener != null) {
			listener.onVideoSizeChanged(state, width, height);
		}
	}
	@Override
	public final  void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i("SSMoviePlayer", String.format("surfaceChanged(%d,%d,%d)", format, width, height));
	}
	@Override
	public final  void surfaceCreated(SurfaceHolder holder) {
		Log.i("SSMoviePlayer", "surfaceCreated()");
		Surface surface = holder.getSurface();
		if (surface == null) {
			Log.e("SSMoviePlayer", "surfaceCreated() - holder.getSurface() returned null.");
			return;
		}
		// Below API 14 the surface is used even if it reports itself as invalid.
		boolean skipValidityCheck = Build.VERSION.SDK_INT < 14;
		boolean invalidSurface = !surface.isValid();
		Log.i("SSMoviePlayer", "surfaceCreated() - invalidSurface = "
				+ invalidSurface);
		if (invalidSurface && !skipValidityCheck) {
			return;
		}
		surfaceValid = true;
		// prepareIfReady runs later on the main looper, and it either starts preparing or rebinds
		// the display.
		mainHandler.post(new PrepareRunnable(this));
	}

	@Override
	public final  void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("SSMoviePlayer", "surfaceDestoryed()");
		// Only the flag changes; the player is not paused here.
		surfaceValid = false;
	}
	public final void setListener(MoviePlayerListener listener) {
		this.listener = listener;
	}
	public final void release() {
		removeMediaPlayer();
	}
	/**
	 * Once prepared, it pauses only a playing player and stops the progress timer, then reports
	 * progress either way; before preparation the pause is queued.
	 */
	public final void pause() {
		if(prepared) {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					try {
						mediaPlayer.pause();
					} catch (Exception e) {
						Log.e("SSMoviePlayer", "", e);
					}
					if (timer != null) {
						timer.cancel();
					}
					timer = null;
				}
			}
			notifyProgress();
		}else{
			pendingActions.add(new PauseRunnable(this));
		}
	}
	public final void play() {
		if(prepared){
			if (mediaPlayer != null) {
				if (!mediaPlayer.isPlaying()) {
					try {
						mediaPlayer.start();
					} catch (Exception e) {
						Log.e("SSMoviePlayer", "", e);
					}
				}
			}
			notifyProgress();
			if (timer != null) {
				timer.cancel();
			}
			// A new Timer is needed because a cancelled Timer cannot schedule again. The first
			// tick comes after 500 ms, then one every 500 ms.
			timer = new Timer();
			timer.schedule(new ProgressTask(this), 500, 500);
		}else{
			pendingActions.add(new PlayRunnable(this));
		}
	}
	public final boolean isPrepared(){
		return prepared;
	}
	public final PlaybackState getState() {
		return state;
	}
}
