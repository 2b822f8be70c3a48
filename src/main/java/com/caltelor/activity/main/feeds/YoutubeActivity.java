/*
 * Shows a pull-to-refresh list of video feed items under an embedded YouTube player. The list
 * adapter is created only in onInitializationSuccess, because it needs the ready player along with
 * the list, its footer spinner and the User from the launching intent. A pull, or a child activity
 * returning result 1, reloads the feed through refreshUpdate. Scrolling the footer into view asks
 * the adapter for more rows through addItemList.
 */
package com.caltelor.activity.main.feeds;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltelor.R;
import com.caltelor.activity.main.MenuActivity;
import com.caltelor.engine.adapter.YoutubeFeedAdapter;
import com.caltelor.engine.api.object.User;
import com.caltelor.engine.api.object.YoutubeContent;

import java.util.ArrayList;

public class YoutubeActivity extends MenuActivity implements
		YouTubePlayer.OnInitializedListener, TextView.OnEditorActionListener {

	public static final int ACTIVITY_POST = 0;
	public User user;
	private PullToRefreshListView mPullRefreshListView;
	private ListView lvContents;
	private YoutubeFeedAdapter lvFeedAdapter;
	private YouTubePlayer ytp;
	private YouTubePlayerView youTubeView;
	private TextView tvTutorial;
	private RelativeLayout lvContentsFooterProgress;
	private ArrayList<YoutubeContent.Item> list = new ArrayList<YoutubeContent.Item>();
	private YoutubeContent.Item item;
	private boolean videohistory = false;

	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		thisMode = MODE_YOUTUBEFEED;

		setContentView(R.layout.activity_youtubefeed);
		tvTitle.setText(R.string.show_youtubelist);
		
		tvTutorial = (TextView) findViewById(R.id.tvTutorial);
		

		// Null if the launching intent carried no User under the class's simple name; the value
		// goes straight to the adapter.
		user = getIntent().getParcelableExtra(User.class.getSimpleName());

		ibLFunction.setImageResource(R.drawable.bt_navi_before);
		ibLFunction.setVisibility(View.VISIBLE);
		ibLFunction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 팬플러 피드
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lvContents);
		lvContents = mPullRefreshListView.getRefreshableView();

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// lvFeedAdapter is only assigned in onInitializationSuccess. Before that
						// there is no list to reload, and the pull just ends.
						if (lvFeedAdapter != null) {
							lvFeedAdapter.refreshUpdate();
						} else {
							mPullRefreshListView.onRefreshComplete();
						}
					}
				});

		// Touching the sliding menu stops the list's parent from intercepting touch events.
		// Returning false leaves the event to the menu's own handling.
		slidingMenu.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				mPullRefreshListView.getParent()
						.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// Initializing video player with developer key
		youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		// Initialization is asynchronous and reports back through onInitializationSuccess or
		// onInitializationFailure on this activity.
		youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

		// new list loading progress
		lvContentsFooterProgress = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.list_item_progress, null);
		// The footer is added before any adapter is set, as ListView requires on older Android
		// versions.
		lvContents.addFooterView(lvContentsFooterProgress);

		lvContents.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView list, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Once the first row leaves the top, the tutorial hint is hidden; nothing here
				// shows it again.
				if (firstVisibleItem > 0) {
					tvTutorial.setVisibility(View.GONE);
				}
				// Example: 20 items plus the footer give totalItemCount 21. With 8 rows on screen,
				// itemLastIndex is 13, so more items are requested once the first visible row
				// reaches 13, which puts the footer in view.
				int itemLastIndex = totalItemCount - visibleItemCount; // getCount
																		// =
																		// listData.size
																		// +
																		// footerView

				if (firstVisibleItem >= itemLastIndex && totalItemCount != 0) {

					// Without the nonzero total check, an empty list (first 0, last index 0) would
					// pass. onScroll fires repeatedly while the end stays visible.
					lvFeedAdapter.addItemList();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Code 1 is the value of Activity.RESULT_FIRST_USER, not RESULT_OK. Only that code starts
		// the spinner and a full reload, while every result redraws the current rows.
		if (resultCode == 1) {
			mPullRefreshListView.setRefreshing();
			lvFeedAdapter.refreshUpdate();
		}
		lvFeedAdapter.notifyDataSetChanged();
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {
		Toast.makeText(this, "Initialization Fail", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {
		ytp = player;
		Log.i("xxxxx", ytp.toString());
		// Until this point lvFeedAdapter is null, and setAdapter below is what first fills the
		// list.
		lvFeedAdapter = new YoutubeFeedAdapter(YoutubeActivity.this, user,
				mPullRefreshListView, lvContentsFooterProgress,
				youTubeView, ytp, videohistory);
		lvFeedAdapter.setModeInitialize(getThisMode());
		lvContents.setAdapter(lvFeedAdapter);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}
}
