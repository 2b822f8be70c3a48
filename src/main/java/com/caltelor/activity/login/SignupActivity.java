/*
 * Drives sign-in for e-mail, Facebook and Google through BaseSignInActivity and runs SignupTask
 * with a one-letter type code: e, f or g. On a non-null user in signupResult, it stores auto-login
 * data in Fanpple.msp, saves the user with setMe, and opens FeedRankActivity through
 * PostActivity.startPostActivity before finishing. It does not extend BaseActivity, so it is not
 * in that activity list, and its finish closes it at once.
 */
package com.caltelor.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.PostActivity;
import com.caltelor.activity.main.feeds.FeedRankActivity;
import com.caltelor.android_library.BaseSignInActivity;
import com.caltelor.android_library.engine.task.TaskExecutor;
import com.caltelor.engine.api.object.User;
import com.caltelor.engine.task.SignupTask;
import com.caltelor.util.AndroidUtil;

public class SignupActivity extends BaseSignInActivity {

	private static String KEY_EMAIL = "EMAIL";
	private static String KEY_PASSWORD = "PASSWORD";

	public static final int RESULT_CODE_SUCCESS = 1;

	private EditText etEmail;
	private EditText etPassword;
	private EditText etPasswordConfirm;
	private Button btnSignup;
	private TextView tvContent;
	ImageView ivsunfull;

	@Override
	public void noAccountInfo(){
		Toast.makeText(this,"noAccountInfo",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGetTokenFailed(){
		Toast.makeText(this,"onGetTokenFailed",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGetTokenFailed(final Exception e){
		// Posts to the main looper so the toast is shown on the UI thread, whatever thread reports
		// the failure.
		Handler handler = new Handler(Looper.getMainLooper());

		handler.post( new Runnable(){
			public void run(){
				Toast.makeText(SignupActivity.this,"onGetTokenFailed",Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidUtil.colorizeStatusBar(this, R.color.status_bar_red);
	}



	@Override
	protected void doEmailSignIn(String id, String pw) {
		super.doEmailSignIn(id,pw);
		doSignInUp(id,pw, "","e");
	}

	@Override
	protected void doFacebookSignIn(String token) {
		doSignInUp("","",token,"f");
	}

	@Override
	protected void doGoogleSignIn(String token) {
		doSignInUp("","",token,"g");
	}

	/**
	 * A null user does nothing and leaves this screen open; for type e the id and password are
	 * stored, otherwise only the token.
	 */
	public void signupResult(User me, String id, String pw, String token,String type) {



		if (me!=null) {
			Fanpple.msp.put(this, "autoLogin", true);
			Fanpple.msp.put(this, "type_sign", type);
			if(type.equals("e")) {
				Fanpple.msp.put(this, "email", id);
				Fanpple.msp.put(this, "passwd", pw);
			} else {
				Fanpple.msp.put(this, "token", token);
			}

			Fanpple.setMe(me);

			com.caltelor.android_library.common.util.AndroidUtil.toastMessage(Fanpple.getContext(), getString(R.string.login_success));
			Intent intent = new Intent(this, FeedRankActivity.class);
			// getMe returns the user just saved by setMe, so userId comes from me.
			intent.putExtra("tags", "MH/" + Fanpple.getMe().userId);
			PostActivity.startPostActivity(this, intent);
			finish();
		}
	}

	/**
	 * id and pw are empty for token sign-in, and token is empty for e-mail sign-in.
	 */
	private  void doSignInUp(String id,String pw,String token,String type){

		TaskExecutor.execute(new SignupTask(SignupActivity.this,id,pw,token,type));
	}

}
