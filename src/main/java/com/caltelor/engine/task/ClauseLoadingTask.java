/*
 * Shows a progress dialog, converts the sign-up clause HTML string resource into styled text on
 * the background thread, then puts that text in the given TextView and cancels the dialog. The
 * dialog is created in onPreExecute, so onPostExecute depends on that step having run first.
 */
package com.caltelor.engine.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.caltelor.R;

public class ClauseLoadingTask extends BaseAsyncTask {
	
	private ProgressDialog dialog;
	private Activity activity;
	
	private TextView tvClause;
	
	public ClauseLoadingTask(Activity activity, TextView tvClause) {
		this.activity = activity;
		
		this.tvClause = tvClause;
	}
	
	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.signup_clause_loading), true);
	}
	
	@Override
	protected Spanned doInBackground(Object... params) {
		setThreadPriority();
		// Html.fromHtml parses the whole resource here, keeping that parsing off the UI thread;
		// the Spanned it returns arrives as onPostExecute's result.
		return Html.fromHtml(activity.getResources().getString(R.string.signup_clause));
	}

	@Override
	protected void onPostExecute(Object result) {
		Spanned clause = (Spanned) result;
		tvClause.setText(clause);
		dialog.cancel();
	}
}
