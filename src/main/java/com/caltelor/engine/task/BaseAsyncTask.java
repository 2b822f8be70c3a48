package com.caltelor.engine.task;

import android.os.AsyncTask;
import android.os.Process;

import com.caltelor.Fanpple;

abstract public class BaseAsyncTask extends AsyncTask {

	/**
	 * The priority of the background worker. The task is built on the UI thread, and AsyncTask
	 * sets the worker's own priority just before doInBackground, so each task's doInBackground
	 * applies this one first, through setThreadPriority().
	 */
	private int threadPriority;

	public BaseAsyncTask() {
		threadPriority = Fanpple.THREAD_API_CALL;
	}
	
	public BaseAsyncTask(int threadPriority) {
		this.threadPriority = threadPriority;
	}

	protected void setThreadPriority() {
		Process.setThreadPriority(threadPriority);
	}
}
