package kr.co.sysavan;

import android.os.Handler;
import android.os.Message;

final class MediaPlayerHandler extends Handler
{
	@Override
	public final void handleMessage(Message msg)
	{
        super.handleMessage(msg);
        // msg.what must be a MediaPlayerCommand ordinal. Commands run one at a time, in order, on
        // the looper of the thread that created this handler.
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
