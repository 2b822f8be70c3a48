/*
 * Adds or removes a bookmark on one content item through the API. The content id is passed as the
 * first execute argument, and isSet chooses between adding and removing.
 */
package com.caltelor.engine.task;

import com.caltelor.activity.main.feeds.CommentsActivity;
import com.caltelor.engine.api.Api;

import java.util.Arrays;

public class SetBookmarkContentTask extends BaseAsyncTask {

	private CommentsActivity activity;
	private boolean isSet;	 
	
	public SetBookmarkContentTask(CommentsActivity activity, boolean isSet){		
		this.activity = activity;
		this.isSet = isSet;
	}
	
	@Override
	protected Boolean doInBackground(Object... params) {
		setThreadPriority();
		// Every execute argument must be a String, or this copy throws ArrayStoreException. Only
		// param[0] is read.
		String[] param = Arrays.copyOf(params, params.length, String[].class);
		if (Api.instance().setBookmarkContent(param[0], isSet)) {
			return new Boolean(true);
		} else {
			return new Boolean(false);
		}
	}

	@Override
	protected void onPostExecute(Object resultObj) {
		Boolean result = (Boolean) resultObj;
	}

}
