/*
 * Loads a page of comments for two string arguments, sorts it newest first by regDate, and appends
 * it to the CommentAdapter. An empty or null page marks the end of the list.
 */
package com.caltelor.engine.task;

import com.caltelor.engine.adapter.CommentAdapter;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class GetCommentsTask extends BaseAsyncTask {
	
	private CommentAdapter commentAdapter;
	private ArrayList<Content> contents;
	
	public GetCommentsTask(CommentAdapter commentAdapter) {
		this.commentAdapter = commentAdapter;
		contents = new ArrayList<Content>();
	}

	@Override
	protected Void doInBackground(Object... o) {
		setThreadPriority();
		String[] params = Arrays.copyOf(o, o.length, String[].class);
		// The second argument is parsed with Integer.valueOf, so it must be a numeric string.
		contents = Api.instance().getComments(params[0], Integer.valueOf(params[1]));
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if (contents == null || contents.size() == 0) {
			commentAdapter.isItemEnd();
		} else {
			// Reverses the natural string order of regDate so the greatest string comes first; a
			// null regDate throws during the sort.
			Collections.sort(contents, new Comparator<Content>(){
				@Override
				public int compare(Content o1, Content o2) {
					return o2.regDate.compareTo(o1.regDate);
				}
			});
			// Appended after the items the adapter already holds, without clearing them.
			commentAdapter.addAllItems(contents);
		}
	}
	
}
