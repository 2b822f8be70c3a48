/*
 * Sends a new comment while a progress dialog is shown, then refreshes the comment list with the
 * list the API returns. doInBackground stores that list in the contents field, and onPostExecute
 * reads it on the UI thread. An empty or null result reports failure to the adapter and the
 * activity. Otherwise the comments are sorted newest first and replace everything the adapter
 * held.
 */
package com.caltelor.engine.task;

import android.app.ProgressDialog;

import com.caltelor.R;
import com.caltelor.activity.main.feeds.CommentsActivity;
import com.caltelor.engine.adapter.CommentAdapter;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class CreateCommentTask extends BaseAsyncTask {
	
	private ProgressDialog dialog;
	private CommentsActivity activity;
	private CommentAdapter commentAdapter;
	private ArrayList<Content> contents;
	
	public CreateCommentTask(CommentsActivity activity, CommentAdapter commentAdapter) {
		this.activity = activity;
		this.commentAdapter = commentAdapter;
		contents = new ArrayList<Content>();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = ProgressDialog.show(activity, "", activity.getString(R.string.comment_sending), true);
	}
	
	@Override
	protected Void doInBackground(Object... o) {
		setThreadPriority();
		// Converts the varargs to String[]; the copy throws ArrayStoreException if any argument is
		// not a String, and at least two are needed.
		String[] params = Arrays.copyOf(o, o.length, String[].class);
		contents = Api.instance().createComment(params[0], params[1]);
		return null;
	}
	
	@Override
	protected void onPostExecute(Object o) {
		dialog.dismiss();
		// Failure also covers an empty list; on success CreateCommentResult is not called, and
		// only the adapter is updated.
		if (contents == null || contents.size() == 0) {
			commentAdapter.isSendCommentError();
			activity.CreateCommentResult(false);
		} else {
			Collections.sort(contents, new Comparator<Content>(){
				@Override
				public int compare(Content o1, Content o2) {
					// Comparing o2 with o1 reverses the natural string order, so the greater
					// regDate string sorts first. A null regDate throws during the sort.
					return o2.regDate.compareTo(o1.regDate);
				}
			});
			commentAdapter.removeAllItems();
			commentAdapter.addAllItems(contents);
			commentAdapter.scrollToRecent();
		}
	}
	
}
