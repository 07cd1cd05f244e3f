/*
 * Callback the firmware screen implements; AbortActionListener casts the host activity to it.
 */
package com.vp.fever.android.dfu.ui.dialog;

/**
 * Implemented by the firmware screen; AbortDialog tells it that an abort was sent.
 */
public interface ScanListener {

	void onUploadAborting();
}
