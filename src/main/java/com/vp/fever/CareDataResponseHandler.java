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

		final String tag = "add==网络数据==" + content;
		final String tag3 = "add==网络数据小小==" + content.length();
		if (content.length() != 6 && content.length() != 34
				&& content.length() != 0) {

			if (content != null && content.length() > 6) {
				final String tableContent = "{\"Table\":" + content + "}";
				final String tag4 = "content = " + tableContent;
				try {
					final JSONObject jsonTemp = new JSONObject(
							tableContent.toString());

					final JSONArray data_json = jsonTemp.getJSONArray("Table");
					final List<Double> list_time = new ArrayList<Double>();
					final List<Double> list_wendu = new ArrayList<Double>();
					final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					final List<Integer> tempList = new ArrayList<Integer>();
					tempList.add(0);
					int count_duandian = 0;

					for (int i = 0; i < data_json.length(); i++) {
						final Map<String, Object> record = new HashMap<String, Object>();

						final JSONObject jsonTemp1 = (JSONObject) data_json
								.opt(i);
						final String time = jsonTemp1.getString("time");

						final String time3 = time.substring(11, 13);
						String time6 = null;
						if (time3.substring(0, 1).equals("0")) {

							time6 = time3.substring(1, time3.length());
						} else {
							time6 = time3;
						}

						// minutes as a fraction of an hour
						final double time7 = Double.parseDouble(time
								.substring(14, 16)) / 60;

						final String time4 = String.valueOf(time7);
						if (time4.length() >= 4) {
							final String time5 = time4.substring(1, 4);
							list_time.add(Double.valueOf(time6 + time5));
						} else {
							final String time5 = time4.substring(1, 3);
							list_time.add(Double.valueOf(time6 + time5));
						}

						final String temp = jsonTemp1.getString("temp");

						list_wendu.add(Double.valueOf(temp));
						final String eventData = jsonTemp1
								.getString("event");

						if (!eventData.equals("")) {

							record.put("time", jsonTemp1.getString("time")
									.substring(11, 16));
							record.put("wendu", jsonTemp1.getString("temp"));
							record.put(
									"yaopin",
									jsonTemp1.getString("event").split(
											"#", -1)[0]);
							record.put(
									"physical_drop",
									(eventData + "#").split(
											"#", -1)[1]);

							list.add(record);
							parent.recordItems.add(record);

						} else {
							record.put("time", jsonTemp1.getString("time")
									.substring(11, 16));
							record.put("wendu", jsonTemp1.getString("temp"));
							record.put("yaopin",
									jsonTemp1.getString("event"));
							parent.recordItems.add(record);
						}

					}

					if (list.size() > 0) {
						CareActivty.showRecordList(parent, list);
					} else {
						CareActivty.showRecordList(parent, null);
					}

					final double[] times = new double[list_time.size()];
					final double[] wendus = new double[list_wendu.size()];


					String tag8;
					for (int i = 0; i < list_time.size(); i++) {

						times[i] = list_time.get(i);
						tag8 = "times[i]===" + times[i];

						// a gap of more than half an hour splits the curve
						if (i > 0 && times[i] - times[i - 1] > 0.5) {
							count_duandian++;

							tempList.add(i);

							final String tag5 = "i===" + list_time.size();
							tag8 = "count_duandian===" + count_duandian;
							final String tag9 = "count_duandian_weizhi(0)===" + tempList.get(0);
							final String tag10 = "count_duandian_weizhi(1)===" + tempList.get(1);
						}
					}


					String tag1 = null;
					for (int j = 0; j < list_wendu.size(); j++) {
						wendus[j] = list_wendu.get(j);
						tag1 = "wendus[i]===" + wendus[j];
						CareActivty.markHighTemp(wendus[j]);
					}


					parent.drawSegmentedChart(times, wendus, count_duandian,
							tempList);

					Toast.makeText(parent, R.string.net_dates,
							Toast.LENGTH_LONG).show();
				} catch (final JSONException e) {

					e.printStackTrace();
				}
			}

		} else if (content.length() == 6) {
			Toast.makeText(parent, R.string.net_dates_today,
					Toast.LENGTH_SHORT).show();
			parent.showEmptyChart();

		} else {

			try {
				final JSONObject data_json_temp1 = new JSONObject(content);
				final String result = data_json_temp1.getString("result");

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
