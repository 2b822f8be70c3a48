package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the Android-PullToRefresh library (PullToRefreshBase). A layout that wraps one
 * refreshable view: pulling down while that view is at its top shows the loading indicator and
 * calls the OnRefreshListener; onRefreshComplete hides the indicator again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Shown while refreshing; the subclass places it in the refreshable view. */
	protected final View mLoadingView;
	private final T mRefreshableView;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mRefreshing = false;
	private float mDownY;
	private final int mTouchSlop;
	private final float mPullDistance;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A fixed 48dp release threshold; the real library measures the pull against its header's
		// height.
		mPullDistance = 48 * getResources().getDisplayMetrics().density;
		// A bare ProgressBar, without the real library's pull labels and arrow.
		mLoadingView = new ProgressBar(context);
		mLoadingView.setVisibility(View.GONE);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its very top, so a pull down may start. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** Shows the refreshing state. The callers start their reload themselves. */
	public void setRefreshing() {
		mRefreshing = true;
		mLoadingView.setVisibility(View.VISIBLE);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mLoadingView.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			mDownY = event.getY();
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing && isReadyForPull()
				&& event.getY() - mDownY > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Nothing moves during the pull; only the release distance counts, where the real view
		// drags its header along.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && !mRefreshing
				&& event.getY() - mDownY > mPullDistance) {
			setRefreshing();
			if (mOnRefreshListener != null)
				mOnRefreshListener.onRefresh(this);
		}
		return true;
	}
}
