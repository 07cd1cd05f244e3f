/*
 * Leads from a dialog button to the add-baby screen.
 */
package com.vp.fever;

import android.content.DialogInterface;
import android.content.Intent;

import com.vp.fever.util.PrefsUtil;

final class AddBabyClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    AddBabyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Writes "homeFregment" = 0 before the launch, so the new screen reads the preference
        // already set.
        PrefsUtil.putIntPref(activity, "homeFregment", 0);
        Intent intent = new Intent();
        intent.setClass(activity, AddBadyActivty.class);
        activity.startActivity(intent);
    }
}
