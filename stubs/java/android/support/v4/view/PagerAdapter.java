package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the support-v4 library's PagerAdapter. Supplies the pages of a ViewPager: the
 * adapter creates a page (and adds its view to the container) in instantiateItem and returns a key
 * object that isViewFromObject matches to the page's view.
 */
public abstract class PagerAdapter {

	/**
	 * instantiateItem is abstract here, unlike in the library.
	 */
	public abstract Object instantiateItem(View container, int position);

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);
}
