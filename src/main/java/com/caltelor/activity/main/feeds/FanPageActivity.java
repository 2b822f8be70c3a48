/*
 * Shows one user's fan page: a header with the user's photo, name and up to five supporter photos,
 * above a pull-to-refresh feed that FeedAdapter fills. onCreate reads the User from the intent,
 * builds the list and a ProfileHolder, then starts GetUserTask with that holder.
 * ProfileHolder.update rewrites the shared user and isMe fields and the write button, and click
 * listeners read those fields when tapped. The feed loads more rows near its end, opens comments
 * on a tap, and reloads when a screen it started returns result code 1. The page owner can change
 * the photo through CameraActivity, whose static bitmap goes to ModifyProfileTask.
 */
package com.caltelor.activity.main.feeds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.login.SignupActivity;
import com.caltelor.activity.main.CameraActivity;
import com.caltelor.activity.main.ImageActivity;
import com.caltelor.activity.main.MenuActivity;
import com.caltelor.activity.main.PostActivity;
import com.caltelor.activity.main.user.UserRankActivity;
import com.caltelor.engine.adapter.FeedAdapter;
import com.caltelor.engine.api.object.Content;
import com.caltelor.engine.api.object.User;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.GetUserTask;
import com.caltelor.engine.task.ModifyProfileTask;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * tvTitle, ibRFunction, thisMode, getThisMode() and the MODE_ constants are not declared here and
 * are inherited through MenuActivity.
 */
public class FanPageActivity extends MenuActivity {
	private Context context;

	private PullToRefreshListView mPullRefreshListView;
	private ListView lvContents;
	private FeedAdapter lvFeedAdapter;
	private ViewGroup lvContentsFooterProgress;

	/**
	 * The page's user: read from the intent in onCreate, then replaced by each
	 * ProfileHolder.update; listeners read it at click time, so they act on the latest value.
	 */
	private User user;
	/**
	 * True only when the page user's id compares equal to the signed-in user's id; set in
	 * ProfileHolder.update, it decides between the photo dialog and the viewer, and picks the post
	 * tag prefix.
	 */
	private boolean isMe = false;

	private TextView tvGpointRankDaily, tvGpointRankWeekly, tvTimeline;
	private TextView tvTutorial;

	private String tmpIntroduce;
	private ProfileHolder profileHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before the adapter is built, because setModeInitialize(getThisMode()) below
		// starts the feed in this mode.
		thisMode = MODE_FANPAGE_TIME;
		setContentView(R.layout.activity_fanpage);

		// 타이틀
		ibRFunction.setVisibility(View.VISIBLE);
		ibRFunction.setImageResource(R.drawable.bt_navi_write);
		// Posts from here are tagged SH/ plus the user id. The ProfileHolder built below calls
		// update, which hides this button or replaces this listener with one choosing MH/, SH/ or
		// FH/.
		ibRFunction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FanPageActivity.this, PostActivity.class);
				intent.putExtra("tags", "SH/" + user.userId);
				PostActivity.startPostActivity(FanPageActivity.this, intent);
			}
		});

        // The intent must carry this extra; the title text below dereferences user at once, as
        // does every listener later.
        user = getIntent().getParcelableExtra(User.class.getSimpleName());
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("aaaa","aaaaa");

				// Only id, photo and nickname are copied into a Content, so ProfileActivity
				// receives a User built from just those three fields.
				Content content = new Content();
				content.userId = user.userId;
				content.photoUrl = user.photoUrl;
				content.nickNm = user.nickNm;

				Intent intent = new Intent(FanPageActivity.this, ProfileActivity.class);
				intent.putExtra(User.class.getSimpleName(), new User(content));
				startActivity(intent);
				overridePendingTransition(0, 0);

			}
		});
		tvTitle.setText(user.nickNm + "\n"
                + getResources().getString(R.string.fanpage_title));
        // getTextSize() returns pixels and the size is set back in pixels, so the title shrinks to
        // 80%: 40px becomes 32px, making room for the two-line name and caption.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 0.8f);
		
		// 리스트뷰, 리스트어댑터
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lvContents);
		lvContents = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down asks the adapter to reload from the start; the adapter was given this
				// list view and the footer when it was built.
				lvFeedAdapter.refreshUpdate();
			}
		});

		lvContentsFooterProgress = (ViewGroup) getLayoutInflater().inflate(R.layout.list_item_progress,
				null);
		// The footer is added before setAdapter, and the same view is handed to the adapter.
		lvContents.addFooterView(lvContentsFooterProgress);

		lvFeedAdapter = new FeedAdapter(FanPageActivity.this, user, mPullRefreshListView,
				lvContentsFooterProgress);
		lvFeedAdapter.setModeInitialize(getThisMode());
		lvContents.setAdapter(lvFeedAdapter);

		tvGpointRankDaily = (TextView) findViewById(R.id.tvRankDaily);
		tvGpointRankDaily.setOnClickListener(onClickListener);

		tvGpointRankWeekly = (TextView) findViewById(R.id.tvRankWeekly);
		tvGpointRankWeekly.setOnClickListener(onClickListener);

		tvTimeline = (TextView) findViewById(R.id.tvTimeline);
		tvTimeline.setOnClickListener(onClickListener);
		// Timeline starts selected, matching the mode given to the adapter above.
		tvTimeline.setSelected(true);

		// The header's parent holds only the header and activity_fanpage, not the menu's views of
		// the same ids. The fetched user brings the supporters of the ranking strip.
		profileHolder = new ProfileHolder((View) findViewById(R.layout.view_header).getParent(), user);
		// Until this task finishes, the header shows the intent's user, already drawn by the
		// holder's constructor.
		AsyncTaskExecutor.execute(new GetUserTask(profileHolder), user.userId);

		SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
		// The flag defaults to true, so the overlay appears on the first visit only; it is cleared
		// as soon as the overlay is shown, not when it is tapped away.
		Boolean showTutorial = settings.getBoolean("first_time_fanpage_activity", true);
		if (showTutorial == true) {
			tvTutorial = (TextView) findViewById(R.id.tvTutorial);
			tvTutorial.setVisibility(View.VISIBLE);
			tvTutorial.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tvTutorial.setVisibility(View.GONE);
				}
			});
			settings.edit().putBoolean("first_time_fanpage_activity", false).commit();
		}
		lvContents.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Asks for the next page once the last row is on screen: with 20 rows and 6
				// visible, the check passes from firstVisibleItem 14. The counts include the
				// footer row; totalItemCount != 0 skips the empty first layout. A true result is
				// logged as a load starting, false as one already running.
				if (firstVisibleItem >= totalItemCount - visibleItemCount && totalItemCount != 0) {
					if (lvFeedAdapter.addItemList()) {
						Log.i("Fanpple", "FanPageActivity addItemList, inStart");
					} else {
						Log.i("Fanpple", "FanPageActivity addItemList, inProgress");
					}
				}
			}
		});

		lvContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions run one ahead of the adapter index because of a leading row, so
				// position 0 is skipped, and so is the footer, whose index comes out equal to
				// getCount().
				if ((position - 1>= 0) && (position - 1< lvFeedAdapter.getCount())) {
					Intent intent = new Intent(FanPageActivity.this, CommentsActivity.class);
					intent.putExtra("MODE_DETAIL", CommentsActivity.MODE_DETAIL_NORMAL);
					intent.putExtra(Content.class.getSimpleName(), (Content) lvFeedAdapter.getItem(position - 1));
					// Request code 0 routes the result to the comments branch of onActivityResult.
					startActivityForResult(intent, 0);
				}
			}
		});

	}

	/** 갤러리에서 선택한 사진을 bitmap 형태로 가져오기 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 comes from CommentsActivity; result code 1 shows the refresh spinner and reloads
		// the feed.
		if (requestCode == 0) {
			if (resultCode == 1) {
				mPullRefreshListView.setRefreshing();
				lvFeedAdapter.refreshUpdate();
			}
		}
		/** 패치된 이미지가 있을 경우만 가져옴 */
		else if (requestCode == 1) {
			// Code 1 comes from the photo dialog's CameraActivity. The image is read from
			// CameraActivity's static fields, not from data, and is uploaded only when a bitmap is
			// present.
			if (resultCode == RESULT_OK) {
				if (CameraActivity.resultPath != null)
					Log.i("Fanpple", "Path: " + CameraActivity.resultPath);
				if (CameraActivity.resultBitmap != null) {
					Log.i("Fanpple", "Image Usable");
					// 사진 업데이트 로직
					AsyncTaskExecutor.execute(new ModifyProfileTask(FanPageActivity.this, CameraActivity.resultBitmap));
				}
			}
		}
		// Runs for every request and result, so rows redraw even when nothing was reloaded.
		lvFeedAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows the success toast when result is true and the failure toast otherwise.
	 */
	public void updateIntroduce(boolean result) {
        if (result) {
        	// tmpIntroduce becomes the signed-in user's profileNm only when the update succeeded,
        	// and only when this screen holds a new text.
        	if (tmpIntroduce != null)
        		Fanpple.getMe().profileNm = tmpIntroduce;
			Toast.makeText(getApplicationContext(), R.string.profile_introduce_update_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), R.string.profile_introduce_update_fail, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Puts the bitmap straight into the header photo without reloading it from the photo URL.
	 */
	public void updatePhoto(Bitmap bitmap) {
		profileHolder.ivPhoto.setImageBitmap(bitmap);
	}

	/**
	 * Handles the three tab labels found on the activity. A tab is marked only when
	 * setModeInitialize returns true, so a refused switch leaves the old tab highlighted.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tvRankDaily) {
				if (lvFeedAdapter.setModeInitialize(MODE_FANPAGE_DAILY)) {
					tvGpointRankDaily.setSelected(true);
					tvGpointRankWeekly.setSelected(false);
					tvTimeline.setSelected(false);
				}

			} else if (id == R.id.tvRankWeekly) {
				if (lvFeedAdapter.setModeInitialize(MODE_FANPAGE_WEEKLY)) {
					tvGpointRankDaily.setSelected(false);
					tvGpointRankWeekly.setSelected(true);
					tvTimeline.setSelected(false);
				}

			} else if (id == R.id.tvTimeline) {
				if (lvFeedAdapter.setModeInitialize(MODE_FANPAGE_TIME)) {
					tvGpointRankDaily.setSelected(false);
					tvGpointRankWeekly.setSelected(false);
					tvTimeline.setSelected(true);
				}

			}
		}
	};

	/**
	 * 상단에 보여지는 프로필 홀더
	 */
	public class ProfileHolder {
		private ImageView ivPhoto;
		private TextView tvName;

		private LinearLayout btnGoGpointRanking;

		/**
		 * These shadow the activity's fields of the same names and hold the views found under the
		 * header's parent.
		 */
		private TextView tvGpointRankDaily, tvGpointRankWeekly, tvTimeline;

		/**
		 * Finds the header views under convertView, wires each clickable one to
		 * onInsideItemClickListener, then fills them through update(user).
		 */
		public ProfileHolder(View convertView, final User user) {
			ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
			tvName = (TextView) convertView.findViewById(R.id.tvName);

			/* gpoint 랭킹 보러가기 */
			btnGoGpointRanking = (LinearLayout) convertView.findViewById(R.id.llGpointRanking);
			btnGoGpointRanking.setOnClickListener(onInsideItemClickListener);

			tvGpointRankDaily = (TextView) convertView.findViewById(R.id.tvRankDaily);
			tvGpointRankDaily.setOnClickListener(onInsideItemClickListener);
			
			tvGpointRankWeekly = (TextView) convertView.findViewById(R.id.tvRankWeekly);
			tvGpointRankWeekly.setOnClickListener(onInsideItemClickListener);
			
			tvTimeline = (TextView) convertView.findViewById(R.id.tvTimeline);
			tvTimeline.setOnClickListener(onInsideItemClickListener);

			update(user);
		}

        /**
         * Opens SignupActivity with no transition animation.
         */
        public void login() {
            Intent intent = new Intent(FanPageActivity.this, SignupActivity.class);
        	startActivity(intent);
        	overridePendingTransition(0, 0);

        }
        
		public void update(final User updateUser) {
			// Writes the outer activity's user, so the post button, photo viewer and ranking link
			// all use the newest data.
			user = updateUser;

			if (Fanpple.getMe().userId.compareTo(user.userId) == 0) {
				isMe = true;
			} else {
				isMe = false;
			}

            // With no typeCd the write button is hidden. Otherwise the tag prefix is MH/ on one's
            // own page, SH/ when typeCd contains S, and FH/ in all other cases: for user 42 with
            // typeCd "S", seen by someone else, the tag is SH/42.
            if (user.typeCd == null) {
                ibRFunction.setVisibility(View.INVISIBLE);
            } else {
                ibRFunction.setVisibility(View.VISIBLE);
                ibRFunction.setImageResource(R.drawable.bt_navi_write);
                ibRFunction.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(FanPageActivity.this, PostActivity.class);
                        if(isMe) {
                            intent.putExtra("tags", "MH/" + user.userId);
                        } else {
                            if(user.typeCd.indexOf("S") != -1) {
                                intent.putExtra("tags", "SH/" + user.userId);
                            } else {
                                intent.putExtra("tags", "FH/" + user.userId);
                            }
                        }
                        PostActivity.startPostActivity(FanPageActivity.this, intent);
                    }
                });
            }

			// Every "thumb_" is removed from the URL before loading, e.g. .../thumb_p.jpg becomes
			// .../p.jpg; photoUrl must not be null.
			ImageLoader.getInstance().displayImage(user.photoUrl.replaceAll("thumb_", ""), ivPhoto,
					Fanpple.cacheManager.roundoptions);
			ivPhoto.setOnClickListener(onInsideItemClickListener);
			tvName.setText(user.nickNm);

			// The strip shows only when gpList exists, and its first five children must be
			// ImageViews.
			if (user.gpList != null) {
				btnGoGpointRanking.setVisibility(View.VISIBLE);
				// Slots past the list's end throw IndexOutOfBoundsException and are hidden: with
				// three supporters, slots 0 to 2 show photos and slots 3 and 4 become invisible.
				for (int i = 0; i < 5; i++) {
					ImageView iv = (ImageView) btnGoGpointRanking.getChildAt(i);
					try {
						User u = user.gpList.get(i);
						ImageLoader.getInstance().displayImage(u.photoUrl, iv, Fanpple.cacheManager.roundoptions);

						iv.setVisibility(View.VISIBLE);
					} catch (IndexOutOfBoundsException e) {
						iv.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				btnGoGpointRanking.setVisibility(View.INVISIBLE);
			}

		}

		View.OnClickListener onInsideItemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.ivPhoto) {
					if (isMe) {
						// Item 0 picks from the album and item 1 from the camera; both ask for
						// cropping, and request code 1 sends the result to the photo branch of
						// onActivityResult.
						final String[] ways = { getString(R.string.profile_photo_update_album),
								                getString(R.string.profile_photo_update_camera), };

						AlertDialog.Builder alt_bld = new AlertDialog.Builder(FanPageActivity.this);
						alt_bld.setTitle(R.string.profile_photo_update);
						alt_bld.setItems(ways, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(FanPageActivity.this, CameraActivity.class);
								intent.putExtra("cropping", true);
								// 2: 앨범, 1: 카메라
								switch (which) {
                                    case 0:
                                        intent.putExtra("method", CameraActivity.PICK_FROM_ALBUM);
                                        break;
                                    case 1:
                                        intent.putExtra("method", CameraActivity.PICK_FROM_CAMERA);
                                        break;
                                }
								startActivityForResult(intent, 1);
								Toast.makeText(getApplicationContext(), ways[which], Toast.LENGTH_SHORT).show();
							}
						});
						AlertDialog alert = alt_bld.create();
						alert.show();
					} else {
						// Another user's photo opens full size in ImageActivity, using the same
						// URL with "thumb_" removed.
						Intent intent = new Intent(FanPageActivity.this, ImageActivity.class);
						intent.putExtra("imageUri", user.photoUrl.replaceAll("thumb_", ""));
						startActivity(intent);
					}
				}
				else if (id == R.id.llGpointRanking || id == R.id.tvGpoints) {
					// The ranking strip or tvGpoints opens UserRankActivity for the page user.
					Intent intent = new Intent(FanPageActivity.this, UserRankActivity.class);
					intent.putExtra(User.class.getSimpleName(), user);
					startActivity(intent);
				}
				else if (id == R.id.tvRankDaily) {
					// The same tab switch as the activity's listener, applied to the holder's own
					// label views.
					if (lvFeedAdapter.setModeInitialize(MODE_FANPAGE_DAILY)) {
						tvGpointRankDaily.setSelected(true);
						tvGpointRankWeekly.setSelected(false);
						tvTimeline.setSelected(false);
					}

				} else if (id == R.id.tvRankWeekly) {
					if (lvFeedAdapter.setModeInitialize(MODE_FANPAGE_WEEKLY)) {
						tvGpointRankDaily.setSelected(false);
						tvGpointRankWeekly.setSelected(true);
						tvTimeline.setSelected(false);
					}

				} else if (id == R.id.tvTimeline) {
					if (lvFeedAdapter.setModeInitialize(MODE_FANPAGE_TIME)) {
						Log.i("wwwwww", "www");
						tvGpointRankDaily.setSelected(false);
						tvGpointRankWeekly.setSelected(false);
						tvTimeline.setSelected(true);
					}

				}
			}
		};
	}
}
