/*
 * Lets the user enter a declarer name and posts it, together with the tags extra from the
 * launching intent, through SunfullPostTask. Cancel and the back key both go to the feed ranking
 * screen and end this activity. A separate image opens an external web page.
 */
package com.caltelor.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.caltelor.R;
import com.caltelor.activity.BaseActivity;
import com.caltelor.activity.main.feeds.FeedRankActivity;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.SunfullPostTask;

public class SunfullPostActivity extends BaseActivity {

	private ImageView ivPost;
	private ImageView ivCancel;
	private ImageView ivSunfull;

	private EditText etName;

	private String tags;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sunfullpost);

		tags = getIntent().getStringExtra("tags");

		ivPost = (ImageView) findViewById(R.id.ivPost);
		ivPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Names must be at least two characters long. An empty or one-character name only
				// shows a toast asking the user to enter their own name.
				if (etName.getText().toString().length() > 1) {
					AsyncTaskExecutor.execute(new SunfullPostTask(
							SunfullPostActivity.this), etName.getText()
							.toString(), tags);
				} else {
					Toast.makeText(SunfullPostActivity.this,
							"선언자에 본인 이름을 넣어주세요", Toast.LENGTH_SHORT).show();
				}
			}
		});

		ivCancel = (ImageView) findViewById(R.id.ivCancel);
		ivCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SunfullPostActivity.this,
						FeedRankActivity.class));
				forceFinish();
			}
		});

		etName = (EditText) findViewById(R.id.etName);

		ivSunfull = (ImageView) findViewById(R.id.ivSunfull);
		ivSunfull.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with an http URI hands the page to whichever app handles web links.
				Uri uri = Uri.parse("http://www.sunfull.or.kr");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, not just back.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			startActivity(new Intent(this, FeedRankActivity.class));

			forceFinish();
			break;
		}
		return true;
	}
}
