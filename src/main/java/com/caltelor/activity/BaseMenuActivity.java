/*
 * Subclasses get the menu in two steps: initialize must have built the SlidingMenu before
 * setBehindContentView gives it a panel. After that, findViewById reaches views of the panel as if
 * they were in the screen's own layout.
 */
package com.caltelor.activity;

import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * A header screen with a sliding menu behind it. When BaseHeaderActivity has wrapped the layout
 * with the header, the wrapper becomes the content of the SlidingMenu, and the SlidingMenu takes its
 * place in the window. Views of the menu are found by findViewById as well.
 */
public abstract class BaseMenuActivity extends BaseHeaderActivity {

	private SlidingMenu slidingMenu;
	private View behindView;

	@Override
	protected void initialize(ViewGroup vg) {
		super.initialize(vg);
		slidingMenu = new SlidingMenu(this);
		// The wrapper must already sit in a parent. It leaves that parent before setContent, since
		// a view has one parent at a time, and the SlidingMenu takes the freed place at full size.
		ViewGroup parent = (ViewGroup) vg.getParent();
		parent.removeView(vg);
		slidingMenu.setContent(vg);
		parent.addView(slidingMenu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBehindContentView(int layoutResID) {
		behindView = getLayoutInflater().inflate(layoutResID, slidingMenu, false);
		slidingMenu.setMenu(behindView);
	}

	/**
	 * The header is part of the wrapped content, so it always slides with it.
	 */
	public void setSlidingActionBarEnabled(boolean enabled) {
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public <T extends View> T findViewById(int id) {
		T view = super.findViewById(id);
		if (view == null && behindView != null)
			view = behindView.findViewById(id);
		return view;
	}
}
