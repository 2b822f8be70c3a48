package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support-v4 library's ViewPager. Shows one page of its PagerAdapter at a time:
 * a page is instantiated through the adapter the first time it becomes current, and only the
 * current page's view is visible. Switching is immediate (no swipe, no animation).
 */
public class ViewPager extends FrameLayout {

	private PagerAdapter mAdapter;
	private Object[] mPages;
	private int mCurItem = 0;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PagerAdapter adapter) {
		removeAllViews();
		mAdapter = adapter;
		mPages = new Object[adapter.getCount()];
		setCurrentItem(0);
	}

	public int getCurrentItem() {
		return mCurItem;
	}

	public void setCurrentItem(int item) {
		mCurItem = item;
		if (mAdapter == null)
			return;
		// The library clamps item into the adapter's range; here an index outside it, or an
		// adapter with no pages, throws.
		if (mPages[item] == null)
			mPages[item] = mAdapter.instantiateItem(this, item);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setVisibility(mAdapter.isViewFromObject(child, mPages[item]) ? View.VISIBLE : View.GONE);
		}
	}

	/** Pages are switched at once, so smoothScroll makes no difference. */
	public void setCurrentItem(int item, boolean smoothScroll) {
		setCurrentItem(item);
	}
}
