/*
 * Opens DiseaseDetailsActivity for a tapped list row of a FeverDiseaseActivity, passing the row's
 * class value and its position as extras.
 */
package com.vp.fever;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class DiseaseItemClickListener implements AdapterView.OnItemClickListener {

	final FeverDiseaseActivity activity;
	DiseaseItemClickListener(FeverDiseaseActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent,   
			View v, int position, long id) {
		 // The adapter must hold HashMap<String, String> rows; any other item type fails this
		 // unchecked cast with a ClassCastException.
		 HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
		 Intent intent = new Intent();
		 intent.setClass(activity, DiseaseDetailsActivity.class);
		 Bundle bundle = new Bundle();
		 // The row is read under "ItemClass" but passed on under "itemClass"; a row without that
		 // key passes null.
		 bundle.putString("itemClass", item.get("ItemClass"));
		 bundle.putInt("itemPosition", position);
		 intent.putExtras(bundle);
		 activity.startActivity(intent);
	}
}
