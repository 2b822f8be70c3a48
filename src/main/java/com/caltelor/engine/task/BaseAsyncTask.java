package com.caltelor.engine.task;

import android.os.AsyncTask;
import android.os.Process;

import com.caltelor.Fanpple;

abstract public class BaseAsyncTask extends AsyncTask {

	/**
	 * Process.setThreadPriority changes the thread that constructs the task, not the background
	 * worker.
	 */
	public BaseAsyncTask() {
		Process.setThreadPriority(Fanpple.THREAD_API_CALL);
	}
	
	public BaseAsyncTask(int threadPriority) {
		Process.setThreadPriority(threadPriority);
	}
}
