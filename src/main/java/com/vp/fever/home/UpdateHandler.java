/*
 * Turns message 1 into the update prompt on the handler's thread. The dialog is built from the
 * fragment's strings; its confirm button starts the download and its cancel button closes it.
 * Other message codes are ignored.
 */
package com.vp.fever.home;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.vp.fever.R;

final class UpdateHandler extends Handler {
    
	final SettingFragment owner;

    UpdateHandler(SettingFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
    		new AlertDialog.Builder(owner.getActivity())
    		.setTitle(owner.getString(R.string.update_client))
    		.setIcon(R.drawable.download_gwsc)
    		.setMessage(owner.getString(R.string.find_new_client))
    		.setPositiveButton(owner.getString(R.string.button_enter),
    				new UpdatePositiveListener(UpdateHandler.this))
    				.setNegativeButton(owner.getString(R.string.cancletxt),
    						new UpdateCancelListener(UpdateHandler.this))
    						.show();
        }
    }
}
