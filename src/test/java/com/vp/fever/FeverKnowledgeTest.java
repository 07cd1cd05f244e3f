/*
 * Walks the fever knowledge screens under Robolectric by tapping views and following the intents
 * those taps start. Each helper builds an activity through setup(), taps a view only after shown()
 * finds it visible and sized, and returns the intent the tap started. follow() then checks that
 * intent's target class before building the screen from it. The tests chain these steps from help
 * to the disease list and its details, and from the symptom picker to ranked results. They also
 * check that an empty symptom choice is refused and that three text pages close with their back
 * buttons.
 */
package com.vp.fever;

import static com.vp.fever.StartTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.vp.fever.help.HelpActivity;
import com.vp.fever.help.NotChinaHelp;
import com.vp.fever.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeverKnowledgeTest {

	/**
	 * Builds the activity through setup() so its views are laid out before any tap. The intent,
	 * which may be null, is where the screen reads its extras from.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Returns null when the tap started nothing. getNextStartedActivity also takes the intent off
	 * the queue, so each started intent is read only once.
	 */
	private static Intent click(Activity activity, int id) {
		shown(activity.findViewById(id)).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Intent clickItem(Activity activity, int id, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
		// Passes the position as both position and id, with no row view. The adapter view's
		// item-click listener receives that position.
		shown(list).performItemClick(null, position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static <T extends Activity> T follow(Intent intent, Class<T> type) {
		// Fails when the tap opened some other screen, before anything is built from the intent.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void helpLeadsToADiseaseRowAndItsDetails() {
		HelpActivity help = start(HelpActivity.class, null);
		FeverDetailsActivity cooling = follow(click(help, R.id.help_fever), FeverDetailsActivity.class);
		FeverDiseaseActivity diseases = follow(click(cooling, R.id.fever_about), FeverDiseaseActivity.class);
		assertTrue(cooling.isFinishing());
		assertEquals(33, ((AdapterView<?>) diseases.findViewById(R.id.fever_list)).getCount());

		// Position 3 opens the details whose name, introduction3 text and ordinary3 sections are
		// checked below. The text is expected with six leading spaces.
		DiseaseDetailsActivity details = follow(clickItem(diseases, R.id.fever_list, 3), DiseaseDetailsActivity.class);
		assertEquals("肺炎", text(details, R.id.diseaseName));
		assertEquals("      " + details.getString(R.string.introduction3), text(details, R.id.disease_details_text));
		ExpandableListView sections = (ExpandableListView) details.findViewById(R.id.widget30);
		String[] pneumonia = details.getResources().getStringArray(R.array.ordinary3);
		// Four groups. Group 1 is element 2 of ordinary3, and its first child is element 3.
		assertEquals(4, sections.getExpandableListAdapter().getGroupCount());
		assertEquals(pneumonia[2], sections.getExpandableListAdapter().getGroup(1));
		assertEquals(pneumonia[3], sections.getExpandableListAdapter().getChild(1, 0));

		// Earlier screens still answer taps after opening later ones: details lead to the doctor
		// screen, the disease list back to the cooling details, and help to the doctor screen.
		follow(click(details, R.id.to_dotcor), DoctorActivty.class);
		follow(click(diseases, R.id.disease_physical), FeverDetailsActivity.class);
		follow(click(help, R.id.help_doctor), DoctorActivty.class);
	}

	@Test
	public void symptomsAndTemperatureGiveRankedDiseases() {
		DoctorActivty doctor = start(DoctorActivty.class, null);
		// Picks four symptom rows by position. The results screen receives them as the string
		// "[13, 15, 17, 19]".
		for (int symptom : new int[] { 13, 15, 17, 19 }) {
			clickItem(doctor, R.id.doctor_symptoms, symptom);
		}
		((TextView) doctor.findViewById(R.id.doctor_temp)).setText("38.5");
		Intent intent = click(doctor, R.id.doctor_ok);
		assertEquals("[13, 15, 17, 19]", intent.getStringExtra("causeArray"));
		DiagnosisResultsActivty results = follow(intent, DiagnosisResultsActivty.class);
		// The typed 38.5 is shown unchanged in °C, with the tw_mr label.
		assertEquals("38.5", text(results, R.id.result_dt));
		assertEquals(results.getString(R.string.tw_mr), text(results, R.id.result_zh));

		AdapterView<?> grid = (AdapterView<?>) results.findViewById(R.id.diagnosis_list);
		// 普通感冒 is in three of the lists, 流行性感冒 in three, 急性支气管炎 in two
		assertEquals("{Item=普通感冒}", grid.getItemAtPosition(0).toString());
		assertEquals("{Item=流行性感冒}", grid.getItemAtPosition(1).toString());
		assertEquals("{Item=急性支气管炎}", grid.getItemAtPosition(2).toString());
		String[] classes = results.getResources().getStringArray(R.array.feverClass);
		for (int i = 0; i < grid.getCount(); i++) { // every ranked disease opens its own details
			Intent open = clickItem(results, R.id.diagnosis_list, i);
			// A missing extra gives -1, so the assert fails with the sent class as its message.
			int position = open.getIntExtra("itemPosition", -1);
			assertTrue(open.getStringExtra("itemClass"), position >= 0);
			// The sent class must open the feverClass entry at the sent position and be followed
			// there by ';'.
			assertTrue(classes[position].startsWith(open.getStringExtra("itemClass") + ";"));
		}

		// With cf = 1 the same screen shows 39.5 °C in °F: 39.5 × 9/5 + 32 = 103.1, with the
		// huashidu unit and the tw_hr label.
		PrefsUtil.putIntPref(results, "cf", 1);
		// Reuses the doctor screen's intent, replacing its temperature and narrowing the symptoms
		// to position 0.
		intent.putExtra("doctorT", "39.5").putExtra("causeArray", "[0]");
		results = start(DiagnosisResultsActivty.class, intent);
		assertEquals("103.1", text(results, R.id.result_dt));
		assertEquals(results.getString(R.string.huashidu), text(results, R.id.result_dw));
		assertEquals(results.getString(R.string.tw_hr), text(results, R.id.result_zh));
	}

	@Test
	public void noSymptomIsRefused() {
		DoctorActivty doctor = start(DoctorActivty.class, null);
		((TextView) doctor.findViewById(R.id.doctor_temp)).setText("38");
		// With no symptom chosen, the tap starts no screen and a toast gives the reason.
		assertNull(click(doctor, R.id.doctor_ok));
		assertEquals(doctor.getString(R.string.doctor_no_symptom), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void termsDisclaimerAndHelpPagesClose() {
		// Pages and their back-button ids are paired by index.
		Class<?>[] pages = { TeamOfServiceActivity.class, DeclareActivty.class, NotChinaHelp.class };
		int[] backs = { R.id.team_service_back, R.id.declare_back, R.id.not_china_help_back };
		for (int i = 0; i < pages.length; i++) {
			Activity page = start(pages[i].asSubclass(Activity.class), null);
			shown(page.findViewById(backs[i])).performClick();
			assertTrue(page.isFinishing());
		}
	}
}
