/*
 * Callback that ConfirmDialog runs after closing itself when confirm is tapped.
 */
package com.vp.fever.view;

public interface OnConfirmListener {
	public void onConfirm();
}
