/*
 * Shows a list of fever categories built from the feverClass string array, where each entry is
 * split on ";" into a title and an introduction and bound to list rows by a SimpleAdapter. Tapping
 * the back image or the physical tab opens FeverDetailsActivity and closes this screen, while list
 * taps go to DiseaseItemClickListener.
 */
package com.vp.fever;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeverDiseaseActivity extends Activity implements View.OnClickListener {

	private TextView physicalText;
	private TextView feverText;
	private ImageView backImage;
	private ListView feverList;
	private String[] classNames;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image and the physical tab share one branch; the fever tab is registered too
		// but falls into default and does nothing.
		case R.id.feverdisease_back:
		case R.id.disease_physical:
			Intent intent = new Intent();
			intent.setClass(FeverDiseaseActivity.this,
					FeverDetailsActivity.class);
			startActivity(intent);
			// Finishing here means this screen is not left on the back stack under the details
			// screen.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feverdisease);
		physicalText = (TextView) this.findViewById(R.id.disease_physical);
		feverText = (TextView) this.findViewById(R.id.disease_fever);
		backImage = (ImageView) this.findViewById(R.id.feverdisease_back);
		feverList = (ListView) this.findViewById(R.id.fever_list);		
		physicalText.setOnClickListener(this);
		feverText.setOnClickListener(this);
		backImage.setOnClickListener(this);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		classNames = getResources().getStringArray(R.array.feverClass);
		for (int i = 0; i < classNames.length; i++) {
			Map<String, String> listItem = new HashMap<String, String>();
			// An entry "A;B" gives ItemClass "A" and ItemIntroduction "B", and a third part after
			// another ";" is dropped; an entry with no ";", or "A;" whose empty trailing part
			// split removes, has no index 1 and throws.
			String[] classItem = classNames[i].split(";");
			listItem.put("ItemClass", classItem[0]);
			listItem.put("ItemIntroduction", classItem[1]);
			list.add(listItem);
		}
		// The key array and the view id array pair up by position: ItemClass fills fever_class and
		// ItemIntroduction fills fever_introduction.
		SimpleAdapter listAdapter = new SimpleAdapter(FeverDiseaseActivity.this, list, R.layout.fever_list_item,
				 new String[] { "ItemClass", "ItemIntroduction" },
				 new int[] { R.id.fever_class, R.id.fever_introduction });
		feverList.setAdapter(listAdapter);
		feverList.setOnItemClickListener(new DiseaseItemClickListener(FeverDiseaseActivity.this));
	}

}
