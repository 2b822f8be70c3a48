/*
 * Forwards a task and its parameters to the library's TaskExecutor and returns whatever that
 * returns.
 */
package com.caltelor.engine.task;

import android.os.AsyncTask;

import com.caltelor.android_library.engine.task.TaskExecutor;

public class AsyncTaskExecutor {

	/**
	 * Runs the task on the shared thread pool, the same way TaskExecutor does.
	 */
	public static AsyncTask execute(AsyncTask task, Object... params) {
		return TaskExecutor.execute(task, params);
	}
}
