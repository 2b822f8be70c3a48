/*
 * Sends the first string argument as a message body to a fixed recipient through the API, off the
 * UI thread, and ignores the Integer result.
 */
package com.caltelor.engine.task;

import com.caltelor.engine.api.Api;

import java.util.Arrays;

public class CreateSunfullMessageTask extends BaseAsyncTask {
	
	@Override
	protected Integer doInBackground(Object... o) {
		setThreadPriority();
		String[] params = Arrays.copyOf(o, o.length, String[].class);
		return Api.instance().createMessage("support@mail.example", params[0]);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		
	}
}
