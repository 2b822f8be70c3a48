/*
 * Shows a ranking feed in a pull-to-refresh list, with daily, weekly and timeline tabs. onCreate
 * sets the starting mode, wires the tabs, and hands the list, its progress footer and the
 * signed-in user to FeedAdapter, which loads the rows. The scroll listener asks for the next page
 * near the end of the list. A tab is selected and takes the header color only when the adapter
 * accepts its mode.
 */
package com.caltelor.activity.main.feeds;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.MenuActivity;
import com.caltelor.engine.adapter.FeedAdapter;

public class FeedRankActivity extends MenuActivity {
	private PullToRefreshListView mPullRefreshListView;
	private ListView lvContents;
	private FeedAdapter lvFeedAdapter;
	private ViewGroup lvContentsFooterProgress;
	
	private TextView tvGpointRankDaily, tvGpointRankWeekly, tvTimeline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the adapter is built, so setModeInitialize(getThisMode()) starts in daily
		// ranking.
		thisMode = MODE_RANK_DAILY;

		setContentView(R.layout.activity_ranking);
		// 타이틀
        tvTitle.setText(R.string.menu_GpointBest);
        ibRFunction.setVisibility(View.INVISIBLE);
		
		// 리스트뷰, 리스트어댑터
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lvContents);
		lvContents = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				lvFeedAdapter.refreshUpdate();
			}
		});
		
		lvContentsFooterProgress = (ViewGroup) getLayoutInflater().inflate(R.layout.list_item_progress, null);
		lvContents.addFooterView(lvContentsFooterProgress);

		tvGpointRankDaily = (TextView) findViewById(R.id.tvRankDaily);
		tvGpointRankDaily.setOnClickListener(onClickListener);
		
		tvGpointRankWeekly = (TextView) findViewById(R.id.tvRankWeekly);
		tvGpointRankWeekly.setOnClickListener(onClickListener);
		// Daily starts selected and colored to match the starting mode; the other two tabs start
		// black.
		tvGpointRankDaily.setSelected(true);
		
		tvTimeline = (TextView) findViewById(R.id.tvTimeline);
		tvTimeline.setOnClickListener(onClickListener);
		
		tvGpointRankDaily.setTextColor(getResources().getColor(R.color.header));
		tvGpointRankWeekly.setTextColor(Color.parseColor("#000000"));
		tvTimeline.setTextColor(Color.parseColor("#000000"));
		
		// The adapter gets the signed-in user from Fanpple.getMe().
		lvFeedAdapter = new FeedAdapter(FeedRankActivity.this, Fanpple.getMe(), mPullRefreshListView, lvContentsFooterProgress);
		lvFeedAdapter.setModeInitialize(getThisMode());
		lvContents.setAdapter(lvFeedAdapter);

		lvContents.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The same end-of-list test as the fan page: with 30 rows and 8 visible,
				// firstVisibleItem 22 calls addItemList. Its result is ignored here.
				if (firstVisibleItem >= totalItemCount - visibleItemCount && totalItemCount != 0) {
					lvFeedAdapter.addItemList();
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from any request shows the spinner and reloads; the list redraws in every
		// case.
		if (resultCode == 1){
			mPullRefreshListView.setRefreshing();
			lvFeedAdapter.refreshUpdate();
		}
        lvFeedAdapter.notifyDataSetChanged();
    }
	
	/**
	 * Each branch changes selection and colors only when setModeInitialize accepts the mode, so
	 * the highlighted tab stays the one that was last accepted.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tvRankDaily) {
				if(lvFeedAdapter.setModeInitialize(MODE_RANK_DAILY)) {
					tvGpointRankDaily.setSelected(true);
					tvGpointRankWeekly.setSelected(false);
					tvTimeline.setSelected(false);
					
					tvGpointRankDaily.setTextColor(getResources().getColor(R.color.header));
					tvGpointRankWeekly.setTextColor(Color.parseColor("#000000"));
					tvTimeline.setTextColor(Color.parseColor("#000000"));
				}

			} else if (id == R.id.tvRankWeekly) {
				if(lvFeedAdapter.setModeInitialize(MODE_RANK_WEEKLY)) {
					tvGpointRankDaily.setSelected(false);
					tvGpointRankWeekly.setSelected(true);
					tvTimeline.setSelected(false);
					
					tvGpointRankDaily.setTextColor(Color.parseColor("#000000"));
					tvGpointRankWeekly.setTextColor(getResources().getColor(R.color.header));
					tvTimeline.setTextColor(Color.parseColor("#000000"));
				}

			} else if (id == R.id.tvTimeline) {
				if(lvFeedAdapter.setModeInitialize(MODE_RANK_TIME)) {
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
}
