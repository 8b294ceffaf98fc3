package kr.co.sysavan.sspatcher;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The shared pool that the SDK's background tasks run on.
 */
public final class ExecutorHolder {
	private static ThreadPoolExecutor instance;

	private ExecutorHolder() {
	}

	public static synchronized ThreadPoolExecutor getInstance() {
		if (instance == null) {
			instance = new DefaultThreadPool();
		}
		return instance;
	}
}
