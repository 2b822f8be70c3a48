/*
 * Sets or clears a repost on one content item by id, with isSet choosing which. The true or false
 * outcome goes to CommentsActivity.setRtContentResult.
 */
package com.caltelor.engine.task;

import com.caltelor.activity.main.feeds.CommentsActivity;
import com.caltelor.engine.api.Api;

import java.util.Arrays;

public class SetRtContentTask extends BaseAsyncTask {

	private CommentsActivity activity;	
	private boolean isSet;	 
	
	public SetRtContentTask(CommentsActivity activity, boolean isSet){		
		this.activity = activity;
		this.isSet = isSet;
	}
	
	@Override
	protected Boolean doInBackground(Object... params) {
		setThreadPriority();
		// The content id must be the first execute argument and must be a String.
		String[] param = Arrays.copyOf(params, params.length, String[].class);
		if (Api.instance().setRtContent(param[0], isSet)) {
			return new Boolean(true);
		} else {
			return new Boolean(false);
		}
	}

	@Override
	protected void onPostExecute(Object resultObj) {
		Boolean result = (Boolean) resultObj;
		
		activity.setRtContentResult(result);
	}
	
}
