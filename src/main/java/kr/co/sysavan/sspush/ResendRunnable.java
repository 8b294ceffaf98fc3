/*
 * Runnable that is posted to a handler so a registration task can start later on the shared
 * ExecutorHolder pool.
 */
package kr.co.sysavan.sspush;

import kr.co.sysavan.sspatcher.ExecutorHolder;

/**
 * Starts the registration task that PushRegistrationTask.sendRegistration posted.
 */
final class ResendRunnable implements Runnable {

	private final PushRegistrationTask task;

	ResendRunnable( final PushRegistrationTask task ) {

		this.task = task;

	}

	@Override
	public final void run() {

		// An SSAsyncTask runs only once, so this runnable must not run twice with the same task.
		this.task.execute(ExecutorHolder.getInstance());

	}

}
