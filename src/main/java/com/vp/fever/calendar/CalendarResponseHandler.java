/*
 * Handles the HTTP reply carrying marked days and installs a new CalendarAdapter on the activity's
 * grid. A failure, an empty or short body, malformed JSON or an unusable day list all fall back to
 * the unmarked adapter. A parsable December entry builds the adapter that highlights its days.
 * Each response appends one single-entry map per month to the activity's monthDataList, which this
 * class never clears, and both callbacks send message 1 to the activity's handler.
 */
package com.vp.fever.calendar;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vp.fever.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CalendarResponseHandler extends AsyncHttpResponseHandler{
	final CalendarActivity activity;

	CalendarResponseHandler(final CalendarActivity activity) {
		this.activity = activity;
	}

	public final void onFailure(final int statusCode, final Throwable error, final String content) {
		super.onFailure(statusCode, error, content);
		Toast.makeText(this.activity,R.string.temp_day_lose, Toast.LENGTH_LONG).show();
		// Here the message goes out before the adapter is rebuilt, whereas onSuccess sends it at
		// the end.
		this.activity.handler.sendEmptyMessage(1);
		this.activity.calendarAdapter = new CalendarAdapter(this.activity, this.activity.getResources(), CalendarActivity.monthOffset,
				this.activity.currentYear, this.activity.currentMonth,
				this.activity.currentDay);
		this.activity.calendarGrid.setAdapter(this.activity.calendarAdapter);
		this.activity.updateHeader(this.activity.monthTextView); // 更新标题
	}
	public final void onSuccess(final int statusCode, final String content) {
		super.onSuccess(statusCode, content);
		// A null body or one of at most six characters is treated as carrying no month data.
		if(content == null || content.length() <= 6){
			this.activity.calendarAdapter = new CalendarAdapter(this.activity, this.activity.getResources(), CalendarActivity.monthOffset,
					this.activity.currentYear, this.activity.currentMonth,
					this.activity.currentDay);
			this.activity.calendarGrid.setAdapter(this.activity.calendarAdapter);
			this.activity.updateHeader(this.activity.monthTextView); // 更新标题
		}else if(content != null && content.length() > 6){
			// The body is expected to be a JSON array, so it is wrapped under a Table key to let
			// JSONObject parse it and getJSONArray read it back.
			String jsons = "{\"Table\":"+content+"}";
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsons.toString());
				JSONArray tableobject = jsonObject.getJSONArray("Table");

				// Each element needs a month string and a dayList array. A missing one throws
				// JSONException, which goes to the outer catch and the unmarked adapter.
				for (int i = 0; i < tableobject.length(); i++) {
					Map<String, JSONArray> map = new HashMap<String, JSONArray>();
					JSONObject entry = (JSONObject) tableobject.opt(i);
					String month = entry.getString("month");
					JSONArray jsonArray = entry.getJSONArray("dayList");

					map.put(month, jsonArray);
					this.activity.monthDataList.add(map);
				}

				for (int i = 0; i < this.activity.monthDataList.size(); i++) {
					try {
						// Only key "12" is looked up. For other entries get returns null, toString
						// throws, and the catch builds the unmarked adapter, until December's
						// entry builds the marked one and ends the loop.
						String days = ((Map) this.activity.monthDataList.get(i)).get("" + 12).toString(); // 取12月
						if (days == null || days.equals("")) {
							this.activity.calendarAdapter = new CalendarAdapter(this.activity, this.activity.getResources(), CalendarActivity.monthOffset,
									this.activity.currentYear, this.activity.currentMonth,
									this.activity.currentDay);
							this.activity.calendarGrid.setAdapter(this.activity.calendarAdapter);
							this.activity.updateHeader(this.activity.monthTextView); // 更新标题
						} else {
							// dayList's toString is JSON text. For example, ["3","15"] loses its
							// brackets, splits into two quoted items, and each has its quotes cut
							// off before parsing, giving 3 and 15. Unquoted numbers such as
							// [3,15], or an empty list, make substring or parseInt throw, which
							// lands in the catch below.
							days = days.substring(1, days.length() - 1);
							String[] dates = days.split(",");
							this.activity.dayData = new int[dates.length];
							for (int j = 0; j < dates.length; j++) {
								this.activity.dayData[j] = Integer.parseInt(dates[j].substring(1, dates[j].length() - 1));
							}
							// dayData becomes the marked days, so getView highlights them in the
							// month that monthOffset selects.
							this.activity.calendarAdapter = new CalendarAdapter(this.activity.dayData, this.activity, this.activity.getResources(),
									CalendarActivity.monthOffset, CalendarActivity.yearOffset, this.activity.currentYear,
									this.activity.currentMonth, this.activity.currentDay);
							this.activity.calendarGrid.setAdapter(this.activity.calendarAdapter);
							this.activity.updateHeader(this.activity.monthTextView); // 更新标题
							break; // a later month's entry must not clear these marks
						}
					} catch (Exception e) {
						e.printStackTrace();
						this.activity.calendarAdapter = new CalendarAdapter(this.activity, this.activity.getResources(), CalendarActivity.monthOffset,
								this.activity.currentYear, this.activity.currentMonth,
								this.activity.currentDay);
						this.activity.calendarGrid.setAdapter(this.activity.calendarAdapter);
						this.activity.updateHeader(this.activity.monthTextView); // 更新标题
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
				this.activity.calendarAdapter = new CalendarAdapter(this.activity, this.activity.getResources(), CalendarActivity.monthOffset,
						this.activity.currentYear, this.activity.currentMonth,
						this.activity.currentDay);
				this.activity.calendarGrid.setAdapter(this.activity.calendarAdapter);
				this.activity.updateHeader(this.activity.monthTextView); // 更新标题
			}
		}
		this.activity.handler.sendEmptyMessage(1);
	}
}
