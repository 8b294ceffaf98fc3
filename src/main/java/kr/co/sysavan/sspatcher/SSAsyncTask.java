/*
 * Each instance runs at most once. execute moves it from PENDING to RUNNING, calls onPreExecute on
 * the caller's thread and hands a FutureTask to the executor. The FutureTask's done hook posts
 * onPostExecute or onCancelled to one main-looper Handler shared by all instances, and that posted
 * step sets FINISHED. Cancellation is tracked by its own flag, which cancel sets before it cancels
 * the future.
 */
package kr.co.sysavan.sspatcher;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An AsyncTask work-alike: {@link #doInBackground} runs on the Executor given to
 * {@link #execute}, the other callbacks run on the main looper.
 */
public abstract class SSAsyncTask<Params, Progress, Result> {
	/**
	 * Created lazily under the class lock, so it binds to the main looper whatever thread builds
	 * the first task.
	 */
	private static Handler mainHandler;

	/**
	 * Set by cancel before the future is cancelled, so done and postFinish already see it as true.
	 */
	private final AtomicBoolean cancelled = new AtomicBoolean();
	private volatile TaskStatus status = TaskStatus.PENDING;
	private final FutureTask<Result> future;
	/**
	 * Written by execute before the future is submitted, so the worker reads the values given to
	 * execute.
	 */
	private Params[] params;

	public SSAsyncTask() {
		// Makes sure the shared handler exists before any callback can need it.
		mainHandler();
		future = new FutureTask<Result>(new Callable<Result>() {
			@Override
			public Result call() throws Exception {
				return doInBackground(params);
			}
		}) {
			@Override
			protected void done() {
				Result result = null;
				try {
					// get would throw CancellationException on a cancelled future, so it is
					// skipped and result stays null.
					if (!isCancelled()) {
						result = get();
					}
				} catch (InterruptedException e) {
					// Restores the interrupt flag; result stays null and the finish step is still
					// posted.
					Thread.currentThread().interrupt();
				} catch (ExecutionException e) {
					// A doInBackground exception is logged with its cause, and onPostExecute then
					// receives null.
					Logger.logError("SSAsyncTask", "doInBackground failed", e.getCause());
				} catch (CancellationException e) {
					// reported through onCancelled
				}
				// done runs once per future, on every path here, so exactly one finish step is
				// posted for each task.
				postFinish(result);
			}
		};
	}

	private static synchronized Handler mainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled() {
	}

	public final SSAsyncTask<Params, Progress, Result> execute(Executor executor, Params... params) {
		// A second execute throws even after FINISHED; run the work again with a new instance.
		if (status != TaskStatus.PENDING) {
			throw new IllegalStateException("Cannot execute task: the task is " + status);
		}
		status = TaskStatus.RUNNING;
		this.params = params;
		// Runs on the calling thread, not on the main looper, before the work is queued.
		onPreExecute();
		executor.execute(future);
		return this;
	}

	protected final void publishProgress(final Progress... values) {
		// Progress published after cancel is dropped, and values is the caller's own array, not a
		// copy.
		if (!isCancelled()) {
			mainHandler().post(new Runnable() {
				@Override
				public void run() {
					onProgressUpdate(values);
				}
			});
		}
	}

	private void postFinish(final Result result) {
		mainHandler().post(new Runnable() {
			@Override
			public void run() {
				// Checked on the main thread when the step runs, so a cancel that lands after done
				// but before this still gives onCancelled.
				if (isCancelled()) {
					onCancelled();
				} else {
					onPostExecute(result);
				}
				// FINISHED is set only after the callback has returned.
				status = TaskStatus.FINISHED;
			}
		});
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		// The flag is set even when the future has already finished and future.cancel returns
		// false.
		cancelled.set(true);
		return future.cancel(mayInterruptIfRunning);
	}

	public final TaskStatus getStatus() {
		return status;
	}

	/**
	 * Blocks until doInBackground ends; after cancel it throws CancellationException.
	 */
	public final Result get() throws InterruptedException, ExecutionException {
		return future.get();
	}

	public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
			TimeoutException {
		return future.get(timeout, unit);
	}
}
