/*
 * Callback that lets the menu ask its host to switch fragment and title.
 */
package com.vp.fever.home;

/**
 * 菜单选择回调，由主界面实现
 */
public interface MenuCallback {
	void switchFragment(int fragment, String title);
}
