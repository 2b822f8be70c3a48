package com.caltelor.engine.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.caltelor.R;
import com.caltelor.activity.main.feeds.CommentsActivity;
import com.caltelor.engine.adapter.FeedAdapter;
import com.caltelor.engine.api.Api;

import java.util.Arrays;

/**
 * Deletes a post by the id in its first string argument while a progress dialog is shown, and
 * reports the result with a toast. The constructor used decides what happens after a successful
 * delete: with a FeedAdapter, the feed is refreshed, and with a CommentsActivity, that activity is
 * finished. Each constructor leaves the other field null, and onPostExecute tests only the adapter
 * to choose the branch.
 */
public class DeletePostTask extends BaseAsyncTask {
	
	private ProgressDialog dialog;
	private Context context;
	
	private FeedAdapter adapter;
	private CommentsActivity activity;
	
	public DeletePostTask(Context context, FeedAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}
	
	public DeletePostTask(Context context, CommentsActivity activity) {
		this.context = context;
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.post_delete_ing), true);
	}
	@Override
	protected Boolean doInBackground(Object... o) {
		setThreadPriority();
		String[] params = Arrays.copyOf(o, o.length, String[].class);
		// The conditional returns the same boolean that deletePost gave, boxed as a Boolean for
		// onPostExecute.
		return (Api.instance().deletePost(params[0])) ? true : false;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		Boolean r = (Boolean) result;
		dialog.cancel();
		if (r) {
			Toast.makeText(context, context.getResources().getString(R.string.post_delete_success_message), Toast.LENGTH_SHORT).show();
			// When the adapter is null, the activity passed to the second constructor is assumed
			// to be set.
			if (adapter != null) {
				adapter.refreshUpdate();
			} else {
				activity.finish();
			}
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.post_delete_error_message), Toast.LENGTH_SHORT).show();
		}
	}
}
