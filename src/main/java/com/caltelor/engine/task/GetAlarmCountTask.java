/*
 * Fetches the count of new alarms in the background and passes it to the menu adapter on the UI
 * thread.
 */
package com.caltelor.engine.task;

import com.caltelor.engine.adapter.menu.MenuBasicAdapter;
import com.caltelor.engine.api.Api;

import java.util.Arrays;

public class GetAlarmCountTask extends BaseAsyncTask {
	
	private MenuBasicAdapter adapter;
	
	public GetAlarmCountTask(MenuBasicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected Integer doInBackground(Object... o) {
		setThreadPriority();
		// Every argument must be an Integer, or this copy throws ArrayStoreException;
		// getNewAlarmCount itself takes no arguments.
		Integer[] cnt = Arrays.copyOf(o, o.length, Integer[].class);
		return Api.instance().getNewAlarmCount();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		Integer cnt = (Integer) result;
		// The value reaches updateAlertCount as an Integer, which can be null if the API returned
		// null.
		adapter.updateAlertCount(cnt);
	}
}
