// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry serves:
// a small working side menu with only the members the app calls. The menu lies behind the content;
// showing it moves the content aside (the behind offset of it stays in view, dimmed by the fade degree),
// showContent moves it back.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;

	private final FrameLayout menu, secondaryMenu, above;
	private final View shadow, secondaryShadow;
	private int touchMode = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private float fadeDegree;
	private boolean shown; // the menu, or the content
	private float downX = -1;

	public SlidingMenu(Context context) {
		super(context);
		menu = new FrameLayout(context);
		secondaryMenu = new FrameLayout(context);
		above = new FrameLayout(context);
		shadow = new View(context);
		secondaryShadow = new View(context);
		addView(menu);
		addView(secondaryMenu);
		addView(above);
		addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		addView(secondaryShadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		layoutMenus();
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	public void setMenu(View view) {
		menu.removeAllViews();
		menu.addView(view);
	}

	public void setSecondaryMenu(int layoutId) {
		secondaryMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, secondaryMenu);
	}

	/** The menu is on the left (LEFT, the one mode the app uses); the secondary menu is never shown. */
	public void setMode(int mode) {
		showContent();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow.setBackgroundResource(resId);
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		shadow.getLayoutParams().width = shadowWidth;
		secondaryShadow.getLayoutParams().width = shadowWidth;
		layoutMenus();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		layoutMenus();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void showContent() {
		show(false);
	}

	public void toggle() {
		show(!shown);
	}

	private void layoutMenus() {
		((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
		((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin = behindOffset;
		requestLayout();
	}

	private void show(boolean menuShown) {
		shown = menuShown;
		menu.setVisibility(shown ? VISIBLE : INVISIBLE);
		secondaryMenu.setVisibility(INVISIBLE);
		shadow.setVisibility(shown ? VISIBLE : GONE);
		secondaryShadow.setVisibility(GONE);
		above.setAlpha(shown ? 1f - fadeDegree : 1f);
		slide();
	}

	private void slide() {
		int slide = shown ? getWidth() - behindOffset : 0;
		above.setTranslationX(slide);
		shadow.setTranslationX(slide - shadowWidth);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		slide();
	}

	// A tap on the content beside an open menu shows the content again; with the content shown, a swipe
	// to the right from the left edge (TOUCHMODE_MARGIN) opens the menu.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX() - above.getTranslationX();
		if (shown)
			return x >= 0 && x <= above.getWidth();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = touchMode == TOUCHMODE_MARGIN && ev.getX() < behindOffset / 2 ? ev.getX() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && downX >= 0
				&& ev.getX() - downX > behindOffset / 2) {
			show(true);
			downX = -1;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (shown && ev.getAction() == MotionEvent.ACTION_UP)
			showContent();
		return true;
	}
}
