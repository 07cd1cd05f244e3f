/*
 * Handles the bell picker's confirm button. Every row marked true in the adapter's checkedStates
 * is added through bellPlayer by name and description. With none checked, only a prompt is shown
 * and the picker stays open. Otherwise it toasts the count, saves one_bell, bellName and bellPath,
 * and finishes the activity.
 */
package com.vp.fever;

import android.view.View;
import android.widget.Toast;

import com.vp.fever.util.PrefsUtil;

final class BellConfirmListener implements View.OnClickListener {
	final InputFile fileActivity;

	BellConfirmListener(InputFile fileActivity) {
		this.fileActivity = fileActivity;
	}

	public void onClick(View v) {

		int added = 0;
		int chosen = 0;
		// 获取勾选框的内容 ，遍历,添加铃声
		for (int i = 0; i < fileActivity.fileItems.size(); i++) {

			if (fileActivity.adapter.checkedStates.get(i) == true) {
				fileActivity.bellPlayer.addBell(fileActivity.fileItems.get(i)
						.getName(), fileActivity.fileItems.get(i)
						.getDescription());
				added += 1;
				// Only the last checked index survives, so with rows 1 and 4 checked the saved
				// bellName and bellPath come from row 4.
				chosen = i;
			}
		}

		if (added == 0) {
			Toast.makeText(fileActivity.getApplicationContext(), "请选择铃声",
					Toast.LENGTH_SHORT).show();
		} else {

			Toast.makeText(fileActivity.getApplicationContext(),
					Integer.toString(added) + "个铃声已添加", Toast.LENGTH_SHORT).show();
			PrefsUtil.putIntPref(fileActivity, "one_bell", 1);
			PrefsUtil.putStringPref(fileActivity, "bellName",
					fileActivity.fileItems.get(chosen).getName());
			PrefsUtil.putStringPref(fileActivity, "bellPath",
					fileActivity.fileItems.get(chosen).getDescription());
			fileActivity.finish();

		}
	}

}
