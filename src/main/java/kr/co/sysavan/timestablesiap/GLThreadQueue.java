/*
 * Lets bridge code post Runnables to the Cocos2d-x GL thread by passing them to the activity's
 * runOnGLThread.
 */
package kr.co.sysavan.timestablesiap;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

final class GLThreadQueue implements CommonGLQueueMessage {
	final GameActivity activity;
	
	GLThreadQueue(final GameActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run(final Runnable r){
		this.activity.runOnGLThread(r);
	}
}
