/*
 * Shows a menu whose rows open a tagged post screen, an event screen and two external web pages.
 * Both in-app screens are launched through PostActivity.startPostActivity, which clears the shared
 * photo first and starts them for a result.
 */
package com.caltelor.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caltelor.Fanpple;
import com.caltelor.R;

public class SunfullActivity extends MenuActivity implements View.OnClickListener {

	private TextView tvUser, tvPassword, tvUrlcheck, tvContest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisMode = MODE_SUNFULL;
		this.setContentView(R.layout.activity_sunfull);
		tvTitle.setText("\ufffd\ufffd\ufffd\u00ff\ued7f\ufffd\ufffd\ufffd\ufffd");
		ibRFunction.setVisibility(View.INVISIBLE);

		tvUser = (TextView) findViewById(R.id.tvUser);
		tvUser.setOnClickListener(onClickListener);

		tvPassword = (TextView) findViewById(R.id.tvPassword);
		tvPassword.setOnClickListener(onClickListener);

		tvUrlcheck = (TextView) findViewById(R.id.tvUrlcheck);
		tvUrlcheck.setOnClickListener(onClickListener);
		
		tvContest = (TextView) findViewById(R.id.tvContest);
		tvContest.setOnClickListener(onClickListener);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.tvUser) {
				Intent intent = new Intent(SunfullActivity.this, SunfullPostActivity.class);
				// The tags extra is "MH/" followed by the user id, so user id 42 gives "MH/42".
				intent.putExtra("tags", "MH/" + Fanpple.getMe().userId);
				PostActivity.startPostActivity(SunfullActivity.this, intent);
			}
			else if(id == R.id.tvPassword) {
				// These two rows give a web address to whatever app handles ACTION_VIEW, and this
				// screen stays in the back stack.
				Uri uri = Uri.parse("http://www.sunfull.or.kr/web/sub05/sub1.html?grp=005001");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			else if(id == R.id.tvUrlcheck) {
				Uri uri = Uri.parse("http://www.portal.example/sunfull");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			else if(id == R.id.tvContest) {
				Intent intent = new Intent(SunfullActivity.this, SunfullEventActivity.class);
				PostActivity.startPostActivity(SunfullActivity.this, intent);
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Clicks every direct CheckBox child of a clicked group, as SettingActivity does.
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;

			for (int i = 0; i < vg.getChildCount(); i++) {
				if (vg.getChildAt(i) instanceof CheckBox) {
					vg.getChildAt(i).performClick();
				}
			}
		}
	}
}
