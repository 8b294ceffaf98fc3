package kr.co.sysavan.sspatcher;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {

	/** The Constant threadNumber. */
	private static final AtomicInteger threadNumber = new AtomicInteger(1);

	/** The name prefix. */
	private final String namePrefix;

	/**
	 * Instantiates a new named thread factory.
	 */
	public NamedThreadFactory() {
		this("SSThreadExecutor");
	}

	/**
	 * Instantiates a new named thread factory.
	 * 
	 * @param prefix
	 *            the prefix
	 */
	private NamedThreadFactory(String prefix) {
		this.namePrefix = prefix;
	}

	@Override
	public final Thread newThread(Runnable r) {
		// The counter is static, so numbering continues across all factory instances:
		// "SSThreadExecutor #1", "#2", and so on.
		Thread t = new Thread(r, this.namePrefix + " #" + threadNumber.getAndIncrement());
		// Priority 4, one below normal, so pool work competes less with normal-priority threads.
		t.setPriority(Thread.NORM_PRIORITY - 1);
		return t;
	}
}
