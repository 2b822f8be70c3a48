/*
 * Fetches one Content by the id in its first argument while a progress dialog is shown. On the UI
 * thread, it passes the content to the CommentsActivity, or calls the activity's login when
 * nothing came back.
 */
package com.caltelor.engine.task;

import android.app.ProgressDialog;

import com.caltelor.R;
import com.caltelor.activity.main.feeds.CommentsActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Content;

import java.util.Arrays;

public class GetContentTask extends BaseAsyncTask {
	
	private CommentsActivity activity;
	private ProgressDialog dialog;
	
	private Content content;
	
	public GetContentTask(CommentsActivity activity) {		
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.detail_get_content) , true);
	}
	
	@Override
	protected Void doInBackground(Object... o) {
		setThreadPriority();
		String[] params = Arrays.copyOf(o, o.length, String[].class);
		content = Api.instance().getContent(params[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Cancelled before branching, so the dialog closes on both outcomes.
		dialog.cancel();
		if (content != null) {
			activity.setDetailContent(content);
		} else {
			//잘못된게시물입니다.
			activity.login();
		}
	}

}
