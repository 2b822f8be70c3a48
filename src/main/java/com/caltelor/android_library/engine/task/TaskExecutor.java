/*
 * Runs an AsyncTask on the shared thread pool from Honeycomb on, so tasks run in parallel rather
 * than one after another.
 */
package com.caltelor.android_library.engine.task;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TaskExecutor
{

	public static AsyncTask execute(AsyncTask task, Object... params)
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? task.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, params) : task.execute(params);
	}
}
