package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Stand-in for the Android-PullToRefresh library (PullToRefreshListView). Wraps a ListView built
 * from the same XML attributes. The loading indicator sits in a non-selectable header row, so list
 * positions start at 1 as the callers expect.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		FrameLayout header = new FrameLayout(context);
		header.addView(mLoadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		lv.addHeaderView(header, null, false);
		return lv;
	}

	/** Row 0, the loading row, has no height while not refreshing, so the list may show row 1 first at its top. */
	@Override
	protected boolean isReadyForPull() {
		ListView lv = getRefreshableView();
		return lv.getFirstVisiblePosition() <= 1
				&& (lv.getChildCount() == 0 || lv.getChildAt(0).getTop() >= lv.getPaddingTop());
	}
}
