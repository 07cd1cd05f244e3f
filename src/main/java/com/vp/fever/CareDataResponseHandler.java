/*
 * Handles the HTTP reply carrying one day's temperature readings for the care screen. A JSON-array
 * body becomes a list of decimal-hour times, temperatures and per-reading records. The records go
 * to parent.recordItems and showRecordList, each temperature goes to markHighTemp, and the two
 * series go to drawSegmentedChart together with the indices where the curve splits. Bodies of
 * certain short lengths show only a message and an empty chart. A failed request also shows an
 * empty chart, then sends a new login built from the stored credentials and the device id.
 */
package com.vp.fever;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.vp.fever.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CareDataResponseHandler extends AsyncHttpResponseHandler {
	final CareActivty parent;

	CareDataResponseHandler(final CareActivty parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(final int statusCode, final Throwable error,
			final String content) {
		super.onFailure(statusCode, error, content);
		Toast.makeText(parent, R.string.net_dates_null, Toast.LENGTH_LONG)
				.show();

		parent.showEmptyChart();

		// The credentials are read from the "username" and "password" preferences, which
		// LoginResponseHandler writes after a successful login; null is the default.
		final String userName = PrefsUtil.getStringPref(parent, "username",
				null);
		final String passWord = PrefsUtil.getStringPref(parent, "password",
				null);
		final TelephonyManager telephonyManager = (TelephonyManager) parent
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String tempImei = telephonyManager.getDeviceId();

		final RequestParams requestParams = new RequestParams();
		requestParams.add("account", userName);
		requestParams.add("password", passWord);
		requestParams.add("device", "android");
		requestParams.add("deviceid", tempImei);

		CareActivty.login(parent, requestParams, userName, passWord);

	}

	@Override
	public void onSuccess(final int statusCode, final String content) {
		super.onSuccess(statusCode, content);

		// The body's length picks the path: exactly 6 characters shows the net_dates_today message
		// with an empty chart, 0 or 34 characters are read as a JSON object with a "result" field,
		// and any other length is parsed as the array of readings.
		if (content.length() != 6 && content.length() != 34
				&& content.length() != 0) {

			if (content != null && content.length() > 6) {
				// The body is a bare JSON array, so it is wrapped as {"Table": ...} so that it can
				// be read with JSONObject.getJSONArray.
				final String tableContent = "{\"Table\":" + content + "}";
				try {
					final JSONObject jsonTemp = new JSONObject(
							tableContent.toString());

					final JSONArray data_json = jsonTemp.getJSONArray("Table");
					final List<Double> list_time = new ArrayList<Double>();
					final List<Double> list_wendu = new ArrayList<Double>();
					final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					// tempList holds the start index of each curve segment and is seeded with 0
					// for the first segment; count_duandian counts the segments after the first.
					final List<Integer> tempList = new ArrayList<Integer>();
					tempList.add(0);
					int count_duandian = 0;

					for (int i = 0; i < data_json.length(); i++) {
						final Map<String, Object> record = new HashMap<String, Object>();

						final JSONObject entry = (JSONObject) data_json
								.opt(i);
						final String time = entry.getString("time");

						// Times are read by character position: 11–12 are the hour and 14–15 the
						// minutes, as in a "yyyy-MM-dd HH:mm" layout; a leading zero is dropped
						// from the hour.
						final String hourText = time.substring(11, 13);
						String hour = null;
						if (hourText.substring(0, 1).equals("0")) {

							hour = hourText.substring(1, hourText.length());
						} else {
							hour = hourText;
						}

						// minutes as a fraction of an hour
						final double minuteFraction = Double.parseDouble(time
								.substring(14, 16)) / 60;

						// The fraction's text, from the decimal point on, is cut to at most two
						// digits and joined to the hour. For example, "08:45" gives "0.75", then
						// ".75", then 8.75; "08:30" gives "0.5", then ".5", then 8.5; "08:20"
						// gives 8.33 and "08:00" gives 8.0.
						final String fractionText = String.valueOf(minuteFraction);
						if (fractionText.length() >= 4) {
							final String fractionDigits = fractionText.substring(1, 4);
							list_time.add(Double.valueOf(hour + fractionDigits));
						} else {
							final String fractionDigits = fractionText.substring(1, 3);
							list_time.add(Double.valueOf(hour + fractionDigits));
						}

						final String temp = entry.getString("temp");

						list_wendu.add(Double.valueOf(temp));
						final String eventData = entry
								.getString("event");

						// An event is split at its first '#': the part before goes to "yaopin" and
						// the part after goes to "physical_drop". Appending "#" guarantees that
						// index 1 exists, so "X" yields "X" and "", while "A#B" yields "A" and
						// "B".
						if (!eventData.equals("")) {

							record.put("time", entry.getString("time")
									.substring(11, 16));
							record.put("wendu", entry.getString("temp"));
							record.put(
									"yaopin",
									entry.getString("event").split(
											"#", -1)[0]);
							record.put(
									"physical_drop",
									(eventData + "#").split(
											"#", -1)[1]);

							list.add(record);
							parent.recordItems.add(record);

						} else {
							record.put("time", entry.getString("time")
									.substring(11, 16));
							record.put("wendu", entry.getString("temp"));
							record.put("yaopin",
									entry.getString("event"));
							parent.recordItems.add(record);
						}

					}

					// showRecordList receives null, not an empty list, when no reading carries an
					// event.
					if (list.size() > 0) {
						CareActivty.showRecordList(parent, list);
					} else {
						CareActivty.showRecordList(parent, null);
					}

					final double[] times = new double[list_time.size()];
					final double[] wendus = new double[list_wendu.size()];


					for (int i = 0; i < list_time.size(); i++) {

						times[i] = list_time.get(i);

						// a gap of more than half an hour splits the curve
						if (i > 0 && times[i] - times[i - 1] > 0.5) {
							// Worked example: for times 8.0, 8.25 and 9.0, only 9.0 − 8.25 = 0.75
							// exceeds 0.5, so tempList becomes [0, 2] and count_duandian becomes
							// 1. A time that goes backwards never splits the curve.
							count_duandian++;

							tempList.add(i);
						}
					}


					for (int j = 0; j < list_wendu.size(); j++) {
						wendus[j] = list_wendu.get(j);
						// markHighTemp is static on CareActivty and receives every temperature in
						// reading order.
						CareActivty.markHighTemp(wendus[j]);
					}


					parent.drawSegmentedChart(times, wendus, count_duandian,
							tempList);

					Toast.makeText(parent, R.string.net_dates,
							Toast.LENGTH_LONG).show();
				} catch (final JSONException e) {

					// Only JSONException is caught here; after it is logged, the chart is not
					// drawn and the success message is not shown.
					e.printStackTrace();
				}
			}

		} else if (content.length() == 6) {
			Toast.makeText(parent, R.string.net_dates_today,
					Toast.LENGTH_SHORT).show();
			parent.showEmptyChart();

		} else {

			try {
				// A "ChildIdNotExisted" result gets its own message, and any other result gets the
				// generic one; both end with an empty chart. An empty body makes the JSONObject
				// constructor throw, and that is caught and only logged.
				final JSONObject resultJson = new JSONObject(content);
				final String result = resultJson.getString("result");

				if (result.equals("ChildIdNotExisted")) {
					Toast.makeText(
							parent,
							R.string.child_null_care,
							Toast.LENGTH_LONG).show();
					parent.showEmptyChart();
				} else {
					Toast.makeText(parent, R.string.net_dates_null,
							Toast.LENGTH_SHORT).show();
					parent.showEmptyChart();
				}

			} catch (final Exception e) {
				e.printStackTrace();

			}


		}
	}
}
