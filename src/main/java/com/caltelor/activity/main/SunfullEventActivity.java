/*
 * Collects event entry details from nine text fields and sends them through two background tasks
 * when the post button is tapped. One task gets every field joined into a single labelled string.
 * The other gets the title and body together with an optional photo path. The attach button hides
 * the keyboard and opens CameraActivity in album-pick mode. The chosen file path is read from
 * CameraActivity's static resultPath when the user posts, not in a result callback. Cancel and the
 * back key both return to the feed ranking screen and end this activity.
 */
package com.caltelor.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.caltelor.R;
import com.caltelor.activity.BaseActivity;
import com.caltelor.activity.main.feeds.FeedRankActivity;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.CreateSunfullMessageTask;
import com.caltelor.engine.task.SunfullEventPostTask;

public class SunfullEventActivity extends BaseActivity {
	
	private ImageView ivPost;
	private ImageView ivCancel;
	private Button btAttach;
	
	private EditText etName;
	private EditText etBelongto;
	private EditText etBirthday;
	private EditText etPhone;
	private EditText etEmail;
	private EditText etAddress;
	private EditText etCategory;
	private EditText etTitle;
	private EditText etContent;
	
	private String content = "";
	
	private String tags;
	/**
	 * Static, so a path picked once stays set for later instances of this screen until it is
	 * overwritten.
	 */
	public static String photoPath = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sunfulleventpost);
		
		tags = getIntent().getStringExtra("tags");
		
		btAttach = (Button) findViewById(R.id.btAttach);
		btAttach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard, using etContent's window token, before the album picker
				// opens.
				showKeyboard(false);
				
				Intent intent = new Intent(SunfullEventActivity.this, CameraActivity.class);
				intent.putExtra("method", CameraActivity.PICK_FROM_ALBUM);
				startActivityForResult(intent, 1);
			}	
		});
		
		ivPost = (ImageView) findViewById(R.id.ivPost);
		ivPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each non-empty field adds a bracketed label, its text and "&". Empty fields add
				// nothing, and the last field gets no "&". For example, name "Kim" plus title "A"
				// gives "[이름]Kim&[제목]A&". Each tap builds the text anew from the fields.
				content = "";
				if(etName.getText().toString().length() > 0)
					content = content + "[이름]" + etName.getText().toString() + "&";
				if(etBelongto.getText().toString().length() > 0)
					content = content + "[소속]" + etBelongto.getText().toString() + "&";
				if(etBirthday.getText().toString().length() > 0)
					content = content + "[생일]" + etBirthday.getText().toString() + "&";
				if(etPhone.getText().toString().length() > 0)
					content = content + "[전화번호]" + etPhone.getText().toString() + "&";
				if(etEmail.getText().toString().length() > 0)
					content = content + "[이메일]" + etEmail.getText().toString() + "&";
				if(etAddress.getText().toString().length() > 0)
					content = content + "[주소]" + etAddress.getText().toString() + "&";
				if(etCategory.getText().toString().length() > 0)
					content = content + "[종류]" + etCategory.getText().toString() + "&";
				if(etTitle.getText().toString().length() > 0)
					content = content + "[제목]" + etTitle.getText().toString() + "&";
				if(etContent.getText().toString().length() > 0)
					content = content + "[작품]" + etContent.getText().toString();
				
				// The labelled string goes to its own task, and the post task below is started in
				// the same tap with different text.
				AsyncTaskExecutor.execute(new CreateSunfullMessageTask(), content);
				
				// Only a non-null picker result replaces photoPath. If no new photo was chosen,
				// the previous path, or null, is sent.
				if(CameraActivity.resultPath != null) {
					photoPath = CameraActivity.resultPath;
					Log.i("Fanpple", "Path: " + CameraActivity.resultPath);
				}
				
				// The post body is the title, a blank line, then the content field, not the
				// labelled string built above. The second argument is a fixed destination string.
				AsyncTaskExecutor.execute(new SunfullEventPostTask(SunfullEventActivity.this, photoPath),
						etTitle.getText().toString() + "\n\n" + etContent.getText().toString(), "SH/event@mail.example");
			}
		});
		
		ivCancel = (ImageView) findViewById(R.id.ivCancel);
		ivCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SunfullEventActivity.this, FeedRankActivity.class));
    			
    			forceFinish();
			}
		});
		
		// These lookups run after the listeners are attached. This works because the fields are
		// read only inside click handlers, which fire after onCreate returns.
		etName = (EditText) findViewById(R.id.etName);
		etBelongto = (EditText) findViewById(R.id.etBelongto);
		etBirthday = (EditText) findViewById(R.id.etBirthday);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etCategory = (EditText) findViewById(R.id.etCategory);
		etTitle = (EditText) findViewById(R.id.etTitle);
		etContent = (EditText) findViewById(R.id.etContent);
	}
	
	/**
	 * true shows the soft keyboard for etContent; false hides it through etContent's window token.
	 */
	public void showKeyboard(boolean isVisible) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(isVisible)
			imm.showSoftInput(etContent, 0);
		else
			imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the back key has an action, but returning true consumes every key, so no other key
    	// gets default handling.
    	switch(keyCode) {
    	case KeyEvent.KEYCODE_BACK:
    		startActivity(new Intent(this, FeedRankActivity.class));
			
			forceFinish();
    		break;
    	}
    	return true;
    }
}
