/*
 * Shows a progress dialog as soon as it is constructed, posts a message with two string arguments
 * through the API, then tells the adapter to update and cancels the dialog.
 */
package com.caltelor.engine.task;

import android.app.Activity;
import android.app.ProgressDialog;

import com.caltelor.R;
import com.caltelor.engine.adapter.MessageDetailAdapter;
import com.caltelor.engine.api.Api;

import java.util.Arrays;

public class CreateMessageTask extends BaseAsyncTask {
	
	private ProgressDialog dialog;
	private MessageDetailAdapter mda;
	
	public CreateMessageTask(Activity activity, MessageDetailAdapter mda) {
		// The dialog is shown in the constructor rather than in onPreExecute, so the task must be
		// created on the UI thread.
		this.dialog = ProgressDialog.show(activity, "",
				activity.getResources().getString(R.string.post_ing), true);
		this.mda = mda;
	}
	
	@Override
	protected Integer doInBackground(Object... o) {
		setThreadPriority();
		String[] params = Arrays.copyOf(o, o.length, String[].class);
		return Api.instance().createMessage(params[0], params[1]);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// The Integer returned by createMessage is ignored; the adapter updates the same way
		// whatever the outcome.
		mda.update();
		dialog.cancel();
		
	}
}
