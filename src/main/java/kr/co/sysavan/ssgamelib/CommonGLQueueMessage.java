package kr.co.sysavan.ssgamelib;

/**
 * The queue that carries a bridge's result to the game's GL thread.
 */
public interface CommonGLQueueMessage {
	void run(Runnable r);
}
