package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library. Holds a menu view behind a content view. Opening shifts the
 * content right so that only behindOffset pixels of it stay visible and the menu shows on the left;
 * closing moves it back. With TOUCHMODE_FULLSCREEN a horizontal swipe anywhere drags it open or
 * shut, and while dragging the menu is faded by the fade degree.
 */
public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_FULLSCREEN = 1;

	public interface OnOpenListener {
		public void onOpen();
	}

	public interface OnCloseListener {
		public void onClose();
	}

	private View mContent;
	private View mMenu;
	private boolean mOpen = false;
	private boolean mSwipeEnabled = false;
	private boolean mFadeEnabled = false;
	private float mFadeDegree = 0;
	private int mBehindOffset = 0;
	private OnOpenListener mOpenListener;
	private OnCloseListener mCloseListener;
	private float mDownX, mDownY;
	private final int mTouchSlop;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContent(View view) {
		if (mContent != null)
			removeView(mContent);
		mContent = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		apply(mOpen ? openWidth() : 0);
	}

	public void setMenu(View view) {
		if (mMenu != null)
			removeView(mMenu);
		mMenu = view;
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		apply(mOpen ? openWidth() : 0);
	}

	public void setTouchModeAbove(int mode) {
		// Any other mode turns swiping off, including the real library's TOUCHMODE_MARGIN, which
		// allows swipes from the screen edge.
		mSwipeEnabled = mode == TOUCHMODE_FULLSCREEN;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/** The width of content that stays visible while the menu is open. */
	public void setBehindOffsetRes(int resID) {
		mBehindOffset = getResources().getDimensionPixelSize(resID);
		requestLayout();
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	public boolean isMenuShowing() {
		return mOpen;
	}

	/**
	 * Toggles at once; the real toggle() animates the slide.
	 */
	public void toggle() {
		setOpen(!mOpen);
	}

	public void showContent() {
		setOpen(false);
	}

	/** Nothing is animated here, so both forms close the menu at once. */
	public void showContent(boolean animate) {
		setOpen(false);
	}

	private void setOpen(boolean open) {
		boolean changed = open != mOpen;
		mOpen = open;
		apply(open ? openWidth() : 0);
		if (changed && open && mOpenListener != null)
			mOpenListener.onOpen();
		if (changed && !open && mCloseListener != null)
			mCloseListener.onClose();
	}

	private int openWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	/** Puts the content x pixels to the right and shows the menu, faded by how far it is open. */
	private void apply(float x) {
		if (mContent != null)
			mContent.setTranslationX(x);
		if (mMenu != null) {
			mMenu.setVisibility(mOpen || x > 0 ? View.VISIBLE : View.INVISIBLE);
			// Fades through view alpha, so what lies beneath shows through, where the real library
			// darkens the menu with a black overlay.
			mMenu.setAlpha(mFadeEnabled && openWidth() > 0 ? 1 - mFadeDegree * (1 - x / openWidth()) : 1);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMenu != null)
			((LayoutParams) mMenu.getLayoutParams()).rightMargin = mBehindOffset;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		apply(mOpen ? openWidth() : 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			mDownY = event.getY();
		}
		float dx = event.getX() - mDownX;
		return mSwipeEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dx) > mTouchSlop
				&& Math.abs(dx) > Math.abs(event.getY() - mDownY) && (dx > 0) != mOpen;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mSwipeEnabled)
			return super.onTouchEvent(event);
		float x = Math.max(0, Math.min(openWidth(), (mOpen ? openWidth() : 0) + event.getX() - mDownX));
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			setOpen(x > openWidth() / 2f);
		else
			apply(x);
		return true;
	}
}
