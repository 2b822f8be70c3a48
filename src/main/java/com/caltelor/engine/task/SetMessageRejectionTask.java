/*
 * Turns the user's refusal of incoming messages on or off through the API, with isReject choosing
 * the direction. The progress text shown in onPreExecute matches that direction. onPostExecute
 * only closes the dialog, so no success or failure is reported from here.
 */
package com.caltelor.engine.task;

import android.app.ProgressDialog;

import com.caltelor.R;
import com.caltelor.activity.main.SettingActivity;
import com.caltelor.engine.api.Api;

public class SetMessageRejectionTask extends BaseAsyncTask {
	
	private Boolean isReject;
	private SettingActivity activity;
	private ProgressDialog dialog;
	
	public SetMessageRejectionTask(SettingActivity activity, Boolean isReject){
		this.activity = activity;
		this.isReject = isReject;
	}
	
	@Override
    protected void onPreExecute() {
        // isReject is a Boolean object that is unboxed here, so a null passed to the constructor
        // throws NullPointerException.
        if(isReject){
        	dialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.setting_category_account_noMessage_reject_ing), true);
        }else{
        	dialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.setting_category_account_noMessage_allow_ing), true);
        }
    }
	
	@Override
	protected Boolean doInBackground(Object... params) {
		setThreadPriority();
		if(Api.instance().setMessageRejection(isReject)){
			return new Boolean(true);
		}else{
			return new Boolean(false);
		}
		
	}
	
	@Override
	protected void onPostExecute(Object resultObj) {
		Boolean result = (Boolean)resultObj;
        dialog.cancel();
	}
	
	
}
