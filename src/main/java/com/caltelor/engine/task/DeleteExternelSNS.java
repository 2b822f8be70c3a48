/*
 * Removes a linked social account through the API while a progress dialog is shown. The sns string
 * selects the messages: "facebook" picks the Facebook texts, and any other value is treated as
 * Twitter. On success, the matching link field on the shared current user from Fanpple.getMe() is
 * cleared and the SettingActivity is told which account went away. On failure, only a toast is
 * shown.
 */
package com.caltelor.engine.task;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.SettingActivity;
import com.caltelor.engine.api.Api;

public class DeleteExternelSNS extends BaseAsyncTask {
	
	private ProgressDialog dialog;
	private SettingActivity activity;
	private String sns;
	
	public DeleteExternelSNS(SettingActivity activity, String sns) {
		this.activity = activity;
		this.sns = sns;
	}
	
	@Override
	protected void onPreExecute() {
		// compareTo returns 0 only for an exact, case-sensitive match, so "Facebook" would take
		// the Twitter branch.
		if (sns.compareTo("facebook") == 0) {
			dialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.setting_category_sns_facebook_delete_ing), true);
		} else {
			dialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.setting_category_sns_twitter_delete_ing), true);
		}
	}
	
	@Override
	protected Boolean doInBackground(Object... o) {
		setThreadPriority();
		// The same sns string that chose the dialog text is sent to the API, so the server call
		// and the messages always refer to the same account.
		return Api.instance().deleteSns(sns);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		Boolean r = (Boolean) result;
		// Unboxes the Boolean from deleteSns.
		if (r) {
			if (sns.compareTo("facebook") == 0) {
				// Clearing the field updates the shared user object right away, so other screens
				// see the account as unlinked without a reload.
				Fanpple.getMe().facebookIF = null;
				Toast.makeText(activity, R.string.setting_category_sns_facebook_delete_success, Toast.LENGTH_SHORT).show();
			} else {
				Fanpple.getMe().twitterIF = null;
				Toast.makeText(activity, R.string.setting_category_sns_twitter_delete_success, Toast.LENGTH_SHORT).show();
			}
			activity.deleteSns(sns);
		} else {
			if (sns.compareTo("facebook") == 0) {
				Toast.makeText(activity, R.string.setting_category_sns_facebook_delete_fail, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, R.string.setting_category_sns_twitter_delete_fail, Toast.LENGTH_SHORT).show();
			}
		}
		// The dialog is cancelled after either outcome.
		dialog.cancel();
	}
}
