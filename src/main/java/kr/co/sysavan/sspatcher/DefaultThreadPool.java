package kr.co.sysavan.sspatcher;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Three threads with an unbounded queue: extra tasks wait instead of being rejected. Since core
 * equals max, keep-alive 0 never retires threads.
 */
public final class DefaultThreadPool extends ThreadPoolExecutor {

	/** The Constant CORE_POOL_SIZE. */
	private static final int CORE_POOL_SIZE = 3;

	/** The Constant MAX_POOL_SIZE. */
	private static final int MAX_POOL_SIZE = 3;

	/** The Constant KEEP_ALIVE_TIME. */
	private static final long KEEP_ALIVE_TIME = 0;

	/**
	 * Instantiates a new default thread pool.
	 */
	public DefaultThreadPool() {
		this(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME);
	}

	/**
	 * Instantiates a new default thread pool.
	 * 
	 * @param corePoolSize
	 *            the core pool size
	 * @param maxPoolSize
	 *            the max pool size
	 * @param keepAliveTime
	 *            the keep alive time
	 */
	private DefaultThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime) {
		super(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
				new NamedThreadFactory());
	}
}
