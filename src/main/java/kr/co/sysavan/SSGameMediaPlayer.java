/*
 * Plays a movie file in a full-size SurfaceView over the game's layout. Each public call only
 * posts a MediaPlayerCommand ordinal to mHandler, and the ...Internal methods do the view and
 * player work. initPlayer must be handled before playMovie and releasePlayer, because both use
 * mPlayer and mSurfaceView. setActivity and setLayoutParent must come first.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

/**
 * The game's simple movie player: a MediaPlayer drawing on a SurfaceView added to the layout parent.
 * Requests run on the main looper through MediaPlayerHandler; play states reach the game through the
 * player's listeners.
 */
public class SSGameMediaPlayer 
{
	static Activity mAct 						= null;
	static ViewGroup mLayoutParent 				= null;
	static CommonGLQueueMessage mQueueMessage 	= null;
	static Handler mHandler 					= new MediaPlayerHandler();
	static MediaPlayer mPlayer 					= null;
	static SurfaceView mSurfaceView 			= null;
	static String mPath 						= null;

	static native void onSSGameMediaPlayerPlayState(int state);

	static public void setActivity(Activity act)
	{
		mAct = act;
	}
	
	static public void setLayoutParent(View parent)
	{
		// The parent must be a ViewGroup; any other view fails the cast here.
		mLayoutParent = (ViewGroup) parent;
	}
	
	static public void setQueueMessage(CommonGLQueueMessage queue)
	{
		mQueueMessage = queue;
	}
	
	static public void initPlayer()
	{
		mHandler.sendEmptyMessage(MediaPlayerCommand.InitPlayer.ordinal());
	}
	
	static public void playMovie(String path)
	{
		// Set before the message is queued and read only when it is handled, so a second call
		// before then plays only the later path.
		mPath = path;
		mHandler.sendEmptyMessage(MediaPlayerCommand.PlayMovie.ordinal());
	}
	
	static public void releasePlayer()
	{
		mHandler.sendEmptyMessage(MediaPlayerCommand.ReleasePlayer.ordinal());
	}
	
	static void initPlayerInternal()
	{
		mSurfaceView = new SurfaceView(mAct);
		mLayoutParent.addView(mSurfaceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(new PreparedListener());
		mPlayer.setOnBufferingUpdateListener(new BufferingListener());
		mPlayer.setOnCompletionListener(new PlaybackCompletionListener());
	}
	
	static void playMovieInternal()
	{
		try
		{
			// reset returns the player to idle so setDataSource is legal even after an earlier
			// movie; prepare is synchronous and blocks this thread until the movie is ready.
			mPlayer.reset();
			mPlayer.setDataSource(mPath);
			mPlayer.setDisplay(mSurfaceView.getHolder());
			mPlayer.prepare();
			mPlayer.start();
		}
		catch (Exception e)
		{
			Log.e("SSGameMediaPlayer", "playMovie " + mPath, e);
		}
	}
	
	static void releasePlayerInternal()
	{
		mPlayer.release();
		mPlayer = null;
		mLayoutParent.removeView(mSurfaceView);
		mSurfaceView = null;
	}
}
