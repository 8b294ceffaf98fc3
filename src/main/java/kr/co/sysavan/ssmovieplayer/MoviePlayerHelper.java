/*
 * Drives a MoviePlayer for one playlist item at a time. Public calls wrap their work in runnables
 * passed to post, which drains the queue on the main looper once MediaPathBuilder is started and
 * ready. MoviePlayer events come back through the MoviePlayerListener methods. They reach the
 * PlaybackCallback only when their playerId matches the current item's. playingPosition and paused
 * can be saved to and restored from a Bundle.
 */
package kr.co.sysavan.ssmovieplayer;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;

import java.util.LinkedList;

import kr.co.sysavan.sspatcher.SingleThreadExecutor;
import kr.co.sysavan.ssmovieplayer.crypto.MediaPathBuilder;

public class MoviePlayerHelper implements MoviePlayerListener {
    static final String TAG = "ssmovieplayerhelper";
    static final String KEY_POSITION = TAG + "fornpk_current_playing_position";
    static final String KEY_PAUSED = TAG + "fornpk_paused";
    /**
     * Runs the image downloads started by LoadMovieTask.
     */
    final static SingleThreadExecutor executor = new SingleThreadExecutor("SSMoviePlayer");

    final static boolean isHoneycombOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    protected static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Milliseconds. It is updated from progress while prepared, by stop and by readState, and
     * LoadMovieTask overwrites it.
     */
    protected int playingPosition = 0;
    /**
     * Cleared by StartPlayback; LoadMovieTask plays after loading only while this is false.
     */
    boolean paused = true;
    MoviePlayer player = new MoviePlayer();
    LinkedList<Runnable> queue = new LinkedList<Runnable>();
    /**
     * stop clears this, so the next load always calls setDataSource.
     */
    String lastUrl = "";
    PlaybackCallback listener = null;
    protected Context context = null;
    PlaylistItem currentItem = null;

    public MoviePlayerHelper(Context context) {
        player.setListener(this);
        this.context = context.getApplicationContext();
        startMediaServer();
    }

    private MoviePlayerHelper(Context context, Bundle savedInstanceState) {
        this(context);
        readState(savedInstanceState);
    }

    /**
     * Starts the shared MediaPathBuilder only if it is not running, and its events come back
     * through PlayerEventForwarder.
     */
    private synchronized void startMediaServer() {
        if (!MediaPathBuilder.getInstance().isStarted()) {
            Log.i(TAG, "WebServer start ");
            MediaPathBuilder.getInstance().start(context, MediaPathBuilder.ROOT_DIR, new PlayerEventForwarder(this));
        }
    }

    void loadMovie(boolean showFirstFrame, int startPosition) {
        Log.i(TAG, "loadMovie - " + showFirstFrame);

        if (currentItem != null) {
            post(new LoadMovieTask(this, showFirstFrame, currentItem, startPosition));
        }
    }

    public synchronized final void seek(int pos) {
        post(new SeekPlayback(this, pos));
    }

    protected final synchronized void saveState(Bundle outState) {
        writeState(outState);
    }

    public final synchronized void setSurfaceView(SurfaceView surfaceView) {
        if (player != null) {
            player.setSurfaceView(surfaceView);
        }
    }

    /**
     * A null action only triggers a drain. On the main thread the drain runs at once, and from any
     * other thread it is posted there.
     */
    protected final synchronized void post(Runnable act) {
        if (act != null) {
            queue.addLast(act);
        }
        Runnable r = new DrainQueueTask(this);
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public synchronized void setPlaylistItem(final PlaylistItem item, int startPosition) {
        this.currentItem = item;
        // A start position of 0 selects first-frame mode, paused at 0 with the image loaded first;
        // for example, 30000 loads and seeks straight to 30 s.
        loadMovie((startPosition == 0), startPosition);
    }

    public final synchronized void setListener(PlaybackCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onVideoSizeChanged(PlaybackState pbState, int width, int height) {
        // playerId is the id returned by setDataSource, so events from older players are dropped.
        if (listener != null && currentItem != null && pbState.playerId == currentItem.playerId) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    protected void writeState(Bundle outState) {
        outState.putInt(KEY_POSITION, playingPosition);
        outState.putBoolean(KEY_PAUSED, paused);
    }

    @Override
    public final void onPrepared(PlaybackState pbState) {
        if (listener != null && currentItem != null && pbState.playerId == currentItem.playerId) {
            // True only for a fresh load that has not been asked to play, at position 0 and
            // paused.
            boolean initialLoadFirstFrameOnly = (playingPosition == 0 && paused);
            listener.onStateChanged(pbState, initialLoadFirstFrameOnly);
        }
    }

    @Override
    public final void onError(PlaybackState pbState, int what, int extra) {
        if (listener != null && currentItem != null && pbState.playerId == currentItem.playerId) {
            listener.onPlaybackError();
        }
    }

    public synchronized void play() {
        post(new StartPlayback(this));
    }

    protected void readState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A saved position above 0 forces playing; for example, 12000 restores as unpaused
            // even if paused was saved true. At 0 the saved flag is used.
            playingPosition = savedInstanceState.getInt(KEY_POSITION, 0);
            if (playingPosition > 0) {
                paused = false;
            } else {
                paused = savedInstanceState.getBoolean(KEY_PAUSED, paused);
            }
        }
    }

    @Override
    public final void onCompletion(PlaybackState pbState) {
        if (listener != null && currentItem != null && pbState.playerId == currentItem.playerId) {
            listener.onTrackEnded();
        }
    }

    public final synchronized void pause() {
        post(new PausePlayback(this));
    }

    @Override
    public final void onProgress(PlaybackState pbState) {
        if (listener != null && currentItem != null && pbState.playerId == currentItem.playerId) {

            // Only a prepared player's position replaces the stored start position.
            if (player.isPrepared()) {
                playingPosition = pbState.position;
            }

            listener.onPlaybackProgress(pbState);
        }

    }

    public final synchronized PlaylistItem getCurrentItem() {
        return currentItem;
    }

    public final synchronized void reload() {
        // Restarts the media server in case stop shut it down.
        startMediaServer();
        post(new ReloadMovieTask(this));
    }

    public final synchronized void stop() {
        // Read before release, because release nulls the player's state.
        PlaybackState state = player.getState();

        if(state != null) {
            playingPosition = state.position;
            paused = (state.playing == false) ? true : false;
        }

        player.pause();
        player.release();

        lastUrl = "";
        MediaPathBuilder.getInstance().stop();
    }

    /**
     * setSurfaceView is called before player is nulled, because it does nothing without a player;
     * the helper actions check for the null.
     */
    public void release() {
        player.pause();
        player.release();
        MediaPathBuilder.getInstance().stop();
        setListener(null);
        setSurfaceView(null);
        player = null;
    }
}
