/*
 * Shows recommended users for the signed-in user in a pull-to-refresh list with three tabs and a
 * search box, all driven by one UserAdapter. A tab tap asks the adapter to switch mode, and the
 * tabs are restyled only if the switch is accepted. The search button and the keyboard's Done
 * action both pass the typed text to the adapter's search. A pull, reaching the footer, or a child
 * activity returning result 1 reloads or extends the list.
 */
package com.caltelor.activity.main.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.MenuActivity;
import com.caltelor.engine.adapter.UserAdapter;
import com.caltelor.engine.api.object.User;

public class RankingAndSearchActivity extends MenuActivity {

	private User user;
	private ListView lvUserList;
	private EditText etSearch;
	private ImageView ivSearch;
	private TextView tvGpointRankDaily;
	private TextView tvGpointRankWeekly;
	private TextView tvTimeline;
	private RelativeLayout rlSearch;
	private UserAdapter lvUserAdapter;
	private PullToRefreshListView mPullRefreshListView;
	private RelativeLayout lvContentsFooterProgress;

	/**
	 * Each branch changes tab state only when setModeInitialize returns true, so a refused switch
	 * leaves the old tab highlighted. Daily is colored red and the other two use the header color.
	 * Only the daily and weekly branches hide the keyboard.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();

			if (id == R.id.tvRankDaily) {
				if (lvUserAdapter.setModeInitialize(UserAdapter.USER_MODE_RECOMMEND_HOT_STAR)) {
					tvGpointRankDaily.setSelected(true);
					tvGpointRankWeekly.setSelected(false);
					tvTimeline.setSelected(false);
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
					tvGpointRankDaily.setTextColor(Color.parseColor("#FF0000"));
					tvGpointRankWeekly.setTextColor(Color.parseColor("#000000"));
					tvTimeline.setTextColor(Color.parseColor("#000000"));
				}
			} else if (id == R.id.tvRankWeekly) {
				if(lvUserAdapter.setModeInitialize(UserAdapter.USER_MODE_RECOMMEND_FANPPLER)) {
					tvGpointRankDaily.setSelected(false);
					tvGpointRankWeekly.setSelected(true);
					tvTimeline.setSelected(false);
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
					tvGpointRankDaily.setTextColor(Color.parseColor("#000000"));
					tvGpointRankWeekly.setTextColor(getResources().getColor(R.color.header));
					tvTimeline.setTextColor(Color.parseColor("#000000"));
				}
			}  
			else if (id == R.id.tvTimeline) {
				if(lvUserAdapter.setModeInitialize(UserAdapter.USER_MODE_RECOMMEND_ALL)) {
					tvGpointRankDaily.setSelected(false);
					tvGpointRankWeekly.setSelected(false);
					tvTimeline.setSelected(true);
					tvGpointRankDaily.setTextColor(Color.parseColor("#000000"));
					tvGpointRankWeekly.setTextColor(Color.parseColor("#000000"));
					tvTimeline.setTextColor(getResources().getColor(R.color.header));
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		thisMode = MODE_RECOMEND;

		setContentView(R.layout.activity_ranking_search);

		// Unlike FanUserActivity, the user comes from Fanpple.getMe(), not from the intent.
		user = Fanpple.getMe();

		ibRFunction.setVisibility(View.INVISIBLE);
		tvTitle.setText(R.string.menu_FriendsRecomends);

		tvGpointRankDaily = (TextView) findViewById(R.id.tvRankDaily);
		tvGpointRankDaily.setOnClickListener(onClickListener);
		tvGpointRankWeekly = (TextView) findViewById(R.id.tvRankWeekly);
		tvGpointRankWeekly.setOnClickListener(onClickListener);
		// Weekly starts selected and colored so it matches the adapter's starting mode,
		// USER_MODE_RECOMMEND_FANPPLER, set below.
		tvGpointRankWeekly.setSelected(true);
		tvTimeline = (TextView) findViewById(R.id.tvTimeline);
		tvTimeline.setOnClickListener(onClickListener);

		rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);

		tvGpointRankDaily.setTextColor(Color.parseColor("#000000"));
		tvGpointRankWeekly.setTextColor(getResources().getColor(R.color.header));
		tvTimeline.setTextColor(Color.parseColor("#000000"));

		etSearch = (EditText) findViewById(R.id.etSearch);
		etSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// ivSearch is read when an action fires, by which time it has been assigned below.
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// performClick runs ivSearch's listener at once, which reads the text, calls
					// search and hides the keyboard.
					ivSearch.performClick();
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
					}
				}
				// Returning true consumes every editor action, including ones other than Done.
				return true;
			}
		});

		ivSearch = (ImageView) findViewById(R.id.ivSearch);
		ivSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty box sends an empty string; the adapter decides what search does with
				// it.
				String searchInputText = etSearch.getEditableText().toString();
				lvUserAdapter.search(searchInputText);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
			}
		});

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pvContents);
		lvUserList = mPullRefreshListView.getRefreshableView();
		
		lvContentsFooterProgress = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.list_item_progress, null);
		lvUserList.addFooterView(lvContentsFooterProgress);

		// lvUserAdapter is read only when a pull happens, after onCreate has assigned it below.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						lvUserAdapter.refreshUpdate();
					}
				});

		// 사용자 list Adapter 설정.
		lvUserAdapter = new UserAdapter(RankingAndSearchActivity.this, UserAdapter.USER_MODE_RECOMMEND_FANPPLER, user, 
				mPullRefreshListView, true, lvContentsFooterProgress, rlSearch);
		
		// lvUserList 어댑터 등록
		lvUserList.setAdapter(lvUserAdapter);

		// 사용자 list scroll OnListener 등록
		lvUserList.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScroll(AbsListView list, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int itemLastIndex = totalItemCount - visibleItemCount;

				// Example: 30 users plus the footer give 31. With 12 rows visible, itemLastIndex
				// is 19, so more users load once the first visible row reaches 19. An empty list
				// is excluded by the nonzero check.
				if (firstVisibleItem >= itemLastIndex && totalItemCount != 0) {
					lvUserAdapter.addItemList();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Code 1 equals Activity.RESULT_FIRST_USER. Only that code shows the spinner and reloads,
		// while any result redraws the current rows.
		if (resultCode == 1) {
			mPullRefreshListView.setRefreshing();
			lvUserAdapter.refreshUpdate();
		}
		lvUserAdapter.notifyDataSetChanged();
	}
}
