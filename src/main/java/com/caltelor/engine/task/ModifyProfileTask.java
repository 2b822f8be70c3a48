/*
 * Sends one profile change to the server: a new photo, a nickname, or a password. It then reloads
 * the current user so the cached copy matches the server. The constructors pick the progress,
 * success and failure strings. onPreExecute opens the dialog. doInBackground calls modifyProfile
 * and re-fetches the user only on success. onPostExecute refreshes the menu list, passes the photo
 * to a ProfileActivity host, shows a toast and closes the dialog.
 */
package com.caltelor.engine.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.feeds.ProfileActivity;
import com.caltelor.engine.api.Api;

public class ModifyProfileTask extends BaseAsyncTask {
	
	private Activity activity = null;
	private ProgressDialog dialog = null;
	private Bitmap photo = null;
	private String nick = null;
	private String pw = null;	
	private String message = "";
	private String messageOk = "";
	private String messageErr = "";
	
	/**
	 * Photo mode keeps the current nickname and sends an empty password, so the photo is the only
	 * field that changes.
	 */
	public ModifyProfileTask(Activity activity, Bitmap photo) {
		this.activity = activity;
		this.photo = photo;
		this.nick = Fanpple.getMe().nickNm;
		this.pw = "";
		
		message = activity.getString(R.string.profile_photo_update_ing);
		messageOk = activity.getString(R.string.profile_photo_update_success);
		messageErr = activity.getString(R.string.profile_photo_update_fail);
	}
	
	public ModifyProfileTask(Activity activity, String nick, String pw) {
		this.activity = activity;
		this.photo = null;
		this.nick = nick;
		this.pw = pw;
		
		// A null password marks a nickname-only change. It is replaced by an empty string, so both
		// constructors hand modifyProfile a non-null password.
		if (this.pw==null){
			this.pw="";
			message = activity.getString(R.string.setting_category_account_changeNickname_ing);
			messageOk = activity.getString(R.string.setting_category_account_changeNickname_success); 
			messageErr = activity.getString(R.string.setting_category_account_changeNickname_fail);
		}else{
			message = activity.getString(R.string.setting_category_account_changePassword_ing);
			messageOk = activity.getString(R.string.setting_category_account_changePassword_success); 
			messageErr = activity.getString(R.string.setting_category_account_changePassword_fail); 
		}
	}

	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(activity, "", message, true);
	}

	@Override
	protected Boolean doInBackground(Object... params) {		
		setThreadPriority();
		
		Boolean ok =false;		
		// The profile name always comes from the current user, so it is sent back unchanged.
		if (Api.instance().modifyProfile(pw, nick, Fanpple.getMe().profileNm, photo)) {
			Fanpple.setMe(Api.instance().getUser(Fanpple.getMe().userId));
			ok = true;
		}
		return ok;
	}

	@Override
	protected void onPostExecute(Object resultObj) {
		Boolean result = (Boolean)resultObj;

		if (result.booleanValue()) {

			Fanpple.lvMenuBasicAdapter.notifyDataSetChanged();
			// In nickname or password mode photo is null, so a ProfileActivity host receives null
			// here.
			if( activity instanceof ProfileActivity )
				((ProfileActivity)activity).updatePhoto(photo);
			
			Toast.makeText(activity, messageOk, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, messageErr, Toast.LENGTH_SHORT).show();
		}		
		dialog.cancel();
	}
	
	
}
