/*
 * Handles the year request sent when a forward fling crosses into a new year, and rebuilds the
 * calendar from its answer. The body, a JSON array of objects with month and dayList, is wrapped
 * as {"Table": ...} so JSONObject can parse it. Each element is appended to activity.monthDataList
 * as a single-entry map, and later flings within that year serve their months from it. Only month
 * "1" is marked, and every failure path falls back to an unmarked calendar at
 * CalendarActivity.monthOffset. Message 1 to the activity's handler closes the dialog opened
 * before the request.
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

final class FallbackTempMonthResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Activity whose adapter, grid, header and cached month list this handler rewrites.
     */
    final CalendarActivity activity;

    FallbackTempMonthResponseHandler(
        final CalendarActivity activity) {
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
        // Shows the load-failure toast, closes the dialog and draws the month unmarked;
        // monthDataList stays empty because the fling cleared it before the request.
        Toast.makeText(this.activity, R.string.temp_day_lose,
                       Toast.LENGTH_LONG).show();
        this.activity.handler.sendEmptyMessage(1);
        this.activity.calendarAdapter =
                                        new CalendarAdapter(
                                            this.activity,
                                            this.activity.getResources(),
                                            CalendarActivity.monthOffset,
                                            this.activity.currentYear,
                                            this.activity.currentMonth,
                                            this.activity.currentDay);
        this.activity.calendarGrid.setAdapter(this.activity.calendarAdapter);
        this.activity.updateHeader(this.activity.monthTextView);

    }

    /**
     * 该响应获取数据，采用数据重建日历表
     */
    @Override
    public final void onSuccess(final int statusCode, final String content) {
        super.onSuccess(statusCode, content);
        // 如果获取的对象为空，刷新
        if (content == null || content.length() <= 6) {

            // Bodies of six characters or fewer count as having no data.
            this.activity.calendarAdapter =
                                            new CalendarAdapter(
                                                this.activity,
                                                this.activity.getResources(),
                                                CalendarActivity.monthOffset,
                                                this.activity.currentYear,
                                                this.activity.currentMonth,
                                                this.activity.currentDay);
            this.activity.calendarGrid
                .setAdapter(this.activity.calendarAdapter);
            this.activity.updateHeader(this.activity.monthTextView);

        }
        else if (content != null && content.length() > 6) {
            // Wrapping lets a top-level array be read through JSONObject.getJSONArray.
            String data = "{\"Table\":" + content + "}";

            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                JSONArray array = jsonObject.getJSONArray("Table");
                for (int i = 0; i < array.length(); i++) {
                    // Appended, not replaced, because the fling that started this request has
                    // already cleared the list.
                    Map map = new HashMap();
                    JSONObject entry = (JSONObject) array.opt(i);
                    map.put(entry.getString("month"),
                            entry
                                .getJSONArray("dayList"));
                    this.activity.monthDataList.add(map);
                }
                for (int i = 0; i < this.activity.monthDataList.size(); i++) {
                    try {

                        // Only the map for month "1" has this key; the others return null, so
                        // toString throws and the catch redraws the unmarked calendar before the
                        // loop moves on.
                        String days =
                                      ((Map) this.activity.monthDataList
                                          .get(i)).get(
                                                       String
                                                           .valueOf(1))
                                          .toString();

                        if (days == null || days.equals("")) {

                            this.activity.calendarAdapter =
                                                            new CalendarAdapter(
                                                                this.activity,
                                                                this.activity
                                                                    .getResources(),
                                                                CalendarActivity.monthOffset,
                                                                this.activity.currentYear,
                                                                this.activity.currentMonth,
                                                                this.activity.currentDay);
                            this.activity.calendarGrid
                                .setAdapter(this.activity.calendarAdapter);
                            this.activity
                                .updateHeader(this.activity.monthTextView);

                        }
                        else {
                            // Example: a dayList rendered as ["3","15"] loses its brackets, then
                            // each item loses its first and last character, giving dayData {3,
                            // 15}.
                            String daysString =
                                                    days.substring(1,
                                                                   days.length()
                                                                       - 1);
                            String[] dates = daysString.split(",");
                            this.activity.dayData = new int[dates.length];
                            for (int j = 0; j < dates.length; j++) {
                                this.activity.dayData[j] =
                                                           Integer
                                                               .parseInt(dates[j]
                                                                   .substring(1,
                                                                              dates[j]
                                                                                  .length()
                                                                                  - 1));
                            }

                            // Marked adapter for the same monthOffset, with yearOffset as the
                            // activity holds it.
                            this.activity.calendarAdapter =
                                                            new CalendarAdapter(
                                                                this.activity.dayData,
                                                                this.activity,
                                                                this.activity
                                                                    .getResources(),
                                                                CalendarActivity.monthOffset,
                                                                CalendarActivity.yearOffset,
                                                                this.activity.currentYear,
                                                                this.activity.currentMonth,
                                                                this.activity.currentDay);
                            this.activity.calendarGrid
                                .setAdapter(this.activity.calendarAdapter);
                            this.activity
                                .updateHeader(this.activity.monthTextView);
                            break; // a later month's entry must not clear these marks
                        }

                    }
                    catch (Exception ex) {

                        ex.printStackTrace();
                        // A non-matching or unparsable entry leaves an unmarked month; a later
                        // matching entry can still replace it.
                        this.activity.calendarAdapter =
                                                        new CalendarAdapter(
                                                            this.activity,
                                                            this.activity
                                                                .getResources(),
                                                            CalendarActivity.monthOffset,
                                                            this.activity.currentYear,
                                                            this.activity.currentMonth,
                                                            this.activity.currentDay);
                        this.activity.calendarGrid
                            .setAdapter(this.activity.calendarAdapter);
                        this.activity
                            .updateHeader(this.activity.monthTextView);
                    }
                }

            }
            catch (JSONException e) {

                // Malformed JSON leaves monthDataList with whatever was appended before the error
                // and shows the month unmarked.
                e.printStackTrace();
                this.activity.calendarAdapter =
                                                new CalendarAdapter(
                                                    this.activity,
                                                    this.activity
                                                        .getResources(),
                                                    CalendarActivity.monthOffset,
                                                    this.activity.currentYear,
                                                    this.activity.currentMonth,
                                                    this.activity.currentDay);
                this.activity.calendarGrid
                    .setAdapter(this.activity.calendarAdapter);
                this.activity.updateHeader(this.activity.monthTextView);
            }

        }
        // Runs after every success branch, so the dialog closes once whether or not anything was
        // marked.
        this.activity.handler.sendEmptyMessage(1);
    }
}
