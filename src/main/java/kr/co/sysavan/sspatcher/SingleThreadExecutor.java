package kr.co.sysavan.sspatcher;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One named worker thread with an unbounded queue: tasks run one after another in order.
 */
public final class SingleThreadExecutor extends ThreadPoolExecutor {
	private volatile int priority = Thread.NORM_PRIORITY;

	public SingleThreadExecutor(final String threadName) {
		super(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		setThreadFactory(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, threadName);
				t.setDaemon(true);
				t.setPriority(priority);
				return t;
			}
		});
	}

	/** The priority of the worker thread (java.lang.Thread priorities, 1-10). */
	public void setPriority(int priority) {
		this.priority = priority;
	}
}
