/*
 * Builds the update prompts for an UpdataActivity. Code 1 shows the client-update dialog, whose
 * confirm button starts a download through UpdateConfirmListener; its cancel button only
 * dismisses. Code 2 shows the iFever-update dialog, whose confirm button opens
 * IfeverUpdateActivity. Both dialogs share the download icon and message text, and every other
 * code is ignored.
 */
package com.vp.fever;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class UpdateDialogHandler extends Handler {

	final UpdataActivity activity;

	UpdateDialogHandler(UpdataActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			// The listeners get this handler rather than the activity and reach the activity
			// through its activity field.
			new AlertDialog.Builder(this.activity)
					.setTitle(
							this.activity.getString(R.string.update_client))
					.setIcon(R.drawable.download_gwsc)
					.setMessage(
							this.activity.getString(R.string.find_new_client))
					.setPositiveButton(
							this.activity.getString(R.string.button_enter),
							new UpdateConfirmListener(this))
					.setNegativeButton(
							this.activity.getString(R.string.cancletxt),
							new DialogDismissListener(this)).show();
		} else if (msg.what == 2)
			new AlertDialog.Builder(this.activity)
					.setTitle(
							this.activity.getString(R.string.update_iFever))
					.setIcon(R.drawable.download_gwsc)
					.setMessage(
							this.activity.getString(R.string.find_new_client))
					.setPositiveButton(
							this.activity.getString(R.string.button_enter),
							new IFeverUpdateConfirmListener(this))
					.setNegativeButton(
							this.activity.getString(R.string.cancletxt),
							new IFeverUpdateCancelListener(this)).show();
	}
}
