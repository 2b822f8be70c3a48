/*
 * Shows the settings menu: nickname and password dialogs, Facebook and Twitter link state, notice
 * and help pages, a mail link, logout, and the app version. The two SNS checkboxes cannot be
 * clicked and change only from code. They start from the profile's "Y" flags, onActivityResult
 * checks one after its link screen returns OK, and deleteSns unchecks one by name. Tapping a
 * network's row opens its link screen when the box is unchecked and otherwise runs a
 * DeleteExternelSNS task. Profile edits run ModifyProfileTask through AsyncTaskExecutor.
 */
package com.caltelor.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.sns.FacebookActivity;
import com.caltelor.activity.main.sns.TwitterActivity;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.DeleteExternelSNS;
import com.caltelor.engine.task.ModifyProfileTask;

/**
 * The rows use the onClickListener field; the onClick(View) method that implements the interface
 * is a separate path.
 */
public class SettingActivity extends MenuActivity implements View.OnClickListener {

	private TextView tvUser, tvPassword, tvFacebook, tvTwitter, tvNotice, tvHelp, tvMail, tvLogout;
	private CheckBox cbFacebook, cbTwitter;
	private TextView tvVersion;
	private static final String URL_NOTICE = "http://docs.example/blog";
	private static final String URL_HELP = "http://docs.example/help";

	/**
	 * Request codes that onActivityResult maps to the checkbox it should check.
	 */
	private static final int SETTING_FACEBOOK = 1;
	private static final int SETTING_TWITTER = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisMode = MODE_SETTING;
		this.setContentView(R.layout.activity_setting);
		tvTitle.setText(R.string.setting);
		ibRFunction.setVisibility(View.INVISIBLE);

		tvUser = (TextView) findViewById(R.id.tvUser);
		tvUser.setOnClickListener(onClickListener);

		tvPassword = (TextView) findViewById(R.id.tvPassword);
		tvPassword.setOnClickListener(onClickListener);

		tvFacebook = (TextView) findViewById(R.id.tvFacebook);
		tvFacebook.setOnClickListener(onClickListener);

		tvTwitter = (TextView) findViewById(R.id.tvTwitter);
		tvTwitter.setOnClickListener(onClickListener);

		cbFacebook = (CheckBox) findViewById(R.id.cbFacebook);
		// Not clickable, so the box only mirrors link state. A null flag or any value other than
		// "Y" shows it unchecked.
		cbFacebook.setClickable(false);
		if(Fanpple.getMe().facebookIF != null && Fanpple.getMe().facebookIF.compareTo("Y") == 0) {// On
			cbFacebook.setChecked(true);
		}
		else {// OFF
			cbFacebook.setChecked(false);
		}

		cbTwitter = (CheckBox) findViewById(R.id.cbTwitter);
		cbTwitter.setClickable(false);
		if(Fanpple.getMe().twitterIF != null && Fanpple.getMe().twitterIF.compareTo("Y") == 0) {// On
			cbTwitter.setChecked(true);
		}
		else {// OFF
			cbTwitter.setChecked(false);
		}

		tvNotice = (TextView) findViewById(R.id.tvNotice);
		tvNotice.setOnClickListener(onClickListener);

		tvHelp = (TextView) findViewById(R.id.tvHelp);
		tvHelp.setOnClickListener(onClickListener);

		tvMail = (TextView) findViewById(R.id.tvMail);
		tvMail.setOnClickListener(onClickListener);

		tvLogout = (TextView) findViewById(R.id.tvLogout);
		tvLogout.setOnClickListener(onClickListener);

		tvVersion = (TextView) findViewById(R.id.tvVersion);
		String version = "";
		try {
			// With version name 1.2 and code 12, the text reads "<version label> : 1.2 (<build
			// label> 12)". If the package lookup fails, the text stays empty.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = String.format("%s : %s (%s %s)", getString(R.string.setting_version), info.versionName,
					getString(R.string.setting_version_build), info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		}
		tvVersion.setText(version);

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Nickname change: the input is trimmed, and any non-empty value is sent with a null
			// password.
			if(id == R.id.tvUser) {
				LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = li.inflate(R.layout.activity_introduce, (ViewGroup) findViewById(R.id.layout_root));
				AlertDialog.Builder aDialog = new AlertDialog.Builder(SettingActivity.this);
				aDialog.setTitle(R.string.setting_category_account_changeNickname);//다이얼로그 타이틀 지정입니다.
				aDialog.setView(layout);
				final EditText etContent = (EditText) layout.findViewById(R.id.etItroduce);

				aDialog.setPositiveButton(R.string.profile_introduce_save, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String data = etContent.getEditableText().toString();
						data = data.trim();
						if (data.length() > 0) {
							AsyncTaskExecutor.execute(new ModifyProfileTask(SettingActivity.this, data, null));
						} else {
							Toast.makeText(SettingActivity.this, R.string.setting_category_account_changePassword_error_minsize,Toast.LENGTH_SHORT).show();
						}
					}
				});
				aDialog.setNegativeButton(R.string.cancel, null);//닫기버튼입니다.
				AlertDialog ad = aDialog.create();
				ad.show();//보여줘!
				
			}
			else if(id == R.id.tvPassword) {
				// Password change reuses the same dialog layout. The trimmed input needs at least
				// 4 characters: "abc" is refused, while "abcd" is sent along with the current
				// nickname.
				LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = li.inflate(R.layout.activity_introduce, (ViewGroup) findViewById(R.id.layout_root));
				AlertDialog.Builder aDialog = new AlertDialog.Builder(SettingActivity.this);
				aDialog.setTitle(R.string.setting_category_account_changePassword);//다이얼로그 타이틀 지정입니다.
				aDialog.setView(layout);
				final EditText etContent = (EditText) layout.findViewById(R.id.etItroduce);
				aDialog.setPositiveButton(R.string.profile_introduce_save, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String data = etContent.getEditableText().toString();
						data = data.trim();
						if (data.length() >= 4) {
							AsyncTaskExecutor.execute(new ModifyProfileTask(SettingActivity.this, Fanpple.getMe().nickNm, data));
						} else {
							Toast.makeText(SettingActivity.this, R.string.setting_category_account_changePassword_error_minsize,Toast.LENGTH_SHORT).show();
						}
					}
				});
				aDialog.setNegativeButton(R.string.cancel, null);//닫기버튼입니다.
				AlertDialog ad = aDialog.create();
				ad.show();//보여줘!
			}
			else if(id == R.id.tvFacebook) {
				// The checkbox decides the action. When unchecked, linking starts with
				// SETTING_FACEBOOK; when checked, the unlink task runs, and its outcome reaches
				// the box only through deleteSns.
				if(!cbFacebook.isChecked()) {
					Intent intent = new Intent(SettingActivity.this, FacebookActivity.class);
					startActivityForResult(intent, SETTING_FACEBOOK); 
				}
				else {
					AsyncTaskExecutor.execute(new DeleteExternelSNS(SettingActivity.this, "facebook"));
				}
			}
			else if(id == R.id.tvTwitter) {
				// Same choice for Twitter, using SETTING_TWITTER.
				if(!cbTwitter.isChecked()) {
					Intent intent = new Intent(SettingActivity.this, TwitterActivity.class);
					startActivityForResult(intent, SETTING_TWITTER);
				}
				else {
					AsyncTaskExecutor.execute(new DeleteExternelSNS(SettingActivity.this, "twitter"));
				}
			}
			else if(id == R.id.tvNotice) {
				// Notice and help both open WebActivity and pass the page address in the "url"
				// extra.
				Intent intent = new Intent(SettingActivity.this, WebActivity.class);
				intent.putExtra("url", URL_NOTICE);
				startActivity(intent);
			}
			else if(id == R.id.tvHelp) {
				Intent intent = new Intent(SettingActivity.this, WebActivity.class);
				intent.putExtra("url", URL_HELP);
				startActivity(intent);
			}
			else if(id == R.id.tvMail) {
				Uri uri = Uri.parse("mailto:support@app.example");
				// ACTION_SENDTO with a mailto URI hands the message to a mail app, already
				// addressed.
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(it);
			}
			else if(id == R.id.tvAskAdmin) {
				Uri uri = Uri.parse("mailto:support@app.example");
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(it);
			}
			else if(id == R.id.tvLogout) {
				// Logout runs only after the user confirms; the negative button just closes the
				// dialog.
				AlertDialog.Builder aDialog = new AlertDialog.Builder(SettingActivity.this);
				aDialog.setMessage(R.string.setting_logout_message);//메시지 지정입니다.
				aDialog.setPositiveButton(R.string.setting_logout, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						logout();
					}
				});
				aDialog.setNegativeButton(R.string.setting_logout_cancel, null);//닫기버튼입니다.
				AlertDialog ad = aDialog.create();
				ad.show();//보여줘!
			}
		}
	};
	
	/**
	 * Any name other than "facebook" unchecks Twitter, and a null name throws on compareTo.
	 */
	public void deleteSns(String sns) {
		if(sns.compareTo("facebook") == 0)
			cbFacebook.setChecked(false);
		else
			cbTwitter.setChecked(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results check a box; a cancelled link leaves it unchecked.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SETTING_FACEBOOK:
				cbFacebook.setChecked(true);
				break;
	
			case SETTING_TWITTER:
				cbTwitter.setChecked(true);
				break;
			}
		}
	}
	@Override
	public void onClick(View view) {
		// Passes a click on a group to each direct CheckBox child through performClick. Views that
		// are not groups, and deeper children, are ignored.
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)view;

			for(int i = 0;i < vg.getChildCount(); i++) {
				if(vg.getChildAt(i) instanceof CheckBox){
					vg.getChildAt(i).performClick();
				}
			}
		}
	}
}
