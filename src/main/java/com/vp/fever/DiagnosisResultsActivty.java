/*
 * Shows the likely causes for a set of chosen symptoms, together with the measured temperature and
 * its band. The "doctorT" extra is a Celsius value, shown as it is or converted to Fahrenheit when
 * the "cf" preference is 1. "causeArray" is a bracketed, comma-separated list of indexes into
 * causeLists. onCreate gathers every name from the chosen arrays, counts how often each repeats,
 * orders the names by that count from high to low, and showResultList puts them into the grid.
 */
package com.vp.fever;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.vp.fever.util.DiseaseLists;
import com.vp.fever.util.PrefsUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class DiagnosisResultsActivty extends Activity implements
		OnClickListener {
	private ImageView backButton;
	private TextView tempValueText, unitText, levelText, feverButton;
	private GridView resultGrid;
	/**
	 * Position matters: index i in "causeArray" selects the i-th array added in onCreate, so
	 * changing the add order changes the results.
	 */
	private List causeLists = null;
	private List allCauses = null;
	/**
	 * Holds "name:count" strings; iteration follows string order, which sets the starting order
	 * before the sort by count.
	 */
	TreeSet causeCounts = new TreeSet();
	List countValues = new ArrayList();
	List sortedCounts = new ArrayList();
	List sortedCountsDesc = new ArrayList();
	List causeEntries = new ArrayList();
	String[] causeNames;
	List resultNames = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.results);
		backButton = (ImageView) findViewById(R.id.diagnosis_results_back);
		resultGrid = (GridView) findViewById(R.id.diagnosis_list);
		feverButton = (TextView) findViewById(R.id.go_fever);
		tempValueText = (TextView) findViewById(R.id.result_dt);
		unitText = (TextView) findViewById(R.id.result_dw);
		levelText = (TextView) findViewById(R.id.result_zh);
		backButton.setOnClickListener(this);
		feverButton.setOnClickListener(this);
		causeLists = new ArrayList();
		allCauses = new ArrayList();
		causeLists.add(DiseaseLists.acuteInfectionNames);
		causeLists.add(DiseaseLists.respiratoryIllnessNames);
		causeLists.add(DiseaseLists.commonIllnessNames);
		causeLists.add(DiseaseLists.digestiveIllnessNames);
		causeLists.add(DiseaseLists.feverIllnessNames);
		causeLists.add(DiseaseLists.bloodIllnessNames);
		causeLists.add(DiseaseLists.mixedIllnessNames);
		causeLists.add(DiseaseLists.childhoodIllnessNames);
		causeLists.add(DiseaseLists.shortIllnessNames);
		causeLists.add(DiseaseLists.pediatricFeverNames);
		causeLists.add(DiseaseLists.leukemiaNames);
		causeLists.add(DiseaseLists.summerIllnessNames);
		causeLists.add(DiseaseLists.earInfectionNames);
		causeLists.add(DiseaseLists.rareIllnessNames);
		causeLists.add(DiseaseLists.riverIllnessNames);
		causeLists.add(DiseaseLists.coldSymptomNames);
		causeLists.add(DiseaseLists.lungIllnessNames);
		causeLists.add(DiseaseLists.coldFluNames);
		causeLists.add(DiseaseLists.throatIllnessNames);
		causeLists.add(DiseaseLists.respiratoryColdNames);
		causeLists.add(DiseaseLists.kidneyIllnessNames);
		causeLists.add(DiseaseLists.tuberculosisNames);
		causeLists.add(DiseaseLists.heatIllnessNames);
		causeLists.add(DiseaseLists.liverIllnessNames);
		causeLists.add(DiseaseLists.riverRashNames);
		causeLists.add(DiseaseLists.scarletFeverNames);
		causeLists.add(DiseaseLists.arthritisNames);
		causeLists.add(DiseaseLists.enteritisNames);
		causeLists.add(DiseaseLists.midsummerNames);
		causeLists.add(DiseaseLists.throatFeverNames);
		causeLists.add(DiseaseLists.pneumoniaNames);
		causeLists.add(DiseaseLists.heatSummerNames);
		causeLists.add(DiseaseLists.dengueNames);
		causeLists.add(DiseaseLists.diseaseLargeNames);
		causeLists.add(DiseaseLists.leukemiaOnlyNames);
		causeLists.add(DiseaseLists.digestiveDietNames);
		causeLists.add(DiseaseLists.mumpsNames);
		causeLists.add(DiseaseLists.throatOnlyNames);
		causeLists.add(DiseaseLists.bronchitisOnlyNames);
		causeLists.add(DiseaseLists.anemiaNames);
		Intent intent = getIntent();
		String cause = intent.getStringExtra("causeArray");
		String doctorT = intent.getStringExtra("doctorT");
		// A missing or empty "doctorT" shows "Low" with no unit and no band.
		if (doctorT == null || doctorT.equals("")) {
			tempValueText.setText("Low");
			unitText.setText("");
			levelText.setText("");
		} else {
			float resT = Float.parseFloat(doctorT);
			int checkC = PrefsUtil.getIntPref(DiagnosisResultsActivty.this, "cf", -1);
			if (1 == checkC) {
				// Converts for display only, e.g. 38.5 becomes 101.3; the band below is always
				// chosen from the Celsius value.
				float num = resT * 9.0f / 5.0f + 32.0f;
				DecimalFormat decimalFormat = new DecimalFormat("##0.0");
				String dFormat = decimalFormat.format(Float.parseFloat(num + ""));
				tempValueText.setText(dFormat);
				unitText.setText(getResources().getString(R.string.huashidu));
			}else{
				tempValueText.setText(resT+"");
				unitText.setText(getResources().getString(R.string.sheshidu));
			}
			// Values at or below 36.0 and values above 41.4 share the tw_err text; each boundary
			// belongs to the lower band, so 37.5 gets tw_ok.
			if (resT <= 36.0) {
				levelText
				.setText(getResources().getString(R.string.tw_err));
			}else if (resT > 36.0 && resT <= 37.5) {
				levelText
				.setText(getResources().getString(R.string.tw_ok));
			}else if (resT > 37.5 && resT <= 38.0) {
				levelText
				.setText(getResources().getString(R.string.results));
			}else if (resT > 38.0 && resT <= 39.0) {
				levelText
						.setText(getResources().getString(R.string.tw_mr));
			} else if (resT > 39.0 && resT <= 40.0) {
				levelText
						.setText(getResources().getString(R.string.tw_hr));
			} else if (resT > 40.0 && resT <= 41.4) {
				levelText
						.setText(getResources().getString(R.string.tw_xhr));
			} else if (resT > 41.4) {
				levelText
				.setText(getResources().getString(R.string.tw_err));
			}
		}
		// Drops the first and last characters, so "[2, 7]" becomes "2, 7", which is then split and
		// trimmed to 2 and 7. The extra must be present and hold at least one index, or parsing
		// throws.
		String[] causeIndexes = cause.substring(1, cause.length() - 1)
				.split(",");
		for (int i = 0; i < causeIndexes.length; i++) {
			int index = Integer.parseInt(causeIndexes[i].toString().trim());
			String[] symptomCauses = (String[]) causeLists.get(index);
			for (int j = 0; j < symptomCauses.length; j++) {
				allCauses.add(symptomCauses[j]);
			}
		}
		// For each name, later copies are removed by scanning from the end, which keeps indexes
		// below m valid. count is the number of copies removed, i.e. occurrences minus one, so
		// A,B,A gives "A:1" and "B:0".
		for (int k = 0; k < allCauses.size(); k++) {
			int count = 0;
			for (int m = (allCauses.size() - 1); m > k; m--) {
				if (allCauses.get(m).equals(allCauses.get(k))) {
					allCauses.remove(m);
					count += 1;
				}
			}
			// Entries are split on ':' later, so names must not contain ':' for the count to be
			// read back.
			causeCounts.add(allCauses.get(k) + ":" + count);
			count = 0;
		}

		for (Iterator it = causeCounts.iterator(); it.hasNext();) {
			String causeEntry = (String) it.next();
			causeEntries.add(causeEntry);
			String entryParts[] = causeEntry.split(":");
			countValues.add(entryParts[1].toString().trim());
		}
		int[] list = new int[countValues.size()];
		for (int n = 0; n < countValues.size(); n++) {
			list[n] = Integer.parseInt(countValues.get(n).toString().trim());
		}
		// Counts are sorted ascending and then copied in reverse, so sortedCountsDesc holds one
		// value per entry, high to low, repeats included.
		Arrays.sort(list);
		for (int x : list) {
			System.out.print(x);
			sortedCounts.add(x);
		}
		for (int y = (sortedCounts.size() - 1); y >= 0; y--) {
			sortedCountsDesc.add(sortedCounts.get(y));
		}
		// Removing at a shifts the next entry into a, which the loop then skips, so each pass
		// takes every other remaining match. The repeated count values give enough passes to
		// collect all of them, e.g. X, Y and Z, all with count 0, come out X, Z, Y.
		for (int z = 0; z < sortedCountsDesc.size(); z++) {
			for (int a = 0; a < causeEntries.size(); a++) {
				String[] causes = causeEntries.get(a).toString().trim()
						.split(":");
				if (((Integer) sortedCountsDesc.get(z)).intValue() == Integer
						.parseInt(causes[1].toString().trim())) {
					resultNames.add(causes[0].toString().trim());
					causeEntries.remove(a);
				}
			}
		}

		showResultList();
	}

	private void showResultList() {
		// Each name becomes a one-key map under "Item", which the adapter binds to diagnosis1 in
		// diagnosis_item.
		List listItems = new ArrayList();
		for (int i = 0; i < resultNames.size(); i++) {
			Map<String, String> map = new HashMap();
			map.put("Item", (String) resultNames.get(i));
			listItems.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItems,
				R.layout.diagnosis_item, new String[] { "Item" },
				new int[] { R.id.diagnosis1 });
		resultGrid.setAdapter(listItemAdapter);
		resultGrid.setOnItemClickListener(new DiagnosisItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.diagnosis_results_back:
			this.finish();
			break;
		case R.id.go_fever:
			Intent intent = new Intent();
			// Finishing after starting FeverDiseaseActivity keeps this screen out of the back
			// stack.
			intent.setClass(DiagnosisResultsActivty.this,
					FeverDiseaseActivity.class);
			startActivity(intent);
			this.finish();
			break;
		default:
			break;
		}
	}

}
