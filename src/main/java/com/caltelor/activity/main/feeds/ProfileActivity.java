/*
 * Shows one user's profile as a pull-to-refresh feed list whose first rows are a profile card.
 * onCreate reads the User extra, builds the card's ProfileHolder, starts GetUserTask for that user
 * id and only then assigns the FeedAdapter. ProfileHolder.update fills the card, swaps the
 * activity's user field and sets the adapter's feed mode, so it relies on lvFeedAdapter already
 * being set. Description and nickname edits share tmpIntroduce between the dialog that starts
 * SetUserTask and the callback that applies the result, updateIntroduce or updatenick. Photo
 * changes come back from CameraActivity through onActivityResult and go out through
 * ModifyProfileTask.
 */
package com.caltelor.activity.main.feeds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.login.SignupActivity;
import com.caltelor.activity.main.CameraActivity;
import com.caltelor.activity.main.MenuActivity;
import com.caltelor.activity.main.PostActivity;
import com.caltelor.activity.main.message.MessageDetailActivity;
import com.caltelor.activity.main.user.FanUserActivity;
import com.caltelor.activity.main.user.UserRankActivity;
import com.caltelor.engine.adapter.FeedAdapter;
import com.caltelor.engine.adapter.UserAdapter;
import com.caltelor.engine.api.object.Content;
import com.caltelor.engine.api.object.User;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.GetUserTask;
import com.caltelor.engine.task.ModifyProfileTask;
import com.caltelor.engine.task.SetPlugUserTask;
import com.caltelor.engine.task.SetUserTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class ProfileActivity extends MenuActivity {

	/**
	 * Becomes true only when ProfileHolder.update finds that the signed-in user's id matches the
	 * shown user's id; until the first update it stays false, so the photo, description and name
	 * edits stay disabled.
	 */
	private boolean isMe = false;
	private PullToRefreshListView mPullRefreshListView;
	private ListView lvContents;
	private ViewGroup lvContentsFooterProgress;
	private ViewGroup lvContentsHeaderProfile;
	private FeedAdapter lvFeedAdapter;

	/**
	 * Public and handed to every GetUserTask so the fetched user can be applied to the header
	 * through update.
	 */
	public ProfileHolder profileHolder;

	/**
	 * Starts as the intent extra and is replaced by each successful update; the click listeners
	 * read this field when clicked, so they always act on the latest fetched copy.
	 */
	private User user;

	private TextView tvGpointRankDaily;
	private TextView tvGpointRankWeekly;
	private TextView tvTimeline;

	public boolean getIsMe() {
		return isMe;
	}

	/**
	 * Matches when compareTo on the two user ids returns 0; gives false while no user is held.
	 */
	public boolean getIsMe(User user) {
		return this.user != null && this.user.userId.compareTo(user.userId) == 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the mode field inherited from MenuActivity before the layout is set.
		thisMode = MODE_PROFILE;
		setContentView(R.layout.activity_profile);
		// The left navigation button becomes a back button that simply closes this screen.
		ibLFunction.setImageResource(R.drawable.bt_navi_before);
		ibLFunction.setVisibility(View.VISIBLE);
		ibLFunction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// These tab views must be found before ProfileHolder is built, because its constructor
		// sets their text colors.
		tvGpointRankDaily = (TextView) findViewById(R.id.tvRankDaily);
		tvGpointRankWeekly = (TextView) findViewById(R.id.tvRankWeekly);
		tvTimeline = (TextView) findViewById(R.id.tvTimeline);

		// Profile관련 정보 처리를 위한 Data Wrapper ProfileHolder 및 기본 정보 셋팅.
		user = this.getIntent().getParcelableExtra(User.class.getSimpleName());
		// Users of type "S" get the fanpage suffix in the title; update repeats this choice once
		// fresh data arrives.
		if("S".equals(user.typeCd)) {
			tvTitle.setText(user.nickNm+" "+getString(R.string.fanpage));
		} else {
			tvTitle.setText(user.nickNm);
		}
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lvContents);
		lvContents = mPullRefreshListView.getRefreshableView();
		
		// A pull both resets the feed and fetches the user again, so the card and the feed reload
		// together.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				lvFeedAdapter.refreshUpdate();
				AsyncTaskExecutor.execute(new GetUserTask(profileHolder), user.userId);
			}
		});

		// The progress row is passed to FeedAdapter, which shows it while more items load.
		lvContentsFooterProgress = (ViewGroup) getLayoutInflater().inflate(R.layout.list_item_progress, null);
		lvContents.addFooterView(lvContentsFooterProgress);

		// The header is inflated before the adapter is set; on Android versions before 4.4
		// addHeaderView must come before setAdapter or it fails.
		lvContentsHeaderProfile = (ViewGroup) getLayoutInflater().inflate(R.layout.list_item_profile, null);
		profileHolder = new ProfileHolder(lvContentsHeaderProfile, user);
		// The first fetch starts here; until it returns, the card shows whatever the intent's User
		// held.
		AsyncTaskExecutor.execute(new GetUserTask(profileHolder), user.userId);
		lvContents.addHeaderView(lvContentsHeaderProfile);

		// The adapter starts with the intent's user; update later picks its mode through
		// setModeInitialize.
		lvFeedAdapter = new FeedAdapter(this, user, mPullRefreshListView, lvContentsFooterProgress);
		lvContents.setAdapter(lvFeedAdapter);
		lvContents.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads more once the last rows are on screen: with 12 rows in total and 5
				// visible, the margin is 7, so scrolling until row 7 is first triggers
				// addItemList. An empty list (0 rows) never triggers it.
				int marginScrollY = totalItemCount - visibleItemCount;
				if (firstVisibleItem >= marginScrollY && totalItemCount != 0) {
					// As the log lines record, true means a load was started and false means one
					// is already running.
					if(lvFeedAdapter.addItemList()) {
						Log.i("Fanpple", "ProfileActivity addItemList, inStart");
					} else {
						Log.i("Fanpple", "ProfileActivity addItemList, inProgress");
					}
				}
			}
		});
		
		lvContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 are not feed items, so position 2 maps to adapter item 0.
				if (position >= 2) {
					Content content;
					content = (Content) lvFeedAdapter.getItem(position - 2);
					Intent intentComments = new Intent(ProfileActivity.this, CommentsActivity.class);
					intentComments.putExtra("MODE_DETAIL", CommentsActivity.MODE_DETAIL_NORMAL);
					intentComments.putExtra(Content.class.getSimpleName(), content);
					// Request code 0 lets onActivityResult reload the feed when the comments
					// screen returns 1.
					startActivityForResult(intentComments, 0);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 comes from the comments, video and fan page screens, where result 1 (the same
		// value as RESULT_FIRST_USER) asks for a reload; code 1 comes from the photo picker in
		// CameraActivity.
		if (requestCode == 0) {
			if (resultCode == 1) {
				mPullRefreshListView.setRefreshing();
				lvFeedAdapter.refreshUpdate();
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// The picked image is read from static fields on CameraActivity, not from the
				// returned intent.
				if(CameraActivity.resultPath != null) {
					Log.i("Fanpple", "Path: " + CameraActivity.resultPath);
				}
				
				if(CameraActivity.resultBitmap != null) {
					Log.i("Fanpple", "Image Usable");
					// Uploads only when a bitmap exists; a path alone is just logged.
					AsyncTaskExecutor.execute(new ModifyProfileTask(this, CameraActivity.resultBitmap));
				}
			}
		}
		// Runs after every result, whatever the request or result code.
		lvFeedAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Holds the text from the last saved description or nickname dialog; the result callbacks read
	 * it later, so a second save made before the first result arrives replaces the value the first
	 * callback applies.
	 */
	private String tmpIntroduce;
	/**
	 * On success the new description is written to the global signed-in user and to the card, then
	 * a toast reports success or failure.
	 */
	public void updateIntroduce(boolean result) {
		if(result) {
			Fanpple.getMe().profileNm = tmpIntroduce;
			
			// 현재 프로파일에도 반영.
			profileHolder.tvDescription.setText(tmpIntroduce);
			Toast.makeText(getApplicationContext(), R.string.profile_introduce_update_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), R.string.profile_introduce_update_fail, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * On success the nickname goes to the global signed-in user and the card; a failure is silent,
	 * with no toast.
	 */
	public void updatenick(boolean result) {
		if(result) {
			Fanpple.getMe().nickNm = tmpIntroduce;
			
			// 현재 프로파일에도 반영.
			profileHolder.tvName.setText(tmpIntroduce);
		}
	}

	public void updatePhoto(Bitmap bitmap) {
		profileHolder.ivPhoto.setImageBitmap(bitmap);
	}

	/**
	 * Inner class, so it works directly on the activity's user, isMe, adapter and title bar.
	 */
	public class ProfileHolder {
		/**
		 * Set once update receives a user with a non-null typeCd.
		 */
		boolean isupdate;
		User phuser;
		ImageView ivPhoto;
		TextView tvName;
		TextView tvGpoint;
		TextView tvFanppling;
		TextView tvFanppler;
		ImageView ivMyDescription;
		LinearLayout btnGoFanppling;
		LinearLayout btnGoFanppler;
		LinearLayout vgNotRelation;
		LinearLayout btnDoFanppling;
		LinearLayout btnGoGpointRanking;
		TextView tvDescription;
		View vStarMenu;
		View vFanPage;
		View vVideoPage;
		RelativeLayout btnGellary;
		RelativeLayout btnSendMessage;

		/**
		 * Every clickable card view shares onInsideItemClickListener, which tells them apart by
		 * view id; tvGpoint is bound to the tvJoined view.
		 */
		public ProfileHolder(View convertView, User user) {
			phuser = user;
			ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
			tvName = (TextView) convertView.findViewById(R.id.tvName);
			tvName.setOnClickListener(onInsideItemClickListener);
			tvGpoint = (TextView) convertView.findViewById(R.id.tvJoined);
			tvGpoint.setOnClickListener(onInsideItemClickListener);
			tvFanppling = (TextView) convertView.findViewById(R.id.tvFanppling);
			tvFanppler = (TextView) convertView.findViewById(R.id.tvFanppler);
			ivMyDescription = (ImageView) convertView.findViewById(R.id.ivMyDescription);
			btnGoFanppling = (LinearLayout) convertView.findViewById(R.id.rlFanppling);
			btnGoFanppling.setOnClickListener(onInsideItemClickListener);
			btnGoFanppler = (LinearLayout) convertView.findViewById(R.id.rlFanppler);
			btnGoFanppler.setOnClickListener(onInsideItemClickListener);
			vgNotRelation = (LinearLayout) convertView.findViewById(R.id.llNotRelation);
			vgNotRelation.setOnClickListener(onInsideItemClickListener);
			btnDoFanppling = (LinearLayout) convertView.findViewById(R.id.rlDoFanppling);
			btnDoFanppling.setOnClickListener(onInsideItemClickListener);
			btnGoGpointRanking = (LinearLayout) convertView.findViewById(R.id.llGpointRanking);
			btnGoGpointRanking.setOnClickListener(onInsideItemClickListener);
			tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
			vStarMenu = convertView.findViewById(R.id.vStarMenu);
			vFanPage = convertView.findViewById(R.id.vFanPage);
			vVideoPage = convertView.findViewById(R.id.vVideoPage);
			vFanPage.setOnClickListener(onInsideItemClickListener);
			vVideoPage.setOnClickListener(onInsideItemClickListener);
			tvDescription.setOnClickListener(onInsideItemClickListener);
			btnGellary = (RelativeLayout) convertView.findViewById(R.id.btnGellary);
			btnGellary.setOnClickListener(onInsideItemClickListener);
			btnSendMessage = (RelativeLayout) convertView.findViewById(R.id.btnSendMessage);
			btnSendMessage.setOnClickListener(onInsideItemClickListener);
			
			// Resets the tabs to their default look: both rank tabs black and the timeline in the
			// header color, matching the timeline tab that update selects first.
			tvGpointRankDaily.setTextColor(Color.parseColor("#000000"));
			tvGpointRankWeekly.setTextColor(Color.parseColor("#000000"));
			tvTimeline.setTextColor(getResources().getColor(R.color.header));
		}

		/**
		 * 로그인 Activity 화면으로 이동.
		 */
		public void login() {
			Intent intent = new Intent(ProfileActivity.this, SignupActivity.class);
			startActivity(intent);
			// Zero animations make the switch to the sign-up screen instant.
			overridePendingTransition(0, 0);
		}

		/**
		 * A null user means the fetch failed, so the screen shows a toast and closes instead of
		 * showing an empty card.
		 */
		public void update(User updateUser) {
			// Basic User information update.
			if (updateUser == null) {
				Toast.makeText(ProfileActivity.this, getString(R.string.fail_get_profile), Toast.LENGTH_SHORT).show();
				finish();
				return;
			}

			// Since this user data will be used in adapter, you will make new reference for user.
			user = updateUser;

			// A non-null typeCd marks a record that has been filled in by the fetch.
			if(user.typeCd != null){
				isupdate = true;
			}

			if("S".equals(user.typeCd)) {
				tvTitle.setText(user.nickNm+" "+getString(R.string.fanpage));
			} else {
				tvTitle.setText(user.nickNm);
			}

			// Needs Fanpple.getMe() to be set; the match decides isMe and whether the
			// description-edit marker shows.
			if (Fanpple.getMe().userId.compareTo(user.userId) == 0) {
				// 내 프로필일 경우. (Description 수정 가능)
				isMe = true;
				ivMyDescription.setVisibility(View.VISIBLE);
			} else {
				isMe = false;
				ivMyDescription.setVisibility(View.GONE);
			}
			// The star menu is hidden for every user.
			vStarMenu.setVisibility(View.GONE);
			// The right button is hidden when the type is null, shown as a write button for type
			// "S", and hidden for every other type.
			if(user.typeCd == null){
				ibRFunction.setVisibility(View.INVISIBLE);
			} else if(user.typeCd.compareTo("S") == 0){
				ibRFunction.setVisibility(View.VISIBLE);
				ibRFunction.setImageResource(R.drawable.bt_navi_write);
				ibRFunction.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProfileActivity.this, PostActivity.class);
						// The tag prefix is chosen at click time from isMe and the current user:
						// viewing a star with id 42 who is not you gives "SH/42", while your own
						// page gives "MH/42".
						if(isMe){
							intent.putExtra("tags","MH/"+ user.userId); // Me Hashtag.
						} else if(user.typeCd.indexOf("S") != -1){
							intent.putExtra("tags","SH/"+ user.userId); //Star Hashtag.
						} else{
							intent.putExtra("tags","FH/"+ user.userId); // Fans Hashtag.
						}

						PostActivity.startPostActivity(ProfileActivity.this, intent);
					}
				});
			} else{
				// 스타가 아닌 경우엔 포스트 버튼 제거.
				ibRFunction.setVisibility(View.INVISIBLE);
			}

			// 모두 공통 사항 - 동일. 사람 이미지 원형.
			ImageLoader.getInstance().displayImage(user.photoUrl, ivPhoto, Fanpple.cacheManager.roundoptions,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
			// Each update rewires the photo click; the handler acts only when isMe is true.
			ivPhoto.setOnClickListener(onInsideItemClickListener);

			tvName.setText(user.nickNm);

			// Points are shown only once regDate is present; otherwise the loading text stays.
			if (user.regDate != null) {
				tvGpoint.setText(Fanpple.getNumberChunkedString(user.gpoint));
			} else {
				tvGpoint.setText(R.string.loading);
			}
			// The presence of frStarCount decides whether the counts are shown; the counts come
			// from feTotalCount and frTotalCount, run through parseInt and printed again, so "007"
			// shows as "7".
			if (user.frStarCount != null) {
				tvFanppling.setText(String.valueOf(Integer.parseInt(user.feTotalCount)));
				tvFanppler.setText(String.valueOf(Integer.parseInt(user.frTotalCount)));
			} else {
				tvFanppling.setText(R.string.loading);
				tvFanppler.setText(R.string.loading);
			}
			
			// For other users the video entry shows only for stars; the follow button is redrawn
			// from isFollowee only when relationCd is present, otherwise it keeps its previous
			// look.
			if (!isMe) { // 내가 아닌 다른 사용자.
				if("S".equals(user.typeCd)) {
					vVideoPage.setVisibility(View.VISIBLE);
				} else {
					vVideoPage.setVisibility(View.GONE);
				}
				vgNotRelation.setVisibility(View.VISIBLE);
				if (user.relationCd != null) {
					if("Y".equals(user.isFollowee)){
						updatePluged(true);
					} else {
						updatePluged(false);
					}
				}
			} else {
				vgNotRelation.setVisibility(View.GONE);
			}

			// Fills at most five avatar slots, where child i holds the image as its child 0; a
			// list of 3 shows slots 0 to 2 and hides 3 and 4 through the caught
			// IndexOutOfBoundsException, and a longer list shows only its first five.
			if (user.gpList != null) { // gpList 채우기.
				btnGoGpointRanking.setVisibility(View.VISIBLE);
				ImageView iv;
				for (int i = 0; i < 5; i++) {
					iv = (ImageView) ((ViewGroup) btnGoGpointRanking.getChildAt(i)).getChildAt(0);
					try {
						User u = user.gpList.get(i);
						ImageLoader.getInstance().displayImage(u.photoUrl, iv, Fanpple.cacheManager.roundoptions);
						((View) iv.getParent()).setVisibility(View.VISIBLE);
					} catch (IndexOutOfBoundsException e) {
						((View) iv.getParent()).setVisibility(View.INVISIBLE);
					}
				}
			} else {
				btnGoGpointRanking.setVisibility(View.INVISIBLE);
			}

			tvDescription.setText(user.profileNm);

			// Types containing "S" get the rank tab bar; a mode of 0 means no mode has been chosen
			// yet, so only the first update selects the timeline and later refreshes keep the tab
			// the user picked.
			if(user.typeCd != null && user.typeCd.indexOf("S") != -1){
				findViewById(R.id.vgRankBar).setVisibility(View.VISIBLE);
				tvGpointRankDaily.setOnClickListener(onTabClickListener);
				tvGpointRankWeekly.setOnClickListener(onTabClickListener);
				tvTimeline.setOnClickListener(onTabClickListener);
				if(lvFeedAdapter.mode == 0) {
					tvTimeline.setSelected(true);
					lvFeedAdapter.setModeInitialize(MODE_FANPAGE_TIME);
				}
			} else{
				// Other users always get the plain profile feed mode.
				findViewById(R.id.vgRankBar).setVisibility(View.GONE);
				lvFeedAdapter.setModeInitialize(MODE_PROFILE);
			}
			// The card frame uses the star variant for the same types that get the rank bar.
			if(user.typeCd != null && user.typeCd.indexOf("S") != -1){
				((ImageView) lvContentsHeaderProfile.findViewById(R.id.ivProfileBg)).setImageResource(R.drawable.box_star_profile_pic_b);
			} else{
				((ImageView) lvContentsHeaderProfile.findViewById(R.id.ivProfileBg)).setImageResource(R.drawable.box_profile_pic_b);
			}
		}

		/**
		 * Child 0 of the follow button is its icon and child 1 its label; the selected state
		 * mirrors isPluged so both drawable sets stay consistent.
		 */
		public void updatePluged(boolean isPluged) {
			btnDoFanppling.setSelected(isPluged);
			if (isPluged) {
				btnDoFanppling.setBackgroundResource(R.drawable.bt_fllowing);
				((TextView) btnDoFanppling.getChildAt(1)).setTextColor(Color.parseColor("#FFFFFF"));
				((TextView) btnDoFanppling.getChildAt(1)).setText(getString(R.string.do_unfollow));
				((ImageView) btnDoFanppling.getChildAt(0)).setImageResource(R.drawable.ico_fllowing);
			} else {
				btnDoFanppling.setBackgroundResource(R.drawable.bt_fllow);
				((TextView) btnDoFanppling.getChildAt(1)).setTextColor(Color.parseColor("#34B5E5"));
				((TextView) btnDoFanppling.getChildAt(1)).setText(getString(R.string.do_follow));
				((ImageView) btnDoFanppling.getChildAt(0)).setImageResource(R.drawable.ico_fllow);
			}
		}

		/**
		 * Profile header item OnClickEvent Callback Method
		 */
		View.OnClickListener onInsideItemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				switch (v.getId()) {
					case R.id.ivPhoto : {
						// Only the owner can change the photo: both choices start CameraActivity
						// with cropping on and request code 1, which onActivityResult handles.
						if(isMe) {

							String[] ways= new String[2];
							ways[0]=getString(R.string.profile_photo_update_album);
							ways[1]=getString(R.string.profile_photo_update_camera);

							AlertDialog.Builder alt_bld = new AlertDialog.Builder(ProfileActivity.this);
							alt_bld.setTitle(R.string.profile_photo_update);
							alt_bld.setItems(ways, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent intent =new Intent(ProfileActivity.this ,CameraActivity.class);
									intent.putExtra("cropping", true);
									switch (which) {
										case 0:
											intent.putExtra("method", CameraActivity.PICK_FROM_ALBUM);
											break;
										case 1:
											intent.putExtra("method", CameraActivity.PICK_FROM_CAMERA);
											break;
										default:
											break;
									}
									startActivityForResult(intent,1);
									Toast.makeText(getApplicationContext(), ways[which], Toast.LENGTH_SHORT).show();
								}
							});
							AlertDialog alert = alt_bld.create();
							alert.show();
						}
					} break;
					// The ranking avatars and the points text both open the rank screen for the
					// current user.
					case R.id.llGpointRanking :
					case R.id.tvJoined :
						intent = new Intent(ProfileActivity.this, UserRankActivity.class);
						intent.putExtra(User.class.getSimpleName(), user);
						startActivity(intent);
						break;
					case R.id.rlDoFanppling :
						// The request runs at once when the user is not yet followed or is not a
						// star; unfollowing a star first asks for confirmation. For example, a
						// star with isFollowee "Y" gets the dialog, while a non-star with "Y" does
						// not.
						if("N".equals(user.isFollowee) || !"S".equals(user.typeCd)) {
							// Do Fanppling to corresponding Fanpple.
							AsyncTaskExecutor.execute(new SetPlugUserTask(ProfileActivity.this, btnDoFanppling, user));
						} else {
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE :
											// Unplug!
											AsyncTaskExecutor.execute(new SetPlugUserTask(ProfileActivity.this, btnDoFanppling, user));
											break;
										case DialogInterface.BUTTON_NEGATIVE :
											break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
							builder.setMessage(R.string.unfollow).setPositiveButton("Yes", dialogClickListener)
								.setNegativeButton("No", dialogClickListener).show();
						}
						break;
					// Request code 0 means a result of 1 from the video or fan page screen reloads
					// the feed.
					case R.id.vVideoPage : 
				        intent = new Intent(ProfileActivity.this, YoutubeActivity.class);
				        intent.putExtra(User.class.getSimpleName(), user);
				        startActivityForResult(intent, 0);
				        break;
					case R.id.vFanPage :
				        intent = new Intent(ProfileActivity.this, FanPageActivity.class);
				        intent.putExtra(User.class.getSimpleName(), user);
				        startActivityForResult(intent, 0);
				        break;
					case R.id.btnGellary :
						intent = new Intent(ProfileActivity.this, GalleryActivity.class);
						intent.putExtra(User.class.getSimpleName(), user);
						startActivity(intent);
						break;
					case R.id.btnSendMessage :
						MessageDetailActivity.startActivity(ProfileActivity.this, user.userId, user.nickNm);
						break;
					case R.id.rlFanppling :
					// Both counters open the same user list, and the mode extra says which list to
					// show based on the view that was clicked.
					case R.id.rlFanppler : {
						intent = new Intent(ProfileActivity.this, FanUserActivity.class);
						intent.putExtra("mode", (v.getId() == R.id.rlFanppling ? UserAdapter.USER_MODE_FANPPLLING : UserAdapter.USER_MODE_FANPPLER));
						intent.putExtra(User.class.getSimpleName(), user);
						startActivity(intent);
					} break;
					case R.id.tvDescription : 
					{
						// The owner edits the description in a dialog; its text is passed
						// untrimmed as the task's execute argument, whereas the nickname dialog
						// trims its text and passes it to the task's constructor.
						if(isMe) {
							LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
						    View layout = inflater.inflate(R.layout.activity_introduce, (ViewGroup) findViewById(R.id.layout_root));
							
							
							AlertDialog.Builder aDialog = new AlertDialog.Builder(ProfileActivity.this);
							aDialog.setTitle(R.string.profile_Description);
							
						    aDialog.setView(layout); 
						    
						    // The dialog's EditText is looked up in the inflated layout, not in
						    // the activity.
						    final EditText etIntroduce = (EditText) layout.findViewById(R.id.etItroduce);
						    
						    aDialog.setPositiveButton(R.string.profile_introduce_save,
							        new DialogInterface.OnClickListener()  {
							            @Override
							            public void onClick(DialogInterface dialog, int which) {
							                tmpIntroduce = etIntroduce.getEditableText().toString();
							                AsyncTaskExecutor.execute(new SetUserTask(ProfileActivity.this), tmpIntroduce);
							            }
							        });
							aDialog.setNegativeButton(R.string.profile_introduce_cancel, new DialogInterface.OnClickListener() {
							             
							   public void onClick(DialogInterface dialog, int which) {
							       return;
							   }
							});
							
							AlertDialog ad = aDialog.create();
						    ad.show(); 
						}
					} break;
					case R.id.tvName : {
						// The nickname dialog reuses the description layout and the same
						// tmpIntroduce field; on success its result is applied by updatenick.
						if(isMe) {
							LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
						    View layout = inflater.inflate(R.layout.activity_introduce, (ViewGroup) findViewById(R.id.layout_root));
							
							
							AlertDialog.Builder aDialog = new AlertDialog.Builder(ProfileActivity.this);
							aDialog.setTitle(R.string.setting_category_account_changeNickname);
							
						    aDialog.setView(layout); 
						    
						    final EditText etIntroduce = (EditText) layout.findViewById(R.id.etItroduce);
						    
						    aDialog.setPositiveButton(R.string.profile_introduce_save,
							        new DialogInterface.OnClickListener()  {
							            @Override
							            public void onClick(DialogInterface dialog, int which) {
							                tmpIntroduce = etIntroduce.getEditableText().toString();
							                tmpIntroduce = tmpIntroduce.trim();
							                AsyncTaskExecutor.execute(new SetUserTask(ProfileActivity.this, tmpIntroduce));
							            }
							        });
							aDialog.setNegativeButton(R.string.profile_introduce_cancel, new DialogInterface.OnClickListener() {
							             
							   public void onClick(DialogInterface dialog, int which) {
							       return;
							   }
							});
							
							AlertDialog ad = aDialog.create();
						    ad.show(); 
						}
					} break;
				}
			}
		};
	}
	// 모드에 따른 탭 설정.
	View.OnClickListener onTabClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
				// The adapter decides whether to switch: only when setModeInitialize returns true
				// does the clicked tab become selected and take the header color while the other
				// two turn black, so a rejected switch leaves the highlight as it was.
				switch(v.getId()){
						case R.id.tvRankDaily:
							if(lvFeedAdapter.setModeInitialize(MODE_FANPAGE_DAILY)){
								tvGpointRankDaily.setSelected(true);
								tvGpointRankWeekly.setSelected(false);
								tvTimeline.setSelected(false);
								
								tvGpointRankDaily.setTextColor(getResources().getColor(R.color.header));
								tvGpointRankWeekly.setTextColor(Color.parseColor("#000000"));
								tvTimeline.setTextColor(Color.parseColor("#000000"));
							}
						break;

						case R.id.tvRankWeekly:
							if(lvFeedAdapter.setModeInitialize(MODE_FANPAGE_WEEKLY)){
								tvGpointRankDaily.setSelected(false);
								tvGpointRankWeekly.setSelected(true);
								tvTimeline.setSelected(false);
								
								tvGpointRankDaily.setTextColor(Color.parseColor("#000000"));
								tvGpointRankWeekly.setTextColor(getResources().getColor(R.color.header));
								tvTimeline.setTextColor(Color.parseColor("#000000"));
						}
						break;

						case R.id.tvTimeline:
							if(lvFeedAdapter.setModeInitialize(MODE_FANPAGE_TIME)){
								tvGpointRankDaily.setSelected(false);
								tvGpointRankWeekly.setSelected(false);
								tvTimeline.setSelected(true);
								
								tvGpointRankDaily.setTextColor(Color.parseColor("#000000"));
								tvGpointRankWeekly.setTextColor(Color.parseColor("#000000"));
								tvTimeline.setTextColor(getResources().getColor(R.color.header));
					}
						break;
		}
		}
	};
}
