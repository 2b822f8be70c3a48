/*
 * Routes every sign-in to the subclass: the e-mail form calls doEmailSignIn directly, while the
 * Facebook and Google buttons first fetch a token. That token comes back to this activity as
 * GetFacebookTokenListener or GetTokenListener. autoSignIn repeats a saved sign-in once the
 * buttons are bound, and Facebook failures go on to onGetTokenFailed, with or without the
 * exception.
 */
package com.caltelor.android_library;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.caltelor.Fanpple;
import com.caltelor.android_library.common.util.AndroidUtil;
import com.caltelor.android_library.engine.task.GetGoogleIdTokenTask;
import com.caltelor.android_library.engine.task.TaskExecutor;
import com.caltelor.android_library.listener.GetFacebookTokenListener;
import com.caltelor.android_library.listener.GetTokenListener;
import com.google.android.gms.common.api.GoogleApiClient;

import facebook.FacebookSignIn;

/**
 * The sign-in screen: e-mail and password, Facebook or the device's Google account. Subclasses
 * receive the credentials in doEmailSignIn, doFacebookSignIn and doGoogleSignIn. When the last
 * sign-in was saved with autoLogin, it is repeated by itself at start.
 */
public abstract class BaseSignInActivity extends Activity implements GetTokenListener, GetFacebookTokenListener {

	private EditText etEmail;
	private EditText etPassword;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnSignIn:
					// Only the e-mail is trimmed, so spaces around it don't fail validation. A
					// password of one space passes the empty check and is sent as typed.
					String id = etEmail.getText().toString().trim();
					String pw = etPassword.getText().toString();
					if (!Fanpple.isValidEmail(id))
						AndroidUtil.toastMessage(BaseSignInActivity.this, getString(R.string.signin_invalid_email));
					else if (pw.length() == 0)
						AndroidUtil.toastMessage(BaseSignInActivity.this, getString(R.string.signin_empty_password));
					else
						doEmailSignIn(id, pw);
					break;
				case R.id.btnFacebook:
					// This activity is both the context and the listener, so the token comes back
					// through onGetFacebookTokenSuccess or through one of the failure methods
					// below.
					FacebookSignIn.requestToken(BaseSignInActivity.this, BaseSignInActivity.this);
					break;
				case R.id.btnGoogle:
					// Only the first account of this type is used; any other account on the device
					// is not offered.
					Account[] accounts = AccountManager.get(BaseSignInActivity.this).getAccountsByType("com.google");
					if (accounts.length == 0)
						noAccountInfo();
					else
						TaskExecutor.execute(new GetGoogleIdTokenTask(BaseSignInActivity.this,
								new GoogleApiClient(BaseSignInActivity.this), accounts[0].name));
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);

		etEmail = (EditText) findViewById(R.id.etEmail);
		etPassword = (EditText) findViewById(R.id.etPassword);
		findViewById(R.id.btnSignIn).setOnClickListener(onClickListener);
		findViewById(R.id.btnFacebook).setOnClickListener(onClickListener);
		findViewById(R.id.btnGoogle).setOnClickListener(onClickListener);

		autoSignIn();
	}

	/**
	 * Repeats the saved sign-in: e-mail and password for type "e", the saved token for "f" and "g".
	 */
	private void autoSignIn() {
		// Nothing is repeated unless the autoLogin flag is stored as true; a missing flag reads as
		// false.
		if (!Fanpple.msp.getValue(this, Fanpple.msp.KEY_AUTOLOGIN, false))
			return;
		String type = Fanpple.msp.getValue(this, Fanpple.msp.KEY_TYPE_SIGNIN, "");
		String token = Fanpple.msp.getValue(this, Fanpple.msp.KEY_TOKEN, "");
		// Missing values read as empty strings, so an unknown or empty type matches no branch. The
		// e-mail branch passes its saved values on unchecked, while the token branches need a
		// non-empty token.
		if (type.equals("e")) {
			doEmailSignIn(Fanpple.msp.getValue(this, Fanpple.msp.KEY_EMAIL, ""),
					Fanpple.msp.getValue(this, Fanpple.msp.KEY_PASSWORD, ""));
		} else if (type.equals("f") && token.length() > 0) {
			doFacebookSignIn(token);
		} else if (type.equals("g") && token.length() > 0) {
			doGoogleSignIn(token);
		}
	}

	/**
	 * Subclasses call this first; the base class has nothing more to do for an e-mail sign-in.
	 */
	protected void doEmailSignIn(String id, String pw) {
	}

	/**
	 * Gets a Facebook token, either from the button flow or the saved one at start.
	 */
	protected abstract void doFacebookSignIn(String token);

	/**
	 * Gets a Google ID token, either from GetGoogleIdTokenTask or the saved one at start.
	 */
	protected abstract void doGoogleSignIn(String token);

	/**
	 * The device holds no Google account to sign in with.
	 */
	public abstract void noAccountInfo();

	/**
	 * The Google ID token from GetGoogleIdTokenTask.
	 */
	@Override
	public void onGetTokenSuccess(String token) {
		doGoogleSignIn(token);
	}

	@Override
	public void onGetFacebookTokenSuccess(String fb_token) {
		doFacebookSignIn(fb_token);
	}

	@Override
	public void onGetFacebookTokenFailed() {
		onGetTokenFailed();
	}

	@Override
	public void onGetFacebookTokenFailed(Exception e) {
		onGetTokenFailed(e);
	}
}
