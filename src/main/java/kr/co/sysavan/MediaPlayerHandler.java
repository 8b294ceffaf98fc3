package kr.co.sysavan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MediaPlayerHandler extends Handler
{
	MediaPlayerHandler()
	{
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message msg)
	{
        super.handleMessage(msg);
        // msg.what must be a MediaPlayerCommand ordinal. Commands run one at a time, in order, on
        // the main looper.
        final MediaPlayerCommand state = MediaPlayerCommand.values()[msg.what];
        switch(state)
        {
        case InitPlayer:
        	SSGameMediaPlayer.initPlayerInternal();
            break;
        case PlayMovie:
        	SSGameMediaPlayer.playMovieInternal();
            break;
        case ReleasePlayer:
        	SSGameMediaPlayer.releasePlayerInternal();
        	break;
        default:
        	break;
        }
	}
}
