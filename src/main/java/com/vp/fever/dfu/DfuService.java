/*
 * Firmware upload service built on Nordic's DfuBaseService.
 */
package com.vp.fever.dfu;

import android.app.Activity;

import com.vp.fever.IfeverUpdateActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Uploads a firmware file to the thermometer (Nordic's DFU library); its notification opens the
 * firmware screen.
 */
public class DfuService extends DfuBaseService {

	/**
	 * The upload notification opens IfeverUpdateActivity when tapped.
	 */
	@Override
	protected Class<? extends Activity> getNotificationTarget() {
		return IfeverUpdateActivity.class;
	}
}
