/*
 * Handles the year request sent at launch and from the menu reset, and marks the shown month with
 * the returned days. The body is wrapped and parsed as in the fling path, but it replaces
 * activity.monthDataList with a new list of single-entry maps keyed by month number, which later
 * flings in the same year read. The key looked up comes from the header month the activity last
 * recorded, so updateHeader must have run before the response arrives. Empty bodies, failures and
 * parse errors close the dialog and call refreshCalendar for an unmarked month.
 */
package com.vp.fever.calendar;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vp.fever.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TempMonthResponseHandler extends AsyncHttpResponseHandler {
    final CalendarActivity activity;

    TempMonthResponseHandler(final CalendarActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onFailure(final int statusCode,
                                final Throwable error,
                                final String content) {
        super.onFailure(statusCode, error, content);
        // Shows the load-failure toast; the month is then redrawn unmarked.
        Toast.makeText(this.activity, R.string.temp_day_lose,
                       Toast.LENGTH_LONG).show();
        this.activity.handler.sendEmptyMessage(1);
        this.activity.refreshCalendar();
    }

    /**
     * 该响应获取数据，采用数据重建日历表
     */
    @Override
    public final void onSuccess(final int statusCode, final String content) {
        super.onSuccess(statusCode, content);
        // 如果获取的对象为空，刷新
        if (content == null || content.length() <= 6) {
            this.activity.handler.sendEmptyMessage(1);
            this.activity.refreshCalendar();
        }
        else if (content != null && content.length() > 6) {
            String data = "{\"Table\":" + content + "}";

            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                JSONArray array = jsonObject.getJSONArray("Table");
                // A fresh list, so months from an earlier year do not stay behind.
                this.activity.monthDataList = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    Map map = new HashMap();
                    JSONObject entry = (JSONObject) array.opt(i);
                    map.put(entry.getString("month"),
                            entry
                                .getJSONArray("dayList"));
                    this.activity.monthDataList.add(map);
                }
                for (int i = 0; i < this.activity.monthDataList.size(); i++) {
                    try {

                        // Maps for other months lack the key, so toString throws and the catch
                        // redraws an unmarked month; only the shown month's map reaches the parse.
                        String days = "";
                        // 如果当年当月,取Bundle传回来的月份
                        if (this.activity.intentYear == Integer
                            .parseInt(this.activity.currentYearText)
                                && this.activity.intentMonth == Integer
                                    .parseInt(this.activity.currentMonthText)) {

                            days =
                                       ((Map) this.activity.monthDataList
                                           .get(i))
                                           .get(
                                                String
                                                    .valueOf(this.activity.intentMonth)).toString();
                        }
                        else {
                            days =
                                       ((Map) this.activity.monthDataList
                                           .get(i))
                                           .get(
                                                String
                                                    .valueOf(this.activity.currentMonthText))
                                           .toString();
                        }

                        if (days == null || days.equals("")) {
                            this.activity.handler.sendEmptyMessage(1);
                            this.activity.refreshCalendar();
                        }
                        else {
                            String daysString =
                                                    days.substring(1,
                                                                   days.length()
                                                                       - 1);
                            // Example: ["3","15"] becomes "3" and "15" after stripping, giving
                            // markedDays {3, 15}.
                            String[] dates = daysString.split(",");
                            int[] markedDays = new int[dates.length];
                            for (int j = 0; j < dates.length; j++) {
                                markedDays[j] =
                                              Integer
                                                  .parseInt(dates[j]
                                                      .substring(1,
                                                                 dates[j]
                                                                     .length()
                                                                     - 1));
                            }

                            // The dialog closes before the grid is rebuilt.
                            this.activity.handler.sendEmptyMessage(1);

                            this.activity.calendarAdapter =
                                                            new CalendarAdapter(
                                                                markedDays,
                                                                this.activity,
                                                                this.activity
                                                                    .getResources(),
                                                                CalendarActivity.monthOffset,
                                                                CalendarActivity.yearOffset,
                                                                this.activity.currentYear,
                                                                this.activity.currentMonth,
                                                                this.activity.currentDay);
                            // Re-fetches the grid and re-attaches its listeners before the marked
                            // adapter is set.
                            this.activity.initGridView();
                            this.activity.calendarGrid
                                .setAdapter(this.activity.calendarAdapter);
                            this.activity
                                .updateHeader(this.activity.monthTextView);

                            if (this.activity.intentYear == Integer
                                .parseInt(this.activity.currentYearText)
                                    && this.activity.intentMonth == Integer
                                        .parseInt(this.activity.currentMonthText)) {
                            }
                            break; // a later month's entry must not clear these marks

                        }

                    }
                    catch (Exception ex) {
                        // Each non-matching entry lands here, so the dialog-close message and
                        // unmarked redraw can repeat before a matching entry marks the month.
                        ex.printStackTrace();
                        this.activity.handler.sendEmptyMessage(1);
                        this.activity.refreshCalendar();
                    }
                }

            }
            catch (JSONException e) {

                e.printStackTrace();
                this.activity.handler.sendEmptyMessage(1);
                this.activity.refreshCalendar();
            }

        }
    }
}
