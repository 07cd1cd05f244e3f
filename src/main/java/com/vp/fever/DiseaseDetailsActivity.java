/*
 * Shows one disease's detail page from two extras: "itemClass" becomes the title, and
 * "itemPosition" picks both the introduction text and the content of the expandable list. The
 * switch maps position n to R.string.introduction<n> for 0 to 32. The same position is passed to
 * ExpandableTextAdapter, so the paragraph and the list describe the same entry. The doctor and
 * back images each get a listener built with this activity.
 */
package com.vp.fever;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vp.fever.adapters.ExpandableTextAdapter;

public class DiseaseDetailsActivity extends Activity {
	private TextView nameText, descText;
	private ImageView backButton, doctorButton;
	private ExpandableListView listView;
	private ExpandableTextAdapter detailAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.disease_details);
		Intent intent = getIntent();
		String diseaseName = intent.getStringExtra("itemClass");
		// Defaults to -1 when the extra is absent; that value falls to the switch's default case
		// and is still handed to the adapter.
		int groupPos = intent.getIntExtra("itemPosition", -1);
		nameText = (TextView) findViewById(R.id.diseaseName);
		descText = (TextView) findViewById(R.id.disease_details_text);
		doctorButton = (ImageView) findViewById(R.id.to_dotcor);
		backButton = (ImageView) findViewById(R.id.disease_detail_back);
		doctorButton.setOnClickListener(new DiseaseDoctorClickListener(this));
		backButton.setOnClickListener(new DiseaseCloseListener(this));

		nameText.setText(diseaseName);
		// Each resource id is a separate constant, hence one case per position; positions outside
		// 0 to 32 leave descText with the layout's own text.
		switch (groupPos) {
		case 0:
			// The six leading spaces indent the first line of the paragraph.
			descText.setText("      "
					+ getResources().getString(R.string.introduction0));
			break;
		case 1:
			descText.setText("      "
					+ getResources().getString(R.string.introduction1));
			break;
		case 2:
			descText.setText("      "
					+ getResources().getString(R.string.introduction2));
			break;
		case 3:
			descText.setText("      "
					+ getResources().getString(R.string.introduction3));
			break;
		case 4:
			descText.setText("      "
					+ getResources().getString(R.string.introduction4));
			break;
		case 5:
			descText.setText("      "
					+ getResources().getString(R.string.introduction5));
			break;
		case 6:
			descText.setText("      "
					+ getResources().getString(R.string.introduction6));
			break;
		case 7:
			descText.setText("      "
					+ getResources().getString(R.string.introduction7));
			break;
		case 8:
			descText.setText("      "
					+ getResources().getString(R.string.introduction8));
			break;
		case 9:
			descText.setText("      "
					+ getResources().getString(R.string.introduction9));
			break;
		case 10:
			descText.setText("      "
					+ getResources().getString(R.string.introduction10));
			break;
		case 11:
			descText.setText("      "
					+ getResources().getString(R.string.introduction11));
			break;
		case 12:
			descText.setText("      "
					+ getResources().getString(R.string.introduction12));
			break;
		case 13:
			descText.setText("      "
					+ getResources().getString(R.string.introduction13));
			break;
		case 14:
			descText.setText("      "
					+ getResources().getString(R.string.introduction14));
			break;
		case 15:
			descText.setText("      "
					+ getResources().getString(R.string.introduction15));
			break;
		case 16:
			descText.setText("      "
					+ getResources().getString(R.string.introduction16));
			break;
		case 17:
			descText.setText("      "
					+ getResources().getString(R.string.introduction17));
			break;
		case 18:
			descText.setText("      "
					+ getResources().getString(R.string.introduction18));
			break;
		case 19:
			descText.setText("      "
					+ getResources().getString(R.string.introduction19));
			break;
		case 20:
			descText.setText("      "
					+ getResources().getString(R.string.introduction20));
			break;
		case 21:
			descText.setText("      "
					+ getResources().getString(R.string.introduction21));
			break;
		case 22:
			descText.setText("      "
					+ getResources().getString(R.string.introduction22));
			break;
		case 23:
			descText.setText("      "
					+ getResources().getString(R.string.introduction23));
			break;
		case 24:
			descText.setText("      "
					+ getResources().getString(R.string.introduction24));
			break;
		case 25:
			descText.setText("      "
					+ getResources().getString(R.string.introduction25));
			break;
		case 26:
			descText.setText("      "
					+ getResources().getString(R.string.introduction26));
			break;
		case 27:
			descText.setText("      "
					+ getResources().getString(R.string.introduction27));
			break;
		case 28:
			descText.setText("      "
					+ getResources().getString(R.string.introduction28));
			break;
		case 29:
			descText.setText("      "
					+ getResources().getString(R.string.introduction29));
			break;
		case 30:
			descText.setText("      "
					+ getResources().getString(R.string.introduction30));
			break;
		case 31:
			descText.setText("      "
					+ getResources().getString(R.string.introduction31));
			break;
		case 32:
			descText.setText("      "
					+ getResources().getString(R.string.introduction32));
			break;
		default:
			break;
		}
		listView = (ExpandableListView) findViewById(R.id.widget30);
		// The adapter gets the same groupPos as the switch above, so the expandable list matches
		// the introduction shown.
		detailAdapter = new ExpandableTextAdapter(this, groupPos);
		listView.setAdapter(detailAdapter);
	}
}
