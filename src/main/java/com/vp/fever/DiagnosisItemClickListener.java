/*
 * When an item in the diagnosis results list is tapped, each feverClass name is saved in
 * preferences with its array index. Then DiseaseDetailsActivity opens with the tapped item's name
 * and that index.
 */
package com.vp.fever;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.vp.fever.util.PrefsUtil;

import java.util.HashMap;

final class DiagnosisItemClickListener implements AdapterView.OnItemClickListener {
	final DiagnosisResultsActivty parent;

	DiagnosisItemClickListener(final DiagnosisResultsActivty parent) {
		this.parent = parent;
	}

	/**
	 * The AdapterView parameter shadows the field, so plain parent means the list and this.parent
	 * means the activity.
	 */
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		this.parent.causeNames = this.parent
				.getResources().getStringArray(R.array.feverClass);

		for (int i = 0; i < this.parent.causeNames.length; i++) {

			// The key is the text of each feverClass entry before the first ';'; if two entries
			// share a key, the last index wins.
			final String[] nameParts = this.parent.causeNames[i].split(";");


			PrefsUtil.putIntPref(this.parent, nameParts[0], i);
		}

		final HashMap<String, String> item = (HashMap<String, String>) parent
				.getItemAtPosition(position);
		final Intent intent = new Intent();
		intent.setClass(this.parent,
				DiseaseDetailsActivity.class);
		final Bundle bundle = new Bundle();

		bundle.putString("itemClass", item.get("Item"));

		// The index is looked up by the item's "Item" text; a name missing from feverClass gives
		// -1.
		bundle.putInt("itemPosition",
				PrefsUtil.getIntPref(this.parent,
						item.get("Item"), -1));

		intent.putExtras(bundle);
		this.parent.startActivity(intent);

	}
}
