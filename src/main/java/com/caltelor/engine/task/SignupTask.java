/*
 * Registers an account with the given id, password, token and type while a loading dialog is
 * shown. The User returned by signup is passed, with the original credentials, to
 * SignupActivity.signupResult after the cookies are saved.
 */
package com.caltelor.engine.task;

import android.app.ProgressDialog;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.login.SignupActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.User;

import java.util.Arrays;

public class SignupTask extends BaseAsyncTask {

	private ProgressDialog dialog;

	private SignupActivity activity;
	private String id;
	private String pw;
	private String token;
	private String type;

	public SignupTask(SignupActivity activity, String id, String pw, String token, String type) {
		
		this.activity = activity;
		this.id = id;
		this.pw = pw;
		this.token = token;
		this.type = type;
	}

	@Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(activity, "",
        		activity.getResources().getString(R.string.login_loading), true);
    }
	
	@Override
	protected User doInBackground(Object... params) {
		setThreadPriority();
		String[] param = Arrays.copyOf(params, params.length, String[].class);
		return Api.instance().signup(id, pw, token, type);
	}

	@Override
	protected void onPostExecute(Object resultObj) {
		// The cookie is saved before signupResult whatever signup returned, and the dialog closes
		// last.
		Fanpple.saveCookie();
		activity.signupResult((User) resultObj, id, pw, token, type);
		dialog.cancel();
	}
}
