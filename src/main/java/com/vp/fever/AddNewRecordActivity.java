/*
 * Lets the user enter one temperature record for the child picked in preferences and upload it to
 * the server. onCreate fills the temperature from the stored "TemperatureS" value when the
 * "isbluthOk" flag is 1, and uses "0" otherwise. It also splits the current time into hour and
 * minute strings. Saving checks the three inputs, finds the child entry through the "isChecked"
 * slot, builds the request parameters and posts them with a response handler that receives this
 * activity. The static helpers take the activity as a parameter and read its package-visible
 * fields, so onCreate must have set hour, minute, recordDate and both edit fields before they run.
 */
package com.vp.fever;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.vp.fever.model.RecordData;
import com.vp.fever.db.MeasurementWriter;
import com.vp.fever.db.RecordDao;
import com.vp.fever.util.HttpClientUtil;
import com.vp.fever.util.PrefsUtil;
import com.vp.fever.view.HeightPickerPopup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
@SuppressWarnings("deprecation")
public class AddNewRecordActivity extends Activity implements OnClickListener {
	
	TextView temperatureText, timeText;
	EditText medicineEdit,measureEdit;
	private ImageView backButton,saveButton;
	private LinearLayout addLayout;
	SimpleDateFormat dateFormat;
	private SimpleDateFormat timeFormat;
	/**
	 * Kept as text: hour and minute are the two-digit pieces of "HH:mm", e.g. "09" and "05", and
	 * are concatenated straight into the upload time and the local record; childInfo holds the
	 * '&'-separated child entry read from preferences.
	 */
	String temperature = "",hour="",minute="",childInfo="";
	private Calendar calendar=null;
	Date recordDate;
	ProgressDialog progressDialog;
	HeightPickerPopup popup;
	RecordDao recordDao;
	MeasurementWriter temperatureDao;
	/**
	 * Read once in onCreate from "TemperatureS"; it may be null when that preference is absent,
	 * which the save check treats like an empty temperature.
	 */
	private String savedTemperature = "";
	private RequestParams params;
	private RequestHandle requestHandle;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.in_shijian:
			// Android calls onCreateDialog only the first time an id is shown and reuses that
			// managed dialog afterwards, so the picker's starting time is taken when it is first
			// opened.
			showDialog(2);
			break;
		case R.id.record_back:
			this.finish();
			break;
		case R.id.sava_record:
			// onCreate sets "0" when the flag is not 1, and "0" passes this check; only a null or
			// empty value stops the save.
			if (temperature == null || temperature.equals("")) {
				Toast.makeText(AddNewRecordActivity.this, R.string.wendu_null,
						Toast.LENGTH_LONG).show();
				return;
			}
			// getText().toString() returns a String, so these checks come down to an emptiness
			// test on the untrimmed text; the trimmed text is what gets sent.
			if (medicineEdit.getText().toString() == null || medicineEdit.getText().toString().equals("")) {
				Toast.makeText(AddNewRecordActivity.this, R.string.yaopin_null,
						Toast.LENGTH_LONG).show();
				return;
			}
			if (measureEdit.getText().toString() == null || measureEdit.getText().toString().equals("")) {
				Toast.makeText(AddNewRecordActivity.this, R.string.cuoshi_null,
						Toast.LENGTH_LONG).show();
				return;
			}else{
				
				// Slots 1 to 4 pick one of four stored child entries; any other value leaves
				// childInfo as it was, which is "" until a lookup succeeds, so the toast below
				// fires.
				int checkedSlot = PrefsUtil.getIntPref(this, "isChecked", -1);
				if (1 == checkedSlot ) {
					childInfo= PrefsUtil.getStringPref(AddNewRecordActivity.this, "badyInfo", null);
				}else if (2 == checkedSlot ) {
					childInfo= PrefsUtil.getStringPref(AddNewRecordActivity.this, "badyInfo2", null);
				}else if (3 == checkedSlot ) {
					childInfo= PrefsUtil.getStringPref(AddNewRecordActivity.this, "badyInfo3", null);
				}else if (4 == checkedSlot ) {
					childInfo= PrefsUtil.getStringPref(AddNewRecordActivity.this, "badyInfo4", null);
				}
				if (childInfo == null || childInfo.equals("")) {
					Toast.makeText(AddNewRecordActivity.this, R.string.child_null_load,
							Toast.LENGTH_LONG).show();
					return;
				}
				
				// The date comes from recordDate and the time from hour and minute, giving text
				// such as "yyyy-MM-dd 09:05:00"; seconds are always zero.
				SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
				String currentDate = dataFormat.format(recordDate);
				
				params = new RequestParams();
				// The child id is the seventh '&'-separated field, so the stored entry needs at
				// least seven fields or split(...)[6] throws.
				params.put("childId",childInfo.split("&")[6]);
				params.put("measuretime",currentDate+" "+hour+":"+minute+":00");
				params.put("childtemperature", temperature);
				// Medicine and measure are joined by '#', the same layout that saveRecordLocally
				// stores as the remark.
				params.put("event", medicineEdit.getText().toString().trim()
								+"#"+measureEdit.getText().toString().trim());
				// The handler is sent what=0 before the post starts; the returned handle is kept
				// in requestHandle.
				handler.sendEmptyMessage(0);
				requestHandle = HttpClientUtil.postAlt("http://203.0.113.10:8080/TemperatureApp/saveChildTemperature.jsp", params,
						new SaveRecordResponseHandler(AddNewRecordActivity.this));
			}
			
			break;
		case R.id.add_new_record_w:
			// Hides the keyboard for both edit fields and drops their focus before the bottom
			// popup opens.
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        mInputMethodManager.hideSoftInputFromWindow(medicineEdit.getWindowToken(), 0); 
	        mInputMethodManager.hideSoftInputFromWindow(measureEdit.getWindowToken(), 0); 
	        medicineEdit.clearFocus();
	        measureEdit.clearFocus();
			// Written before the popup is built, so any reader of "addItemKey" sees 6 while the
			// picker is open.
			PrefsUtil.putIntPref(AddNewRecordActivity.this, "addItemKey", 6);
			popup = new HeightPickerPopup(AddNewRecordActivity.this,popupListener);
			popup.showAtLocation((View) AddNewRecordActivity.this.findViewById(R.id.addbady_layout),
			                  Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}

	private OnClickListener popupListener =new RecordPickerClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_new_record);
		recordDao = new RecordDao(this);
		temperatureDao = new MeasurementWriter(this);
		savedTemperature = PrefsUtil.getStringPref(AddNewRecordActivity.this, "TemperatureS", null);
		timeText = (TextView) findViewById(R.id.in_shijian);
		temperatureText = (TextView) findViewById(R.id.in_tiwen);
		medicineEdit = (EditText) findViewById(R.id.in_yaopinname);
		measureEdit = (EditText) findViewById(R.id.in_cuoshi);
		backButton = (ImageView) findViewById(R.id.record_back);
		saveButton = (ImageView) findViewById(R.id.sava_record);
		addLayout = (LinearLayout) findViewById(R.id.add_new_record_w);
		int bluetoothOk = PrefsUtil.getIntPref(AddNewRecordActivity.this, "isbluthOk", -1);
		if (1 == bluetoothOk) {
			temperatureText.setText(savedTemperature);
			temperature = savedTemperature;
		}else{
			temperatureText.setText("0");
			temperature = "0";
		}
		// The same instant is formatted and split on ':' to get the parts, e.g. 14:05 yields hour
		// "14" and minute "05".
		recordDate = new Date(System.currentTimeMillis());
		timeFormat = new SimpleDateFormat("HH:mm");
		// The slash format is used by saveRecordLocally, which swaps '/' for '-' when it stores
		// the date.
		dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		timeText.setText(timeFormat.format(recordDate));
		hour = timeFormat.format(recordDate).split(":")[0];
		minute = timeFormat.format(recordDate).split(":")[1];
		medicineEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		measureEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		medicineEdit.setSingleLine(false);
		measureEdit.setSingleLine(false);
		medicineEdit.setHorizontallyScrolling(false);
		measureEdit.setHorizontallyScrolling(false);
		timeText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		addLayout.setOnClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 2:
			calendar = Calendar.getInstance();
			dialog = new TimePickerDialog(this, new TimeSetListener(this),
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), false);
			break;
		}
		return dialog;
	}
	
	Handler handler = new ProgressHandler(this);

	RequestHandle loginRequest;

	/**
	 * Uses HttpClientUtil.post rather than postAlt, keeps the handle in loginRequest, and passes
	 * the user name and password on to the response handler.
	 */
	static void requestLogin(AddNewRecordActivity activity, RequestParams params, String userName, String password) {
		activity.loginRequest = HttpClientUtil.post("http://203.0.113.10:8080/TemperatureApp/login.jsp", params,
				new AddRecordLoginResponseHandler(activity, userName, password));
	}

	// Stores the record in the local database for the currently selected child
	static void saveRecordLocally(AddNewRecordActivity activity, String temperature) {
		// Same slot lookup as in onClick, but only a null entry is rejected here. A slot outside 1
		// to 4 leaves info as "", so a record is still saved, and the switch below sets no child
		// id.
		int checkedSlot = PrefsUtil.getIntPref(activity, "isChecked", -1);
		String info = "";
		if (1 == checkedSlot) {
			info = PrefsUtil.getStringPref(activity, "badyInfo", null);
		} else if (2 == checkedSlot) {
			info = PrefsUtil.getStringPref(activity, "badyInfo2", null);
		} else if (3 == checkedSlot) {
			info = PrefsUtil.getStringPref(activity, "badyInfo3", null);
		} else if (4 == checkedSlot) {
			info = PrefsUtil.getStringPref(activity, "badyInfo4", null);
		}
		if (info == null) {
			Toast.makeText(activity, R.string.child_null_load, Toast.LENGTH_LONG).show();
		} else {
			RecordData data = new RecordData();
			data.setTemperature(temperature);
			// minutes as a fraction of an hour, e.g. "14" + ".5"
			String fraction = String.valueOf(Double.parseDouble(activity.minute) / 60.0);
			// Double.toString always yields at least "0.0", so both substrings stay in range.
			// Minute "30" gives 0.5, then ".5", so hours is "14.5". Minute "05" gives 0.0833...,
			// then ".08", so hours is "14.08". Minute "00" gives "14.0".
			if (fraction.length() >= 4) {
				data.setHours(activity.hour + fraction.substring(1, 4));
			} else {
				data.setHours(activity.hour + fraction.substring(1, 3));
			}
			// The stored time looks like "14:05", and the date becomes dash-separated to match the
			// upload format.
			data.setTime(activity.hour + ":" + activity.minute);
			data.setDate(activity.dateFormat.format(activity.recordDate).replace("/", "-"));
			data.setStatus("0");
			// Re-reads the slot's entry to get the id; a slot outside 1 to 4 leaves childId unset.
			switch (checkedSlot) {
			case 1:
				data.setChildId(PrefsUtil.getStringPref(activity, "badyInfo", null).split("&")[6]);
				break;
			case 2:
				data.setChildId(PrefsUtil.getStringPref(activity, "badyInfo2", null).split("&")[6]);
				break;
			case 3:
				data.setChildId(PrefsUtil.getStringPref(activity, "badyInfo3", null).split("&")[6]);
				break;
			case 4:
				data.setChildId(PrefsUtil.getStringPref(activity, "badyInfo4", null).split("&")[6]);
				break;
			default:
				break;
			}
			data.setRemark(activity.medicineEdit.getText().toString().trim()
					+ "#" + activity.measureEdit.getText().toString().trim());
			// Any failure from save is printed and swallowed, so callers cannot tell whether the
			// record was written.
			try {
				activity.temperatureDao.save(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The positive button uses DismissClickListener and the negative one uses
	 * AddRecordCancelListener, both built with this activity.
	 */
	protected final void showConfirmDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.addnr_dialog_title)
				.setMessage(R.string.addnr_dialog_message)
				.setPositiveButton(R.string.btnpositive, new DismissClickListener(this))
				.setNegativeButton(R.string.btnnegative, new AddRecordCancelListener(this)).create()
				.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
