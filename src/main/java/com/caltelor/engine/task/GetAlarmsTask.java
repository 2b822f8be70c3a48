/*
 * Loads alarms for the string in the first argument, then calls setAlarm, both on the worker
 * thread. On the UI thread, it sorts the result and hands it to the menu adapter.
 */
package com.caltelor.engine.task;

import com.caltelor.engine.adapter.menu.MenuAlertAdapter;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Alarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class GetAlarmsTask extends BaseAsyncTask {
	
	private MenuAlertAdapter adapter;
	private ArrayList<Alarm> alarm;
	
	public GetAlarmsTask(MenuAlertAdapter adapter) {
		this.adapter = adapter;
		alarm = new ArrayList<Alarm>();
	}

	@Override
	protected Void doInBackground(Object... o) {
		setThreadPriority();
		Object[] params = Arrays.copyOf(o, o.length, Object[].class);
		// The first argument is cast to String, so passing another type throws ClassCastException
		// in the background.
		alarm = Api.instance().getAlarm((String)params[0]);
		// Runs only after getAlarm has returned, so it always follows the fetch.
		Api.instance().setAlarm();
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// A null result leaves the adapter untouched, and an empty list is still passed on.
		if (alarm != null) {
			// Uses Alarm's own natural ordering.
			Collections.sort(alarm);
			adapter.addAllItem(alarm);
		}
	}
}
