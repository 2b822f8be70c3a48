/*
 * Loads one page of bookmarked content and appends it to a FeedAdapter, unless the feed has
 * switched mode while the request was in flight. The adapter's modeChangeCount is captured when
 * the task is built, and it is compared again once the results arrive.
 */
package com.caltelor.engine.task;

import com.caltelor.engine.adapter.FeedAdapter;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Content;

import java.util.ArrayList;
import java.util.Arrays;

public class GetBookmarkTask extends BaseAsyncTask {
	
	private FeedAdapter mainAdapter;
	private int modeChangeCount;
	private ArrayList<Content> contents;
	
	public GetBookmarkTask(FeedAdapter mainAdapter, int modeChangeCount) {
		this.mainAdapter = mainAdapter;
		contents = new ArrayList<Content>();
		
		this.modeChangeCount = modeChangeCount;
	}

	@Override
	protected Void doInBackground(Object... o) {
		setThreadPriority();
		String[] params = Arrays.copyOf(o, o.length, String[].class);
		// The second argument must parse as an int; for example, "abc" throws
		// NumberFormatException on the worker thread.
		contents = Api.instance().getBookmark(params[0], Integer.valueOf(params[1]));
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// For example, the task is built when modeChangeCount is 3 and the adapter has moved to 4
		// by the time results arrive; the results are dropped and the adapter is told no more
		// items are coming.
		if (contents == null || contents.size() == 0 || mainAdapter.modeChangeCount != modeChangeCount) {
			mainAdapter.isItemEnd();
		} else {
			mainAdapter.addAllItems(contents);
		}
	}

}
