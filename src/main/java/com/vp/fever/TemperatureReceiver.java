/*
 * Receives temperature measurements from the thermometer service and passes each new one to
 * MainActivity. It also stores the latest value in activity.currentData and tells mainHandler to
 * refresh.
 */
package com.vp.fever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vp.fever.util.PrefsUtil;

final class TemperatureReceiver extends BroadcastReceiver {
    final MainActivity activity;

    TemperatureReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // The baby info is refreshed on every broadcast, even one whose action is not a
        // measurement.
        activity.refreshBadyInfo();
        if ("no.nordicsemi.android.nrftoolbox.hts.BROADCAST_HTS_MEASUREMENT".equals(action)) {
            // A missing extra reads as 0.
            final double temperature = intent.getDoubleExtra("no.nordicsemi.android.nrftoolbox.hts.EXTRA_TEMPERATURE", 0);
            // "isbluthOk" is set to 1 by any measurement, including one skipped as a repeat below.
            PrefsUtil.putIntPref(activity, "isbluthOk", 1);
            // Handle at most one reading per timestamp
            if (!activity.lastReadingTime.equals(MainActivity.strTime())) {
                String babyInfo = "";
                int currentCheck = PrefsUtil.getIntPref(activity, "isChecked", -1);
                if (1 == currentCheck) {

                    babyInfo = PrefsUtil.getStringPref(activity, "badyInfo", null);
                } else if (2 == currentCheck) {

                    babyInfo = PrefsUtil.getStringPref(activity, "badyInfo2", null);
                } else if (3 == currentCheck) {

                    babyInfo = PrefsUtil.getStringPref(activity, "badyInfo3", null);
                } else if (4 == currentCheck) {

                    babyInfo = PrefsUtil.getStringPref(activity, "badyInfo4", null);
                }
                if (babyInfo != null && !babyInfo.equals("")) {
                    String text = "温度数据将保存和上传至" + babyInfo.split("&")[0]
                            + " id=" + babyInfo.split("&")[6];
                }

                MainActivity.onTemperatureReceived(activity, temperature);
            }

            activity.lastReadingTime = MainActivity.strTime();
            activity.currentData = Double.toString(temperature);
            activity.mainHandler.sendEmptyMessage(1);
        }
    }
}
