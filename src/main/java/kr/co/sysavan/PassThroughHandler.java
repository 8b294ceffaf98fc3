/*
 * A Handler on the main looper with no handling of its own, so posted Runnables simply run on the
 * main thread.
 */
package kr.co.sysavan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PassThroughHandler extends Handler
{
	PassThroughHandler()
	{
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message msg)
	{
        super.handleMessage(msg);
	}
}
