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
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout menu, secondaryMenu, above;
	private final View shadow, secondaryShadow;
	private int mode = LEFT;
	private int touchMode = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private float fadeDegree;
	private int shown; // 0 content, 1 menu, 2 secondary menu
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

	public void setMode(int mode) {
		this.mode = mode;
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

	public boolean isMenuShowing() {
		return shown != 0;
	}

	public void showMenu() {
		show(1);
	}

	public void showSecondaryMenu() {
		show(mode == LEFT ? 1 : 2);
	}

	public void showContent() {
		show(0);
	}

	public void toggle() {
		show(shown != 0 ? 0 : mode == RIGHT ? 2 : 1);
	}

	private void layoutMenus() {
		((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
		((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin = behindOffset;
		requestLayout();
	}

	private void show(int which) {
		if (which == 1 && mode == RIGHT || which == 2 && mode == LEFT)
			which = 0;
		shown = which;
		menu.setVisibility(which == 1 ? VISIBLE : INVISIBLE);
		secondaryMenu.setVisibility(which == 2 ? VISIBLE : INVISIBLE);
		shadow.setVisibility(which == 1 ? VISIBLE : GONE);
		secondaryShadow.setVisibility(which == 2 ? VISIBLE : GONE);
		above.setAlpha(which == 0 ? 1f : 1f - fadeDegree);
		slide();
	}

	private void slide() {
		int slide = shown == 0 ? 0 : (getWidth() - behindOffset) * (shown == 1 ? 1 : -1);
		above.setTranslationX(slide);
		shadow.setTranslationX(slide - shadowWidth);
		secondaryShadow.setTranslationX(getWidth() + slide);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		slide();
	}

	// A tap on the content beside an open menu shows the content again; with the content shown, a swipe
	// from the edge (TOUCHMODE_MARGIN) or from anywhere (TOUCHMODE_FULLSCREEN) opens the menu.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX() - above.getTranslationX();
		if (shown != 0)
			return x >= 0 && x <= above.getWidth();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			boolean margin = ev.getX() < behindOffset / 2 || ev.getX() > getWidth() - behindOffset / 2;
			downX = touchMode == TOUCHMODE_FULLSCREEN || touchMode == TOUCHMODE_MARGIN && margin ? ev.getX() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && downX >= 0
				&& Math.abs(ev.getX() - downX) > behindOffset / 2) {
			show(ev.getX() > downX ? 1 : 2);
			downX = -1;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (shown != 0 && ev.getAction() == MotionEvent.ACTION_UP)
			showContent();
		return true;
	}
}
