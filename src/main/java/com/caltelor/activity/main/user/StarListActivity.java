/*
 * Sets up the fan page list on a pull-to-refresh ListView: first a footer spinner, then a
 * UserAdapter in its hot-star mode for Fanpple.getMe(), then two listeners that drive it. Reaching
 * the bottom asks the adapter for its next page, and pulling asks it to start over through
 * refreshUpdate.
 */
package com.caltelor.activity.main.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.MenuActivity;
import com.caltelor.engine.adapter.UserAdapter;

/**
 * Fan pages: the hot stars, paged by UserAdapter. A row opens that star's profile (UserAdapter's row
 * click), whose fan page button opens FanPageActivity.
 */
public class StarListActivity extends MenuActivity {
	private PullToRefreshListView mPullRefreshListView;
	private ListView lvUserList;
	private UserAdapter lvUserAdapter;
	private RelativeLayout lvContentsFooterProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before setContentView, which hands it to the menu, so the menu's fan page row does
		// not open this screen again.
		thisMode = MODE_FANPAGES;
		setContentView(R.layout.activity_fan_user);

		ibRFunction.setVisibility(View.INVISIBLE);
		tvTitle.setText(R.string.menu_FanPage);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pvContents);
		lvUserList = mPullRefreshListView.getRefreshableView();

		lvContentsFooterProgress = (RelativeLayout) getLayoutInflater().inflate(R.layout.list_item_progress, null);
		// The footer goes in before setAdapter, as older Android versions require, and the same
		// view is handed to UserAdapter.
		lvUserList.addFooterView(lvContentsFooterProgress);

		lvUserAdapter = new UserAdapter(StarListActivity.this, UserAdapter.USER_MODE_RECOMMEND_HOT_STAR, Fanpple.getMe(),
				mPullRefreshListView, true, lvContentsFooterProgress);
		lvUserList.setAdapter(lvUserAdapter);

		// The first page is asked for on the first layout, when the footer is the last visible row.
		lvUserList.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the footer row, so even with no users loaded it is 1 and
				// a call is made; the != 0 check only skips a list with no rows at all. Repeat
				// calls while the footer stays in view are not filtered here but left to
				// UserAdapter.
				if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0) {
					lvUserAdapter.addItemList();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView list, int scrollState) {
			}
		});

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				lvUserAdapter.refreshUpdate();
			}
		});
	}
}
