/*
 * Runs the compose screen: text that may be seeded from a "videoid" extra, an optional photo
 * picked through CameraActivity, and Facebook and Twitter toggles, all sent as a CreatePost task
 * when the header's right button is tapped. The photo bitmap, its path and the text are static, so
 * they outlive a single instance. startPostActivity clears the photo before launching, and
 * onDestroy recycles it only when the screen finishes. An unlinked network is linked by opening
 * its screen, and that screen's OK result flips the icon. plzTwitter and plzFacebook open extra
 * link flows, counted in pendingLinkFlows, and onActivityResult posts again once the count returns
 * to zero.
 */
package com.caltelor.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.BaseHeaderActivity;
import com.caltelor.activity.main.sns.FacebookActivity;
import com.caltelor.activity.main.sns.TwitterActivity;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.CreatePost;

public class PostActivity extends BaseHeaderActivity {
	private EditText etContent;
	private ImageView ivCamera, ivAlbums;
	private ImageView ivFacebook, ivTwitter;
	private TextView PostDesc;

	/**
	 * Request codes that onActivityResult switches on to tell a photo pick from a Facebook or
	 * Twitter link result.
	 */
	private final static int GET_PHOTO = 1;
	private final static int SNS_FACEBOOK = 3;
	private final static int SNS_TWITTER = 4;

	/**
	 * Static so a recreated instance can show the picked photo again (onCreate checks photoPath),
	 * and so the repost in onActivityResult can send the same text after other screens have run.
	 */
	static Bitmap photo = null;
	static String photoPath = null;
	Uri imageCaptureUri;
	static String content;
	
	/**
	 * Set by plzTwitter and plzFacebook and passed as the network flags of the repost.
	 * pendingLinkFlows counts link screens still open, so when both flows start the repost waits
	 * for two OK results.
	 */
	private boolean isTwitterFlow=false, isFacebookFlow=false;
	private int pendingLinkFlows = 0;
	
	/**
	 * The caller's "tags" extra is passed unchanged to every CreatePost and is null when the
	 * launcher sets none.
	 */
	private String tags;
	
	/**
	 * Drops the previous photo and path so the new screen starts without one. It then launches the
	 * given intent with request code 0, so the result goes to the calling activity.
	 */
	public static void startPostActivity(Activity context, Intent intent){
		if(photo != null){
			photo.recycle();
			photo = null;
		}
		photoPath = null;
		context.startActivityForResult(intent, 0);
	}
	@Override
	protected void onDestroy() {
		// After recycle the bitmap cannot be drawn, so the static reference is cleared with it.
		// A screen that is only recreated (a rotation) keeps the photo to show it again.
		if(photo != null && isFinishing()){
			photo.recycle();
			photo = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_post);
		tags = getIntent().getStringExtra("tags");

		// 헤더설정
		ibLFunction.setVisibility(View.VISIBLE);
		ibLFunction.setImageResource(R.drawable.bt_navi_before);
		ibLFunction.setOnClickListener(onClickListener);
		tvTitle.setText(R.string.post);

		etContent = (EditText) findViewById(R.id.etContent);
		// post activity 시작인자로 method param "videoid" 유무에 따라
		String tmp = getIntent().getStringExtra("videoid");
		if (tmp != null) {
			// With a "videoid" of "abc", the box reads "abc\n" and the cursor sits after the
			// newline, so typing continues on the next line.
			this.etContent.setText(tmp + "\n");
			this.etContent.setSelection(this.etContent.getText().length());

		} else {
			this.etContent.setText("");
		}

		ibRFunction.setVisibility(View.INVISIBLE);
		tvRFunction.setVisibility(View.VISIBLE);
		tvRFunction.setText(R.string.do_posting);
		tvRFunction.setOnClickListener(onClickListener);

		etContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		

		ivCamera = (ImageView) findViewById(R.id.ivCamera);
		ivCamera.setOnClickListener(onClickListener);

		ivAlbums = (ImageView) findViewById(R.id.ivAlbums);
		ivAlbums.setOnClickListener(onClickListener);

		ivFacebook = (ImageView) findViewById(R.id.ivFacebook);
		ivFacebook.setOnClickListener(onClickListener);

		ivTwitter = (ImageView) findViewById(R.id.ivTwitter);
		ivTwitter.setOnClickListener(onClickListener);

		// Preselects each network whose profile flag is "Y". A null flag or any other value leaves
		// the icon unselected.
		if(Fanpple.getMe().facebookIF != null && Fanpple.getMe().facebookIF.compareTo("Y") == 0) {
			ivFacebook.setSelected(true);
		}
		if(Fanpple.getMe().twitterIF != null && Fanpple.getMe().twitterIF.compareTo("Y") == 0) {			
			ivTwitter.setSelected(true);
		}

		// On a recreated screen the static photo is still there, because onDestroy keeps it unless
		// finishing, so the thumbnail is restored.
		if(photoPath!=null){
			ivAlbums.setImageBitmap(photo);
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ivFacebook) {
				// A selected icon is simply deselected. An unselected one is selected at once if
				// linked; otherwise the link screen opens and the icon changes only on its OK
				// result.
				if (ivFacebook.isSelected()) {
					ivFacebook.setSelected(ivFacebook.isSelected() ? false : true);
				} 
				else {
					if(Fanpple.getMe().facebookIF != null && Fanpple.getMe().facebookIF.compareTo("Y") == 0) { // 페이스북 연동이 되있는경수.
						ivFacebook.setSelected(ivFacebook.isSelected() ? false : true);
					}
					else {
						startActivityForResult(new Intent(PostActivity.this, FacebookActivity.class), SNS_FACEBOOK);
					}
				}
			} else if (id == R.id.ivTwitter) {
				if (ivTwitter.isSelected()) {
					ivTwitter.setSelected(ivTwitter.isSelected() ? false : true);
				} 
				else {
					if(Fanpple.getMe().twitterIF != null && Fanpple.getMe().twitterIF.compareTo("Y") == 0) {
						ivTwitter.setSelected(ivTwitter.isSelected() ? false : true);
					}
					else {
						startActivityForResult(new Intent(PostActivity.this, TwitterActivity.class), SNS_TWITTER);
					}
				}
			} 
			else if(id == R.id.ivCamera){
			}
			else if(id == R.id.ivAlbums) {
				// Row 0 (gallery) and row 1 (camera) both open CameraActivity with GET_PHOTO and
				// differ only in the "method" extra. The keyboard is hidden first and shown again
				// when the result arrives.
				AlertDialog.Builder builderSingle = new AlertDialog.Builder(PostActivity.this);
				final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(PostActivity.this, android.R.layout.select_dialog_singlechoice);
				arrayAdapter.add("갤러리에서 가져오기");
				arrayAdapter.add("카메라로 사진찍기");
				builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which == 0) {
							showKeyboard(false);
							Intent intent = new Intent(PostActivity.this, CameraActivity.class);
							intent.putExtra("method", CameraActivity.PICK_FROM_ALBUM);
							startActivityForResult(intent, GET_PHOTO);
						}
						else {
							showKeyboard(false);
							Intent intent = new Intent(PostActivity.this, CameraActivity.class);
							intent.putExtra("method", CameraActivity.PICK_FROM_CAMERA);
							startActivityForResult(intent, GET_PHOTO);
						}
					}
				});
				builderSingle.show();
			}
			else if (id == R.id.tvRFunction) {
				Log.i("??","??");
				if (tvRFunction.isSelected()) {
					// 중복 업로드 방지를 위해 취소 안한다.
				} else {
					// The text is kept in the static field so a later repost sends the same words.
					// Only empty text is refused; whitespace alone still counts as content.
					content = etContent.getEditableText().toString();
					if (content.length() == 0) {
						Toast.makeText(PostActivity.this, R.string.post_not_content, Toast.LENGTH_SHORT).show();
					}
					else { // post
						Log.i("??","??");
						// Resets the link counter for this attempt. The first post passes "true",
						// then the icon states as strings, Twitter first: with only Facebook
						// selected, that is "false" then "true".
						pendingLinkFlows = 0;
						AsyncTaskExecutor.execute(new CreatePost(PostActivity.this, photoPath), content, tags, "true", String.valueOf(ivTwitter.isSelected()), String.valueOf(ivFacebook.isSelected()));
					}
				}
			}
			else if(id == R.id.ibLFunction) {
				PostActivity.this.finish();
			}
		}
	};

	/**
	 * Hiding the keyboard needs the content box's window token; showing it targets the box
	 * directly.
	 */
	public void showKeyboard(boolean isVisible) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isVisible)
			imm.showSoftInput(etContent, 0);
		else
			imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only OK results are handled. A cancelled link flow leaves pendingLinkFlows unchanged, so
		// no repost follows.
		if (resultCode == RESULT_OK) {
			// Repost once every pending SNS link flow has finished
			if(pendingLinkFlows > 0) {
				// With two flows pending, the first OK leaves 1 and only the second triggers the
				// repost. That repost passes "false" and the flow flags instead of the current
				// icon states.
				pendingLinkFlows--;
				if(pendingLinkFlows == 0)
					AsyncTaskExecutor.execute(new CreatePost(PostActivity.this, photoPath), content, tags, "false", String.valueOf(isTwitterFlow), String.valueOf(isFacebookFlow));
			}
			switch (requestCode) {
			case GET_PHOTO:
				showKeyboard(true);
				if (resultCode == RESULT_OK) {
					// Take the picked photo's path and bitmap and show it.
					if (CameraActivity.resultPath != null) {
						photoPath = CameraActivity.resultPath;
						Log.i("Fanpple", "Path: " + CameraActivity.resultPath);
					}
					if (CameraActivity.resultBitmap != null) {
						Log.i("Fanpple", "Image Usable");
						photo = CameraActivity.resultBitmap;
						ivAlbums.setImageBitmap(photo);
					}
				}
				break;

			case SNS_FACEBOOK:

				// A completed link flips the icon, so an unselected icon becomes selected.
				ivFacebook.setSelected(ivFacebook.isSelected() ? false : true);
				break;

			case SNS_TWITTER:

				ivTwitter.setSelected(ivTwitter.isSelected() ? false : true);
				break;
			}
		}
	}
	
	public void plzTwitter() {
		// Counts one more pending flow and marks Twitter for the repost before opening the link
		// screen.
		pendingLinkFlows++;
		isTwitterFlow = true;
		this.startActivityForResult(new Intent(PostActivity.this, TwitterActivity.class), SNS_TWITTER);
	}
	public void plzFacebook() {
		// Same as plzTwitter, but for Facebook and its request code.
		pendingLinkFlows++;
		isFacebookFlow = true;
		this.startActivityForResult(new Intent(PostActivity.this, FacebookActivity.class), SNS_FACEBOOK);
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
