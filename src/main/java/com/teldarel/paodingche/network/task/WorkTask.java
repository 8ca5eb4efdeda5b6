/*
 * Callers start a task with execute, which runs onPrepare on the calling thread. The work then
 * goes to a shared pool, and the outcome is posted back to the main looper. Cancelling only
 * suppresses the result callbacks.
 */
package com.teldarel.paodingche.network.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the old framework's background task: workInBackground runs on a worker thread,
 * onPrepare before it and onSuccess / onFailure then onFinished after it on the main thread.
 */
public abstract class WorkTask<Params, Progress, Result> {

	/**
	 * The cached pool starts threads as needed and reuses idle ones, so tasks run concurrently
	 * with no fixed limit.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final String taskId;
	/**
	 * The flag is volatile because cancel may set it on one thread while the main-thread callback
	 * reads it.
	 */
	private volatile boolean cancelled;

	public WorkTask() {
		this(null);
	}

	public WorkTask(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskId() {
		return taskId;
	}

	public abstract Result workInBackground(Params... params) throws TaskException;

	protected void onPrepare() {
	}

	protected void onSuccess(Result result) {
	}

	protected void onFailure(TaskException exception) {
	}

	protected void onFinished() {
	}

	@SafeVarargs
	public final void execute(final Params... params) {
		onPrepare();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Result result = null;
				TaskException error = null;
				try {
					result = workInBackground(params);
				} catch (TaskException e) {
					error = e;
				} catch (RuntimeException e) {
					// An exception with no message, such as a bare NullPointerException, falls
					// back to toString, which gives its class name. An Error is not caught here.
					error = new TaskException(e.getMessage() == null ? e.toString() : e.getMessage());
				}
				final Result r = result;
				final TaskException err = error;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						// A cancelled task still runs workInBackground to the end. Only onSuccess
						// and onFailure are skipped, and onFinished runs either way.
						if (!cancelled) {
							if (err == null) {
								onSuccess(r);
							} else {
								onFailure(err);
							}
						}
						onFinished();
					}
				});
			}
		});
	}

	/**
	 * The argument is ignored and the method returns true on every call.
	 */
	public boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		return true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
