/*
 * Lists users related to the User passed in the intent, in one of two modes picked by the "mode"
 * extra, inside a pull-to-refresh list. Loading, paging and reloading live in UserAdapter. This
 * activity only wires widgets to it: a pull calls refreshUpdate, reaching the footer calls
 * addItemList, and tapping a user row opens ProfileActivity for that user.
 */
package com.caltelor.activity.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltelor.R;
import com.caltelor.activity.BaseHeaderActivity;
import com.caltelor.activity.main.feeds.ProfileActivity;
import com.caltelor.engine.adapter.UserAdapter;
import com.caltelor.engine.api.object.User;

public class FanUserActivity extends BaseHeaderActivity {
	private User user;
	private ListView lvUserList;
	private PullToRefreshListView mPullRefreshListView;
	private EditText etSearch;
	private ImageView ivSearch;
	private UserAdapter lvUserAdapter;
	private RelativeLayout lvContentsFooterProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fan_user);

		user = getIntent().getParcelableExtra(User.class.getSimpleName());
		
		ibRFunction.setVisibility(View.INVISIBLE);

		// A missing mode extra falls back to USER_MODE_FANPPLLING. The adapter below reads the
		// same extra with the same default, so the title and the list mode always match.
		if (getIntent().getIntExtra("mode", UserAdapter.USER_MODE_FANPPLLING) == UserAdapter.USER_MODE_FANPPLER){
			tvTitle.setText(R.string.profile_Fanppler);
		} else {
			tvTitle.setText(R.string.profile_Fanppling);
		}

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pvContents);
		lvUserList = mPullRefreshListView.getRefreshableView();
		
		lvContentsFooterProgress = (RelativeLayout) getLayoutInflater().inflate(R.layout.list_item_progress,null);
		// Added before setAdapter, which older ListView versions require for footer views.
		lvUserList.addFooterView(lvContentsFooterProgress);
		
		// 사용자 list Adapter 설정.
		lvUserAdapter = new UserAdapter(FanUserActivity.this, getIntent().getIntExtra("mode", UserAdapter.USER_MODE_FANPPLLING), user, 
				mPullRefreshListView, true, lvContentsFooterProgress);

		// lvUserList 어댑터 등록
		lvUserList.setAdapter(lvUserAdapter);

		// 사용자 list scroll OnListener 등록
		lvUserList.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScroll(AbsListView list, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: 15 users plus the footer make 16. With 10 rows visible, itemLastIndex
				// is 6, so paging starts once the first visible row reaches 6. The nonzero total
				// check keeps an empty list (0 >= 0) from firing.
				int itemLastIndex = totalItemCount - visibleItemCount;

				if (firstVisibleItem >= itemLastIndex && totalItemCount != 0) {
					lvUserAdapter.addItemList();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}
		});

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						lvUserAdapter.refreshUpdate();
					}
				});
		
		lvUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// A position equal to the adapter's count is not treated as a user row. Any other
            	// position is cast to User, so the adapter's items must be User objects for those
            	// positions.
            	if(lvUserAdapter.getCount() != position) {
            		Intent intent = new Intent(FanUserActivity.this, ProfileActivity.class);
            		intent.putExtra(User.class.getSimpleName(), (User)parent.getItemAtPosition(position) );
            		startActivity(intent);
				}
            }
        });
	}
}
