/*
 * Applies UI updates posted to the main screen, chosen by message number. These cover the name
 * display, the signal icon and temperature warning, the lost-signal icon, a progress dialog and
 * the close-warning dialog. Message 5 and any unlisted number are ignored.
 */
package com.vp.fever;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.vp.fever.util.PrefsUtil;

final class MainUiHandler extends Handler {

	final MainActivity activity;

	MainUiHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			activity.logoutLayout.setVisibility(View.VISIBLE);
			activity.loginText.setText(activity.badyInfo1.split("&")[0]);
			break;
		case 1:
			// A value outside 0 to 3 leaves the icon unchanged, and the null check skips the icon
			// while personMenuItem is unset.
			int rand = MainActivity.randomIndex();
			if (activity.personMenuItem != null) {

				if (0 == rand) {
					activity.personMenuItem.setIcon(activity.getResources()
							.getDrawable(R.drawable.pic_signal00));
				} else if (1 == rand) {
					activity.personMenuItem.setIcon(activity.getResources()
							.getDrawable(R.drawable.pic_signal01));
				} else if (2 == rand) {
					activity.personMenuItem.setIcon(activity.getResources()
							.getDrawable(R.drawable.pic_signal02));
				} else if (3 == rand) {
					activity.personMenuItem.setIcon(activity.getResources()
							.getDrawable(R.drawable.pic_signal03));
				}

			}
			int offWarn = PrefsUtil.getIntPref(activity,
					"offWarn", -1);
			float threshold = 0f;
			String warnTemp = PrefsUtil.getStringPref(activity,
					"warnTemperature", null);

			// With no stored warnTemperature the threshold is 0, so any non-negative reading warns
			// when offWarn is 1.
			if (null == warnTemp) {
				threshold = 0f;
			} else {
				threshold = Float.parseFloat(warnTemp);
			}

			float dataTemp = Float.parseFloat(activity.currentData);

			// A warning needs offWarn == 1 and a reading at or above the threshold. For example,
			// threshold 38.5 with currentData "38.7" plays the sound, while a non-numeric
			// currentData throws NumberFormatException earlier.
			if (1 == offWarn && threshold <= dataTemp) {
				activity.playWarnSound();
			}

			break;
		case 2:
			activity.personMenuItem.setIcon(R.drawable.pic_signal_out);
			break;
		case 3:
			activity.progressDialog = ProgressDialog.show(activity, "",
					"正在获取宝贝信息，请稍候！");
			break;
		case 4:
			activity.progressDialog.dismiss();
			break;
		case 6:
			MainActivity.showCloseWarnDialog(activity);
			break;

		}

	}

}
