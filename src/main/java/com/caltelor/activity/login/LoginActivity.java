/*
 * Shows the e-mail sign-in screen and starts LoginTask either from the button or, when saved
 * credentials exist, automatically on creation. Credentials live in the LoginInfo preferences,
 * while a one-time hint and the first-login routing flags live in MyPrefsFile. LoginTask reports
 * back through loginSuccess, which saves the typed credentials when asked, picks the next screen
 * and closes this one without BaseActivity's double-press guard. Returning from SignupActivity
 * with the success code reloads the stored credentials and logs in again.
 */
package com.caltelor.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.BaseActivity;
import com.caltelor.activity.main.PostActivity;
import com.caltelor.activity.main.SunfullPostActivity;
import com.caltelor.activity.main.feeds.FeedRankActivity;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.LoginTask;

import java.util.Locale;

public class LoginActivity extends BaseActivity {

	/**
	 * Preference file and keys for the remembered e-mail and password: loginSuccess writes them,
	 * and onCreate and onActivityResult read them.
	 */
	public static String PREF_NAME_LOGIN = "LoginInfo";
	public static String KEY_EMAIL = "EMAIL";
	public static String KEY_PASSWORD = "PASSWORD";




	/**
	 * Matched against requestCode in onActivityResult.
	 */
	private final int REQUEST_CODE_SIGNUP = 1;

	private EditText etEmail;
	private EditText etPassword;
	private Button btnLogin;
	private Button btnSignup;
	private SharedPreferences prefs;
	private TextView SigninDesc;
	ImageView ivsunfull;
	ImageView sunfull_fan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		// getDisplayLanguage names the language in the default locale itself, so the comparison is
		// against that localized name; on a match the extra image is shown.
		String language = Locale.getDefault().getDisplayLanguage();
		if(language.equals("한국어")){
			sunfull_fan = (ImageView)findViewById(R.id.sunfull_fan);
			sunfull_fan.setVisibility(View.VISIBLE);
		}

		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		// The hint shows only once: the flag defaults to true when absent and is set to false
		// right after the hint is made visible.
		if (settings.getBoolean("first_time_login_activity", true)) {
			SigninDesc = (TextView) findViewById(R.id.tvDecription);
			SigninDesc.setVisibility(View.VISIBLE);
			SigninDesc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SigninDesc.setVisibility(View.GONE);
				}
			});
			settings.edit().putBoolean("first_time_login_activity", false).commit();
		}

		if(getIntent().hasExtra(Intent.EXTRA_TEXT)){
			String posturl = getIntent().getExtras().getString(Intent.EXTRA_TEXT);
		}

		etEmail = (EditText) findViewById(R.id.etEmail);
		etEmail.addTextChangedListener(textWatcher);

		etPassword = (EditText) findViewById(R.id.etPassword);
		ivsunfull = (ImageView) findViewById(R.id.sunfull_logo);
		ivsunfull.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.sunfull.or.kr");
				Intent sunfullintent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(sunfullintent);
			}
		});
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Log.i("Fanpple", "LoginTask Start");
				// The boolean given to LoginTask differs by path: false for a typed login, and
				// true for the automatic ones at start and after sign-up.
				AsyncTaskExecutor.execute(new LoginTask(LoginActivity.this,false), etEmail.getText().toString(), etPassword.getText().toString());
			}	
		});
		// After the listener, which makes the button clickable; the e-mail watcher enables it.
		btnLogin.setClickable(false);

		btnSignup = (Button) findViewById(R.id.btnSignUp);
		btnSignup.setClickable(false);
		btnSignup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivityForResult(new Intent(LoginActivity.this, SignupActivity.class), REQUEST_CODE_SIGNUP);
				overridePendingTransition(0, 0);
			}
		});

		prefs = getSharedPreferences(PREF_NAME_LOGIN, MODE_PRIVATE);

		String email = prefs.getString(KEY_EMAIL, "");
		String password = prefs.getString(KEY_PASSWORD, "");


		// Both saved values must be non-empty for automatic login; otherwise the logo view is
		// hidden.
		if(email.length() != 0 && password.length() != 0) {
			etEmail.setText(email);
			etEmail.setSelection(email.length());
			etPassword.setText(password);
			AsyncTaskExecutor.execute(new LoginTask(LoginActivity.this,true), email, password);
		} else {
			findViewById(R.id.vLogo).setVisibility(View.GONE);
		}
	}

	/**
	 * Attached only to etEmail, so the login button accepts clicks only while the e-mail text
	 * matches the e-mail pattern, whatever the password holds.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.i("Fanpple", "onTextChanged: " + s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if(! Fanpple.isValidEmail(etEmail.getText())) {
				btnLogin.setClickable(false);
			}else{
				btnLogin.setClickable(true);
			}
		}
	};

	/**
	 * With saveInfo false, the current field contents are committed to LoginInfo; with true,
	 * nothing is written. The first branch reads Fanpple.getMe().userId, so the user must already
	 * be set.
	 */
	public void loginSuccess(boolean saveInfo) {
		if(!saveInfo){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(KEY_EMAIL, etEmail.getText().toString());
			editor.putString(KEY_PASSWORD, etPassword.getText().toString());
			editor.commit();
		}
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		// Only the first branch clears first_login; both other branches open FeedRankActivity, so
		// with a non-matching language first_login stays true.
		if (settings.getBoolean("first_login", true)&&(Locale.getDefault().getDisplayLanguage().equals("한국어")) ) {
			Intent intent = new Intent(this, SunfullPostActivity.class);
			intent.putExtra("tags", "MH/" + Fanpple.getMe().userId);
			PostActivity.startPostActivity(this, intent);
			settings.edit().putBoolean("first_login", false).commit();
		}else if (settings.getBoolean("first_login", true)&&(Locale.getDefault().getDisplayLanguage().equals("한국어")) == false){
			Intent intent = new Intent(this, FeedRankActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this, FeedRankActivity.class);
			startActivity(intent);
		}
		// forceFinish bypasses the double-press guard in BaseActivity.finish, so the screen closes
		// even when it is the only tracked activity.
		forceFinish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_SIGNUP:
			if (resultCode == SignupActivity.RESULT_CODE_SUCCESS) {
				// Reads the stored LoginInfo values rather than anything in data; with nothing
				// stored, both fields become empty.
				String email = prefs.getString(KEY_EMAIL, "");;
				String password = prefs.getString(KEY_PASSWORD, "");

				etEmail.setText(email);
				etEmail.setSelection(email.length());
				etPassword.setText(password);

				Log.i("Fanpple", "LoginTask Start");
				AsyncTaskExecutor.execute(new LoginTask(LoginActivity.this,true), etEmail.getText().toString(), etPassword.getText().toString());

			} else {

			}
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
