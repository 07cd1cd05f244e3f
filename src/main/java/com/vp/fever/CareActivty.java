/*
 * Shows one child's body-temperature log for a single day: a line chart of temperature against
 * hour and a list of medicine and physical-cooling records. The activity keeps the selected day in
 * year, month and day plus zero-padded monthStr and dayStr. It reads the selected child from
 * preferences, then calls loadTemperatureData and loadRecords against local stores. If the local
 * temperature query fails or returns nothing and the user is logged in, requestTemperatures asks
 * the server. DeviceUtil.highTempFlag is shared static state: it must be set during a load before
 * the chart is built, because it widens the Y range, and it is cleared afterwards.
 */
package com.vp.fever;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.kakao.story.KakaoStory;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.vp.fever.model.HealthRecord;
import com.vp.fever.model.RecordData;
import com.vp.fever.db.MeasurementWriter;
import com.vp.fever.db.RecordDao;
import com.vp.fever.calendar.CalendarActivity;
import com.vp.fever.util.HttpClientUtil;
import com.vp.fever.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.achartengine.GraphicalView;
import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer.FillOutsideLine;

public class CareActivty extends Activity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Single series used only by showEmptyChart. drawSegmentedChart builds its own unnamed series
	 * instead.
	 */
	private XYSeries totalSeries;
	/**
	 * Rebuilt on every draw, so each redraw replaces the previous chart data and never merges with
	 * it.
	 */
	private XYMultipleSeriesDataset dataset;
	XYMultipleSeriesRenderer chartRenderer;
	Context appContext;
	LineChart lineChart;

	PopupWindow firstPopup, secondPopup, thirdPopup;

	private int smallDpSize;
	private int largeDpSize;

	private static int dp(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Adds one temperature series renderer and reapplies the shared chart styling to the given
	 * multi-renderer, then returns the same object. drawSegmentedChart calls it once per segment
	 * so that every XYSeries in the dataset has a matching series renderer. Each call also resets
	 * pan/zoom limits, label counts and colours to the same values.
	 */
	private XYMultipleSeriesRenderer applyRendererStyle(
			XYMultipleSeriesRenderer renderer) {

		// 平移和缩放范围
		if (DeviceUtil.screenInches > 9 && DeviceUtil.highTempFlag == 1) {
			// The limits array is {minX, maxX, minY, maxY}. The X range covers hours 0 to 24. Y
			// stops at 43 °C unless a large screen shows a reading above 43, in which case it goes
			// up to 99.
			renderer.setPanLimits(new double[] { 0, 24, 32, 99 });
			renderer.setZoomLimits(new double[] { 0, 24, 32, 99 });
		} else {
			renderer.setPanLimits(new double[] { 0, 24, 32, 43 });
			renderer.setZoomLimits(new double[] { 0, 24, 32, 43 });
		}
		renderer.setZoomRate(1.1f);

		XYSeriesRenderer temperatureRenderer = new XYSeriesRenderer();
		temperatureRenderer
				.setColor(getResources().getColor(R.color.orangered));
		temperatureRenderer.setPointStyle(PointStyle.CIRCLE);
		temperatureRenderer.setFillPoints(true);

		temperatureRenderer.setChartValuesSpacing(10);
		temperatureRenderer.setChartValuesTextSize(25);
		renderer.addSeriesRenderer(temperatureRenderer);
		// x轴显示的刻度数
		renderer.setXLabels(10);
		// 图表标题文字大小
		renderer.setChartTitleTextSize(50);

		// 参数一要注意字体名，参数二是加粗。
		renderer.setTextTypeface("sans_serif", Typeface.BOLD);
		if (DeviceUtil.screenInches > 9 && DeviceUtil.highTempFlag == 1) {
			renderer.setYLabels(36);
			renderer.setLabelsTextSize(14);
			renderer.setPointSize(3);
		} else {
			renderer.setYLabels(11);
			renderer.setLabelsTextSize(25);
			renderer.setPointSize(5);
		}
		renderer.setAxisTitleTextSize(15);
		renderer.setLegendTextSize(15);

		renderer.setXLabelsColor(getResources().getColor(R.color.orangered));
		renderer.setYLabelsColor(0,
				getResources().getColor(R.color.orangered));
		renderer.setMarginsColor(getResources().getColor(R.color.care_chart_color));
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(getResources().getColor(R.color.care_chart_color));

		// Runs over every series renderer present at the time of the call, not just the one added
		// above. Each one gets a BOUNDS_ALL fill in the car_color resource.
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer ren = (XYSeriesRenderer) renderer
					.getSeriesRendererAt(i);
			FillOutsideLine fill = new FillOutsideLine(
					FillOutsideLine.Type.BOUNDS_ALL);
			fill.setColor(getResources().getColor(R.color.car_color));
			ren.addFillOutsideLine(fill);
		}

		return renderer;
	}

	private String chartTitle = "\u6e29\u5ea6\u66f2\u7ebf\uff08\u2103/h\uff09";

	ListView recordList;
	SimpleAdapter recordAdapter;

	private int selectedIndex = -1;

	List recordItems = new ArrayList();
	
	private Map recordMap = new HashMap();

	int[] xPoints = new int[100];
	int[] yPoints = new int[100];
	double[] timeValues = new double[500];
	double[] temperatureValues = new double[500];

	/**
	 * Lists the day's health records from RecordDao. The date key uses slashes and zero-padded
	 * parts, such as year/03/05, unlike the hyphenated key used for temperatures. Each
	 * HealthRecord becomes a map whose keys match the from-array of the SimpleAdapter. On an empty
	 * result the list is still given a new, empty adapter, so the previous day's rows are cleared.
	 * Exceptions are printed and the old adapter stays.
	 */
	final void loadRecords() {
		recordDao = new RecordDao(this);
		List records = new ArrayList();
		try {
			List infos = recordDao.queryByDate(year + "/" + monthStr + "/" + dayStr,
					childId);
			int info_size = infos.size();

			if (info_size != 0) {
				for (int i = 0; i < info_size; i++) {
					Map map4Records = new HashMap();
					HealthRecord healthRecord = (HealthRecord) infos.get(i);
					map4Records.put("time", healthRecord.getTime());
					map4Records.put("wendu", healthRecord.getTemperature());
					map4Records.put("yaopin", healthRecord.getMedicine());
					map4Records.put("physical_drop", healthRecord.getPhysicalDrop());
					records.add(map4Records);
				}

			}

			recordAdapter = new SimpleAdapter(this, records,
					R.layout.care_list_recrod_item, new String[] { "time",
							"wendu", "yaopin", "physical_drop" }, new int[] {
							R.id.add_record_time, R.id.care_wendu,
							R.id.yaopin, R.id.physical_drop });
			recordAdapter.notifyDataSetChanged();

			recordList.setAdapter(recordAdapter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Sends the login POST asynchronously and stores the handle in loginRh. The result is handled
	 * by LoginResponseHandler with the activity, user name and password.
	 */
	static void login(CareActivty activity, RequestParams params,
			String userName, String password) {
		activity.loginRh = HttpClientUtil.post(
				"http://203.0.113.10:8080/TemperatureApp/login.jsp",
				params, new LoginResponseHandler(activity, userName, password));
	}

	/**
	 * Binds an externally built list of row maps to recordList with the same column mapping as
	 * loadRecords. When the list is empty, a toast is shown and one null entry is added before
	 * binding.
	 */
	static void showRecordList(CareActivty activity, List list) {
		try {
			// 没有数据时提示，并放入一个空项
			if (list.size() == 0 || list == null) {
				Toast.makeText(activity, R.string.dates_null,
						Toast.LENGTH_LONG).show();
				list.add(null);
			}
			activity.recordAdapter = new SimpleAdapter(activity, list,
					R.layout.care_list_recrod_item, new String[] { "time",
							"wendu", "yaopin", "physical_drop" }, new int[] {
							R.id.add_record_time, R.id.care_wendu,
							R.id.yaopin, R.id.physical_drop });
			activity.recordAdapter.notifyDataSetChanged();
			activity.recordList.setAdapter(activity.recordAdapter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets the fixed chart axes: X from 0 to 24 hours with 24 labels, and Y from 32 up to
	 * maxYValue. Callers must run it after applyRendererStyle, because it overrides that method's
	 * X label count of 10 and its margins.
	 */
	private static void setupChartAxes(XYMultipleSeriesRenderer renderer,
			String xTitle, String yTitle, double maxYValue,
			int axesColor, int labelTextColor) {

		// The margins are top, left, bottom and right, in pixels.
		int[] margins = { 22, 50, 10, 20 };

		renderer.setMargins(margins);

		// This overrides the caller's maxYValue so that the Y axis matches the 99 pan/zoom limit
		// set for large screens with a reading above 43.
		if (DeviceUtil.screenInches > 9 && DeviceUtil.highTempFlag == 1) {
			maxYValue = 99;
		}

		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);

		renderer.setXAxisMin(0);
		renderer.setXAxisMax(24);
		renderer.setYAxisMin(32);
		renderer.setYAxisMax(maxYValue);

		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelTextColor);

		renderer.setShowGrid(true);
		// x轴显示的刻度数
		renderer.setXLabels(24);
		if (DeviceUtil.screenInches > 9 && DeviceUtil.highTempFlag == 1) {
			renderer.setYLabels(36);
		} else {
			renderer.setYLabels(11);
		}
		// 设置 y轴坐标的显示位置
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setShowLegend(false);
		// Panning and zooming are horizontal only, so the temperature scale stays fixed while the
		// user moves along the hours.
		renderer.setPanEnabled(true, false);
		renderer.setZoomEnabled(true, false);
	}

	private RequestParams rp;
	private RequestHandle rh;

	/**
	 * Fallback used when the local store has no temperatures for the day. It posts the child id
	 * and the date to the server; CareDataResponseHandler receives the reply.
	 */
	final void requestTemperatures() {
		rp = new RequestParams();
		rp.put("childid", childId);
		// This date is hyphenated and not zero-padded (month 3 is sent as 3). It is built from the
		// int fields, not from monthStr and dayStr.
		rp.put("date", year + "-" + month + "-" + day);
		rh = HttpClientUtil.postAlt(
				"http://203.0.113.10:8080/TemperatureApp/getChildDateTemp.jsp",
				rp, new CareDataResponseHandler(this));
		// The request is asynchronous, so this runs before any reply arrives and clears any flag
		// left by the previous load.
		DeviceUtil.highTempFlag = 0;
	}

	/**
	 * Raises the shared large-range flag for any reading above 43. It never clears the flag; the
	 * load methods reset it.
	 */
	static void markHighTemp(double value) {
		if (value > 43)
			DeviceUtil.highTempFlag = 1;
	}

	/**
	 * These lists hold at most one array each, at index 0: the current temperatures and hour
	 * values. The chart builders read element 0 of both at the same index, so the two arrays must
	 * have the same length.
	 */
	List temperatureSeries = new ArrayList();
	List timeSeries = new ArrayList();

	private RecordDao recordDao;
	private MeasurementWriter temperatureDao;

	/**
	 * Taken from field 6 of the '&'-separated child info string. It is empty when no child is
	 * selected, and it is the key for the local queries and the server request.
	 */
	private String childId = "";

	/**
	 * childInfo is read from the badyInfo preference chosen by isChecked. It can be null when that
	 * preference is missing.
	 */
	private String pendingText = "", childInfo = "";
	private Calendar cal = null;

	/**
	 * This is the selected day, with month counted from 1. It starts at today in onCreate and is
	 * changed by the day buttons, the today button and the calendar preferences in onResume.
	 */
	int year = 0, month = 0, day = 0;

	/**
	 * Two-character forms of month and day (5 becomes "05"), used in the local database date keys
	 * and in the date label.
	 */
	String monthStr = "", dayStr = "";

	/**
	 * Loads the day's temperature readings from MeasurementWriter and draws them as a segmented
	 * line. It sets loadFailed when there is no data or an exception occurs; the callers use that
	 * to decide on a server request. highTempFlag is cleared on entry, raised by markHighTemp
	 * before drawing, and cleared again on every exit, so it only affects this one draw.
	 */
	final void loadTemperatureData() {
		DeviceUtil.highTempFlag = 0;
		temperatureDao = new MeasurementWriter(this);
		// This runs outside the try. A childInfo with fewer than seven '&'-separated fields throws
		// out of the method before loadFailed is set.
		String string = "从数据库获取，宝贝为" + childInfo.split("&")[0] + " id="
				+ childInfo.split("&")[6];
		try {
			List infos = temperatureDao.queryByDate(year + "-" + monthStr + "-" + dayStr,
					childId);
			// A non-empty result is treated as success even if drawing later throws. In that case
			// the catch sets loadFailed back to true.
			if (infos.size() != 0) {
				loadFailed = false;
				int count = 0;

				List timeList = new ArrayList();
				List wdList = new ArrayList();
				ArrayList count_duandian_weizhi = new ArrayList();

				// 添加第一个点
				count_duandian_weizhi.add(0);

				// Collects hour values and temperatures in query order and appends a row map per
				// reading to recordItems. Nothing in this class clears recordItems, so repeated
				// loads add to it.
				for (int i = 0; i < infos.size(); i++) {
					Map itemMap = new HashMap();
					RecordData recordData_info = (RecordData) infos.get(i);
					timeList.add(recordData_info.getHours());
					wdList.add(recordData_info.getTemperature());
					itemMap.put("time", recordData_info.getTime());
					itemMap.put("wendu", recordData_info.getTemperature());
					itemMap.put("yaopin", recordData_info.getRemark());
					recordItems.add(itemMap);
				}
				double[] times = new double[timeList.size()];
				double[] wendus = new double[wdList.size()];
				// Readings more than half an hour apart start a new segment, and the index of the
				// first reading after each gap is recorded. Example: hours 1.0, 1.2, 3.0, 3.1 give
				// a gap at index 2 (3.0 - 1.2 = 1.8), so count is 1 and the start list is [0, 2].
				for (int i = 0; i < timeList.size(); i++) {
					times[i] = ((Double) timeList.get(i)).doubleValue();
					if (i > 0 && times[i] - times[i - 1] > 0.5) {
						count++;
						// 添加断点位置
						count_duandian_weizhi.add(i);
					}
				}
				// Every temperature is checked before drawSegmentedChart runs, so the axis and
				// renderer setup there see the final flag value.
				for (int i = 0; i < wdList.size(); i++) {
					wendus[i] = ((Double) wdList.get(i)).doubleValue();
					markHighTemp(wendus[i]);
				}

				PrefsUtil.putIntPref(this, "flag", 1);

				drawSegmentedChart(times, wendus, count, count_duandian_weizhi);

			} else {
				// An empty day still redraws, so the previous day's curve does not stay on screen.
				showEmptyChart();
				loadFailed = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			loadFailed = true;
			DeviceUtil.highTempFlag = 0;
		}

		DeviceUtil.highTempFlag = 0;
	}

	/**
	 * Closes each popup that is showing and drops its reference. A second call does nothing
	 * because all three fields are then null.
	 */
	static void dismissPopups(CareActivty activity) {
		if (activity.firstPopup != null) {
			if (activity.firstPopup.isShowing()) {
				activity.firstPopup.dismiss();
			}
			activity.firstPopup = null;
		}
		if (activity.secondPopup != null) {
			if (activity.secondPopup.isShowing()) {
				activity.secondPopup.dismiss();
			}
			activity.secondPopup = null;
		}
		if (activity.thirdPopup != null) {
			if (activity.thirdPopup.isShowing()) {
				activity.thirdPopup.dismiss();
			}
			activity.thirdPopup = null;
		}
	}

	/**
	 * Draws the chart frame with no visible data. A fresh renderer is styled the same way as for
	 * real data, but with a red line filled below, and the GraphicalView in line_chart is
	 * replaced.
	 */
	final void showEmptyChart() {

		// 该Activity的上下文
		appContext = getApplicationContext();

		plotLayout = (LinearLayout) findViewById(R.id.line_chart);

		totalSeries = new XYSeries(getString(R.string.care_totall_title));
		totalSeries.clear();

		temperatureSeries.clear();
		// The two placeholder points are at hour -5, temperature 0. That is outside the 0–24 by
		// 32+ axis window, so only the empty grid shows.
		double[] datas = { 0, 0 };
		temperatureSeries.add(datas);
		
		dataset = new XYMultipleSeriesDataset();

		timeSeries.clear();
		double[] times = { -5, -5 };
		timeSeries.add(times);
		for (int f = 0; f < ((double[]) timeSeries.get(0)).length; f++) {
			totalSeries.add(((double[]) timeSeries.get(0))[f],
					((double[]) temperatureSeries.get(0))[f]);
		}
		dataset.addSeries(totalSeries);

		int color = getResources().getColor(R.color.car_color);
		PointStyle style = PointStyle.CIRCLE;

		XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();
		multipleSeriesRenderer.setClickEnabled(true);
		// With click detection on, a tap within 30 pixels of a point counts as selecting it.
		multipleSeriesRenderer.setSelectableBuffer(30);

		// 平移和缩放范围
		if (DeviceUtil.screenInches > 9 && DeviceUtil.highTempFlag == 1) {
			multipleSeriesRenderer.setPanLimits(new double[] { 0, 24, 32, 99 });
			multipleSeriesRenderer
					.setZoomLimits(new double[] { 0, 24, 32, 99 });
		} else {
			multipleSeriesRenderer
					.setPanLimits(new double[] { 0, 24, 32, 43 });
			multipleSeriesRenderer
					.setZoomLimits(new double[] { 0, 24, 32, 43 });
		}
		multipleSeriesRenderer.setZoomRate(1.1f);
		XYSeriesRenderer temperatureRenderer = new XYSeriesRenderer();
		temperatureRenderer.setColor(color);
		temperatureRenderer.setPointStyle(style);
		// 是否填充点--设置后为单点，圆形
		temperatureRenderer.setFillPoints(true);

		temperatureRenderer.setChartValuesSpacing(10);
		temperatureRenderer.setChartValuesTextSize(25);
		
		
		multipleSeriesRenderer.addSeriesRenderer(temperatureRenderer);
		// x轴显示的刻度数
		multipleSeriesRenderer.setXLabels(10);
		// 图表标题文字大小
		multipleSeriesRenderer.setChartTitleTextSize(50);

		// 参数一要注意字体名，参数二是加粗。
		multipleSeriesRenderer.setTextTypeface("sans_serif", Typeface.BOLD);
		multipleSeriesRenderer.setAxisTitleTextSize(15);
		multipleSeriesRenderer.setLegendTextSize(15);

		if (DeviceUtil.screenInches > 9 && DeviceUtil.highTempFlag == 1) {
			multipleSeriesRenderer.setYLabels(36);
			multipleSeriesRenderer.setPointSize(3);
			multipleSeriesRenderer.setLabelsTextSize(14);
		} else {
			multipleSeriesRenderer.setYLabels(11);
			multipleSeriesRenderer.setPointSize(5);
			multipleSeriesRenderer.setLabelsTextSize(25);
		}

		multipleSeriesRenderer.setXLabelsColor(getResources().getColor(
				R.color.orangered));
		multipleSeriesRenderer.setYLabelsColor(0, getResources().getColor(
				R.color.orangered));
		multipleSeriesRenderer.setMarginsColor(getResources().getColor(
				R.color.care_chart_color));
		multipleSeriesRenderer.setApplyBackgroundColor(true);
		multipleSeriesRenderer.setBackgroundColor(getResources().getColor(
				R.color.care_chart_color));

		XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) multipleSeriesRenderer
				.getSeriesRendererAt(0);
		// 显示与series相对应的线条后方的区域
		seriesRenderer.setFillBelowLine(true);
		seriesRenderer.setFillBelowLineColor(getResources().getColor(
				R.color.car_color));
		seriesRenderer.setLineWidth(3.5f);
		seriesRenderer.setColor(Color.RED);
		seriesRenderer.setPointStyle(style);

		chartRenderer = multipleSeriesRenderer;
		// Called after the style setup so that its 24 X labels and its margins replace the earlier
		// values.
		setupChartAxes(
				chartRenderer,
				getResources().getString(R.string.caretime),
				getResources().getString(R.string.caretemperature),
				43,
				getResources().getColor(R.color.Orange),
				getResources()
						.getColor(R.color.Orange));

		lineChart = new LineChart(dataset, chartRenderer);
		// 去除视图的所有子视图
		plotLayout.removeAllViewsInLayout();
		chartView = new GraphicalView(appContext, lineChart);
		if (lineChart != null) {
			chartView.postInvalidate();
		}
		plotLayout.addView(chartView, FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		chartView.setOnClickListener(chartClickListener);
		// The empty chart gets different zoom and pan listener classes than drawSegmentedChart,
		// and they are not given the renderer.
		chartView.addZoomListener(new CareHourZoomListener(this), true, true);
		chartView.addPanListener(new ChartPanListener(this));
	}

	// 按断点把温度曲线分段绘制
	protected final void drawSegmentedChart(double[] times, double[] wendus,
			int count_duandian, List count_duandian_weizhi) {

		// 获取该Activity的上下文
		appContext = getApplicationContext();

		plotLayout = (LinearLayout) findViewById(R.id.line_chart);


		// One XYSeries is built per segment, so the line breaks at every gap longer than half an
		// hour. A null times array skips the series and leaves the dataset empty. timeSeries then
		// gets a null entry added instead of being cleared.
		dataset = new XYMultipleSeriesDataset();

		if (wendus != null) {
			temperatureSeries.clear();
			temperatureSeries.add(wendus);
		} else {
			temperatureSeries.add(null);
		}
		if (times != null) {
			timeSeries.clear();
			timeSeries.add(times);
			// count_duandian + 1 segments are built. Segment t runs from start index t up to the
			// next start index. The last segment runs to the end of the array. With starts [0, 2]
			// and four readings, this gives indexes 0–1 and 2–3.
			for (int t = 0; t < count_duandian + 1; t++) {
				XYSeries xySeries = new XYSeries("");
				int segmentEnd = 0;
				if (t + 1 == count_duandian + 1) {
					segmentEnd = ((double[]) timeSeries.get(0)).length;
				} else {
					segmentEnd = (Integer) count_duandian_weizhi.get(t + 1);
				}
				for (int i = (Integer) count_duandian_weizhi.get(t); i < segmentEnd; i++) {
					xySeries.add(((double[]) timeSeries.get(0))[i],
							((double[]) temperatureSeries.get(0))[i]);
				}
				dataset.addSeries(xySeries);
			}
		} else {
			timeSeries.add(null);
		}

		XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();
		multipleSeriesRenderer.setClickEnabled(true);
		multipleSeriesRenderer.setSelectableBuffer(30);

		// Each call adds one series renderer, which keeps the renderer count equal to the number
		// of segment series built above.
		for (int i = 0; i < count_duandian + 1; i++) {
			multipleSeriesRenderer = applyRendererStyle(multipleSeriesRenderer);
		}

		// Y is passed as 43. setupChartAxes raises it to 99 when the flag set during the load
		// calls for it.
		setupChartAxes(
				multipleSeriesRenderer,
				getString(R.string.caretime),
				getString(R.string.caretemperature),
				43,
				getResources().getColor(R.color.Orange),
				getResources()
						.getColor(R.color.Orange));
		
		// 去除视图的所有子视图
		plotLayout.removeAllViewsInLayout();
		// The zoom and pan listeners get the live renderer, so they can read or change its axis
		// range.
		lineChart = new LineChart(dataset, multipleSeriesRenderer);
		chartView = new GraphicalView(appContext, lineChart);
		plotLayout.addView(chartView);
		chartView.setOnClickListener(chartClickListener);
		chartView.addZoomListener(new CareZoomListener(this,
				multipleSeriesRenderer), true, true);
		chartView.addPanListener(new CarePanListener(this,
				multipleSeriesRenderer));
	}

	private GraphicalView chartView;
	LinearLayout plotLayout;
	public Handler chartHandler = new CareClearHandler(this);
	View.OnClickListener chartClickListener = new CareChartClickListener(this);

	/**
	 * true when the last local temperature load found nothing or threw. Only read right after
	 * loadTemperatureData returns.
	 */
	private boolean loadFailed = false;

	/**
	 * 返回键监听
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the stored calendar date so that onResume does not restore an old day into a
		// later instance of this screen.
		PrefsUtil.putStringPref(this, "calender_year", "");
		PrefsUtil.putStringPref(this, "calender_month", "");
		PrefsUtil.putStringPref(this, "calender_day", "");
	}

	/**
	 * Handles every button of the screen. The date buttons change year, month and day, update the
	 * label and reload through the same login-dependent path as onResume.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.care_data_today:
			// Resets to today. The date is written to the calendar preferences and then read back,
			// so the fields end up in the same state onResume would produce.
			Date data = new Date(System.currentTimeMillis());
			// 设置格式变量
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			String dd = dateFormat.format(data);
			String s[] = dd.split("/");
			year = Integer.parseInt(s[0]);
			month = Integer.parseInt(s[1]);
			day = Integer.parseInt(s[2]);
			if (month < 10) {
				monthStr = "0" + month;
			} else {
				monthStr = "" + month;
			}
			if (day < 10) {
				dayStr = "0" + day;
			} else {
				dayStr = "" + day;
			}
			// 设置年月日
			dateTextView.setText(dateFormat.format(data));
			PrefsUtil
					.putStringPref(this, "calender_year", String.valueOf(year));
			PrefsUtil.putStringPref(this, "calender_month",
					String.valueOf(month));
			PrefsUtil.putStringPref(this, "calender_day", String.valueOf(day));
			// The values were just written, so this branch always runs here. It rebuilds monthStr
			// and dayStr from the stored strings.
			String savedYear = PrefsUtil.getStringPref(this, "calender_year", null);
			String savedMonth = PrefsUtil.getStringPref(this, "calender_month",
					null);
			String savedDay = PrefsUtil.getStringPref(this, "calender_day", null);

			if (savedYear != null && !savedYear.equals("") && savedMonth != null
					&& !savedMonth.equals("") && savedDay != null && !savedDay.equals("")) {
				year = Integer.parseInt(savedYear);
				if (Integer.parseInt(savedMonth) < 10) {
					monthStr = "0" + savedMonth;
				} else {
					monthStr = savedMonth;
				}
				if (Integer.parseInt(savedDay) < 10) {
					dayStr = "0" + savedDay;
				} else {
					dayStr = savedDay;
				}
				month = Integer.parseInt(savedMonth);
				day = Integer.parseInt(savedDay);
				dateTextView.setText(year + "/" + monthStr + "/" + dayStr);
			}
			// 获取宝贝信息
			int childFlagSelected = PrefsUtil.getIntPref(this, "isChecked", -1);

			// isChecked picks one of four stored child profiles. Any other value, including the -1
			// default, leaves childInfo unchanged from its previous value.
			if (1 == childFlagSelected) {
				childInfo = PrefsUtil
						.getStringPref(this, "badyInfo", null);
			} else if (2 == childFlagSelected) {
				childInfo = PrefsUtil.getStringPref(this, "badyInfo2",
						null);
			} else if (3 == childFlagSelected) {
				childInfo = PrefsUtil.getStringPref(this, "badyInfo3",
						null);
			} else if (4 == childFlagSelected) {
				childInfo = PrefsUtil.getStringPref(this, "badyInfo4",
						null);
			}
			// 有宝贝信息
			if (childInfo != null && childInfo.length() > 0) {
				// The child id is field index 6 of the '&'-separated profile string.
				childId = childInfo.split("&")[6];
				// The server fallback is only tried when both the login and loginSuccess
				// preferences are 1. Otherwise only local data is shown.
				if (1 == PrefsUtil.getIntPref(this, "login", -1)
						&& 1 == PrefsUtil.getIntPref(this, "loginSuccess", -1)) {
					loadTemperatureData();
					loadRecords();
					if (loadFailed) {
						requestTemperatures();
					}
				} else {
					loadTemperatureData();
					loadRecords();
				}
			} else {
				// Clearing childId here keeps a later calendar launch or load from using the
				// previous child's id.
				childId = "";
				Toast.makeText(this, R.string.child_null_care,
						Toast.LENGTH_LONG).show();
				showEmptyChart();
			}
			break;
		case R.id.care_back:
			// Same reset as onBackPressed, because finish() skips that callback.
			PrefsUtil.putStringPref(this, "calender_year", "");
			PrefsUtil.putStringPref(this, "calender_month", "");
			PrefsUtil.putStringPref(this, "calender_day", "");
			finish();
			break;
		case R.id.care_data:
			// Passes the child, year and month to CalendarActivity. This screen picks the chosen
			// day up again from the calendar preferences in onResume.
			Intent intent = new Intent();
			intent.putExtra("C_childID", childId);
			intent.putExtra("C_year", year);
			intent.putExtra("C_month", month);
			intent.setClass(this, CalendarActivity.class);
			startActivity(intent);
			break;
		case R.id.care_data_subtraction:
			if (month == 1 || month == 5 || month == 7 || month == 8
					|| month == 10 || month == 12) {

				if (month == 1) {
					if (day == 1) {
						year -= 1;

						month = 12;
						day = 31;
					} else {
						day -= 1;
					}
				} else {
					if (day == 1) {
						month -= 1;
						if (7 == month) {
							day = 31;
						} else {
							day = 30;
						}
					} else {
						day -= 1;
					}
				}
			} else if (month == 3) {
				// Stepping back from day 1 of month 3 lands on day 29 of month 2 when the year
				// divides by 4, and on day 28 otherwise.
				if (year % 4 == 0) {
					if (day == 1) {
						month -= 1;
						day = 29;
					} else {
						day -= 1;
					}
				} else {
					if (day == 1) {
						month -= 1;
						day = 28;
					} else {
						day -= 1;
					}
				}
			} else {
				// Covers months 2, 4, 6, 9 and 11, whose previous month always has 31 days.
				if (day == 1) {
					month -= 1;
					day = 31;
				} else {
					day -= 1;
				}
			}
			if (month < 10) {
				monthStr = "0" + month;
			} else {
				monthStr = String.valueOf(month);
			}
			if (day < 10) {
				dayStr = "0" + day;
			} else {
				dayStr = String.valueOf(day);
			}
			dateTextView.setText(year + "/" + monthStr + "/" + dayStr);

			if (1 == PrefsUtil.getIntPref(this, "login", -1)
					&& 1 == PrefsUtil.getIntPref(this, "loginSuccess", -1)) {
				loadTemperatureData();
				loadRecords();
				if (loadFailed) {
					requestTemperatures();
				}
			} else {
				loadTemperatureData();
				loadRecords();
			}
			break;
		case R.id.care_data_addition:
			// Moves one day forward. A month with 31 days rolls over after day 31. Day 31 of month
			// 12 wraps to day 1 of month 1 of the next year.
			if (month == 1 || month == 3 || month == 5 || month == 7
					|| month == 8 || month == 10 || month == 12) {
				if (month == 12) {
					if (day == 31) {
						year += 1;
						month = 1;
						day = 1;
					} else {
						day += 1;
					}

				} else {
					if (day == 31) {
						month += 1;
						day = 1;
					} else {
						day += 1;
					}
				}

			} else if (month == 2) {
				// Month 2 rolls over after day 29 when the year divides by 4, and after day 28
				// otherwise.
				if (year % 4 == 0) {
					if (day == 29) {
						month += 1;
						day = 1;
					} else {
						day += 1;
					}
				} else {
					if (day == 28) {
						month += 1;
						day = 1;
					} else {
						day += 1;
					}
				}
			} else {
				// Covers months 4, 6, 9 and 11, which roll over after day 30.
				if (day == 30) {
					month += 1;
					day = 1;
				} else {
					day += 1;
				}
			}
			if (month < 10) {
				monthStr = "0" + month;
			} else {
				monthStr = String.valueOf(month);
			}
			if (day < 10) {
				dayStr = "0" + day;
			} else {
				dayStr = String.valueOf(day);
			}
			dateTextView.setText(year + "/" + monthStr + "/" + dayStr);
			if (1 == PrefsUtil.getIntPref(this, "login", -1)
					&& 1 == PrefsUtil.getIntPref(this, "loginSuccess", -1)) {
				loadTemperatureData();
				loadRecords();
				if (loadFailed) {
					requestTemperatures();
				}
			} else {
				loadTemperatureData();
				loadRecords();
			}
			break;
		case R.id.telescopic_layout:
			// Toggles the chart with a slide animation. chartVisiable and the arrow icon are kept
			// in step so that the next tap does the opposite.
			if (chartVisiable) {
				Animation animationOut = AnimationUtils.loadAnimation(
						CareActivty.this, R.anim.push_bottom_out);
				plotLayout.startAnimation(animationOut);
				plotLayout.setVisibility(View.GONE);
				telescopicImg.setBackground(getResources().getDrawable(
						R.drawable.btn_down));
				chartVisiable = false;
			} else {
				Animation animationIn = AnimationUtils.loadAnimation(
						CareActivty.this, R.anim.push_bottom_in);
				plotLayout.startAnimation(animationIn);
				plotLayout.setVisibility(View.VISIBLE);
				telescopicImg.setBackground(getResources().getDrawable(
						R.drawable.btn_up));
				chartVisiable = true;
			}
			break;
		case R.id.add_new_record:
			// Adding a record requires both login preferences to be 1. Otherwise a toast asks the
			// user to log in.
			if (1 == PrefsUtil.getIntPref(this, "login", -1)
					&& 1 == PrefsUtil.getIntPref(this, "loginSuccess", -1)) {
				Intent recordIntent = new Intent();
				recordIntent.setClass(this, AddNewRecordActivity.class);
				startActivity(recordIntent);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.nologin),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.care_share:

			// 初始化SDK
			ShareSDK.initSDK(this);
			// 初始化分享面板
			OnekeyShare oks = new OnekeyShare();

			// Opens the share dialog with the current chartView as the image content. KakaoStory,
			// QZone and ShortMessage are hidden from the platform list.
			oks.disableSSOWhenAuthorize();
			oks.setTitle(getString(R.string.share)); // 标题
			oks.setTitleUrl("http://sharesdk.cn"); // 链接
			oks.setText(getResources().getString(R.string.share_message));
			// This shares the chart view last built by showEmptyChart or drawSegmentedChart. If
			// neither has run yet, the field is null.
			oks.setViewToShare(chartView);
			oks.setDialogMode();

			oks.setUrl("http://sharesdk.cn");
			oks.setComment("我是测试评论文本");
			oks.setSite(getString(R.string.app_name));
			oks.setSiteUrl("http://sharesdk.cn");
			// 隐藏KakaoStory、QZone、ShortMessage平台

			oks.addHiddenPlatform(KakaoStory.NAME);
			oks.addHiddenPlatform(QZone.NAME);
			oks.addHiddenPlatform(ShortMessage.NAME);

			oks.show(this);
			break;
		default:

			break;
		}
	}

	/**
	 * activity被加载时调用该方法
	 * 
	 * @param savedInstanceState
	 *            :保存Activity即将被杀之前的最后一个状态
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Screens larger than 9 inches get the care_kr layout. The same size test elsewhere
		// decides whether the 99-degree Y range may be used.
		if (DeviceUtil.screenInches > 9) {
			setContentView(R.layout.care_kr);
		} else {
			setContentView(R.layout.care);
		}

		// Receives the touches forwarded from onTouch. Only onFling acts on them.
		gestureDetector = new GestureDetector(this);

		backImg = (ImageView) findViewById(R.id.care_back);
		shareImg = (ImageView) findViewById(R.id.care_share);
		dateTextView = (TextView) findViewById(R.id.care_data);
		dateMinusTv = (TextView) findViewById(R.id.care_data_subtraction);
		datePlusTv = (TextView) findViewById(R.id.care_data_addition);
		dateTodayTv = (TextView) findViewById(R.id.care_data_today);

		chartBgLayout = (LinearLayout) findViewById(R.id.telescopic_layout);
		chartTitleLayout = (LinearLayout) findViewById(R.id.add_new_record);

		telescopicImg = (ImageView) findViewById(R.id.btn_telescopic);
		recordList = (ListView) findViewById(R.id.record_list);

		// Sets the selected day to today and builds the padded strings. No data is loaded here;
		// the first load happens in onResume, which always follows onCreate.
		Date data = new Date(System.currentTimeMillis());
		// 设置格式变量
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		String dd = dateFormat.format(data);
		String s[] = dd.split("/");
		year = Integer.parseInt(s[0]);
		month = Integer.parseInt(s[1]);
		day = Integer.parseInt(s[2]);
		if (month < 10) {
			monthStr = "0" + month;
		} else {
			monthStr = "" + month;
		}
		if (day < 10) {
			dayStr = "0" + day;
		} else {
			dayStr = "" + day;
		}
		// 设置年月日
		dateTextView.setText(dateFormat.format(data));

		backImg.setOnClickListener(this);
		shareImg.setOnClickListener(this);
		dateTextView.setOnClickListener(this);
		dateMinusTv.setOnClickListener(this);
		datePlusTv.setOnClickListener(this);
		dateTodayTv.setOnClickListener(this);
		chartBgLayout.setOnClickListener(this);
		chartTitleLayout.setOnClickListener(this);
		// chartBgLayout has both a click and a touch listener. onTouch does not consume the touch,
		// so taps still reach onClick.
		chartBgLayout.setOnTouchListener(this);

		// Converts dp to pixels, rounded to the nearest pixel. Example: at density 1.5, 70 dp
		// gives 105.5, which truncates to 105.
		smallDpSize = dp(this, 70);
		largeDpSize = dp(this, 90);

		dp(this, 90 + 7.2f);
		dp(this, 50 + 2);
	}

	ProgressDialog progressDialog;
	RequestHandle loginRh;

	private Handler recordsHandler = new CareProgressHandler(this);

	/**
	 * Dialog id 1 is a date picker that opens on the current date. Calendar.MONTH counts from 0,
	 * so CareDateSetListener receives a 0-based month.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// 设置当前日期
			cal = Calendar.getInstance();
			// 实例化DatePickerDialog对象，并且设置监听对象
			dialog = new DatePickerDialog(this, new CareDateSetListener(this),
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DATE));
			break;
		}
		return dialog;
	}

	private ImageView backImg, shareImg;
	TextView dateTextView;
	private TextView dateMinusTv, datePlusTv, dateTodayTv;
	private LinearLayout chartTitleLayout;
	private LinearLayout chartBgLayout;
	private ImageView telescopicImg;
	@SuppressWarnings("deprecation")
	private GestureDetector gestureDetector;

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false makes GestureDetector report the down event as unhandled. onTouch
		// returns that result, so the view's own click handling still runs.
		return false;
	}

	/**
	 * Hides the chart when a fling moves upward by more than 5 pixels. It never shows the chart;
	 * only the toggle in onClick does that.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int FLING_MIN_DISTANCE = 5;
		float startY = e1.getY();
		float endY = e2.getY();
		if (startY - endY > FLING_MIN_DISTANCE) {
			Animation animationOut = AnimationUtils.loadAnimation(
					CareActivty.this, R.anim.push_bottom_out);
			plotLayout.startAnimation(animationOut);
			plotLayout.setVisibility(View.GONE);
			telescopicImg.setBackground(getResources().getDrawable(
					R.drawable.btn_down));
			chartVisiable = false;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	/**
	 * Runs after onCreate and on every return to this screen. If all three calendar preferences
	 * are non-empty, it restores that day. Then it reloads data for the selected child, or shows
	 * an empty chart with a toast when there is none.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 获取时间信息
		String savedYear = PrefsUtil.getStringPref(this, "calender_year", null);
		String savedMonth = PrefsUtil.getStringPref(this, "calender_month", null);
		String savedDay = PrefsUtil.getStringPref(this, "calender_day", null);

		// The three values are only used when all are present. A partial set keeps the current
		// fields.
		if (savedYear != null && !savedYear.equals("") && savedMonth != null
				&& !savedMonth.equals("") && savedDay != null
				&& !savedDay.equals("")) {
			year = Integer.parseInt(savedYear);
			if (Integer.parseInt(savedMonth) < 10) {
				monthStr = "0" + savedMonth;
			} else {
				monthStr = savedMonth;
			}
			if (Integer.parseInt(savedDay) < 10) {
				dayStr = "0" + savedDay;
			} else {
				dayStr = savedDay;
			}
			month = Integer.parseInt(savedMonth);
			day = Integer.parseInt(savedDay);
			dateTextView.setText(year + "/" + monthStr + "/" + dayStr);
		}

		// 获取宝贝信息
		int childFlagSelected = PrefsUtil.getIntPref(this, "isChecked", -1);

		if (1 == childFlagSelected) {
			childInfo = PrefsUtil.getStringPref(this, "badyInfo", null);
		} else if (2 == childFlagSelected) {
			childInfo = PrefsUtil.getStringPref(this, "badyInfo2", null);
		} else if (3 == childFlagSelected) {
			childInfo = PrefsUtil.getStringPref(this, "badyInfo3", null);
		} else if (4 == childFlagSelected) {
			childInfo = PrefsUtil.getStringPref(this, "badyInfo4", null);
		}
		// 有宝贝信息
		if (childInfo != null && childInfo.length() > 0) {
			// Needs at least seven '&'-separated fields, or split throws here.
			childId = childInfo.split("&")[6];
			if (1 == PrefsUtil.getIntPref(this, "login", -1)
					&& 1 == PrefsUtil.getIntPref(this, "loginSuccess", -1)) {
				loadTemperatureData();
				loadRecords();
				if (loadFailed) {
					requestTemperatures();
				}

			} else {
				loadTemperatureData();
				loadRecords();
			}
		} else {
			childId = "";
			Toast.makeText(this, R.string.child_null_care, Toast.LENGTH_LONG)
					.show();

			showEmptyChart();
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Tracks whether line_chart is shown, so the toggle in onClick and the swipe handlers agree on
	 * the current state.
	 */
	private boolean chartVisiable = true;
	private Timer timer = new Timer();

	/**
	 * Records the touch's starting Y and last Y. On release, an upward drag of more than 5 pixels
	 * hides the chart.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			moveY = downY;
			break;
		case MotionEvent.ACTION_MOVE:
			moveY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (downY - moveY > 5) {
				Animation animationOut = AnimationUtils.loadAnimation(
						CareActivty.this, R.anim.push_bottom_out);
				plotLayout.startAnimation(animationOut);
				plotLayout.setVisibility(View.GONE);
				telescopicImg.setBackground(getResources().getDrawable(
						R.drawable.btn_down));
				chartVisiable = false;
			}
			break;
		}
		// The event is also passed to the gesture detector, so a quick upward swipe can hide the
		// chart through both this method and onFling. Hiding twice leaves the same state.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Touch positions in view pixels. They are reset on each ACTION_DOWN so that a release without
	 * movement gives a difference of zero.
	 */
	private float downY, moveY;
}
