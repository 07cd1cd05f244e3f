/*
 * Handles taps in the file picker list in three ways. The up-one-level row goes to the parent, a
 * row whose item reports isChecked() opens its description path as a directory, and any other row
 * toggles its checkbox.
 */
package com.vp.fever;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import java.io.File;

final class BellItemClickListener implements AdapterView.OnItemClickListener {
	final InputFile fileActivity;

	BellItemClickListener(InputFile fileActivity) {
		this.fileActivity = fileActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		if(fileActivity.fileItems.get(position).getName().equals(fileActivity.getString(R.string.up_one_level))){
			InputFile.upOneLevel(fileActivity);
		} else {
			File targetFile = new File(fileActivity.fileItems.get(
					position).getDescription());
			if (fileActivity.fileItems.get(position).isChecked()) {

				fileActivity.loadDirectory(targetFile);

			} else {

				CheckBox checkBox = (CheckBox) v
						.findViewById(R.id.multiple_checkbox);

				// The toggled state is stored by position, and BellConfirmListener reads those
				// stored states to choose which rows to add.
				checkBox.toggle();

				// 存储勾选项
				fileActivity.adapter.checkedStates.put(position, checkBox.isChecked());

			}
		}


	}
}
