/*
 * Symptom screen. The symptoms string array is shown as a multiple-choice list; OK collects the
 * checked row positions and the typed temperature and opens DiagnosisResultsActivty with them as
 * "causeArray" and "doctorT". With nothing checked, OK shows a toast and stays put, and back
 * finishes the screen.
 */
package com.vp.fever;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

// symptom checker: the picked symptoms (indexes of DiagnosisResultsActivty's lists) and a temperature in °C
public class DoctorActivty extends Activity implements OnClickListener {

	private ImageView backButton;
	private ListView symptomList;
	private EditText tempEdit;
	private Button diagnoseButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doctor_back:
			this.finish();
			break;
		case R.id.doctor_ok:
			List<Integer> causes = new ArrayList<Integer>();
			// The sparse array holds entries only for rows that were toggled; get returns false
			// for any row never touched, so every position up to getCount is safe to test.
			SparseBooleanArray checked = symptomList.getCheckedItemPositions();
			for (int i = 0; i < symptomList.getCount(); i++) {
				if (checked.get(i)) {
					causes.add(i);
				}
			}
			// break leaves the switch before any intent is built, so no screen opens without at
			// least one symptom.
			if (causes.isEmpty()) {
				Toast.makeText(this, R.string.doctor_no_symptom, Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent();
			intent.setClass(this, DiagnosisResultsActivty.class);
			// The list's toString form is what travels: checking rows 0, 2 and 5 sends "[0, 2,
			// 5]".
			intent.putExtra("causeArray", causes.toString());
			// The temperature goes as trimmed text with no number check; a blank field sends "".
			intent.putExtra("doctorT", tempEdit.getText().toString().trim());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doctor);
		backButton = (ImageView) findViewById(R.id.doctor_back);
		symptomList = (ListView) findViewById(R.id.doctor_symptoms);
		tempEdit = (EditText) findViewById(R.id.doctor_temp);
		diagnoseButton = (Button) findViewById(R.id.doctor_ok);
		symptomList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice,
				getResources().getStringArray(R.array.symptoms)));
		backButton.setOnClickListener(this);
		diagnoseButton.setOnClickListener(this);
	}
}
