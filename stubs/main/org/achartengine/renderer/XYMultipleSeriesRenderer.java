// Stand-in for AChartEngine (org.achartengine), which no registry serves: written from the app's calls.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * How a chart is drawn: visible ranges, pan and zoom limits, labels, grid, margins, colours, one XYSeriesRenderer per
 * series. No chart title or legend is drawn (the app shows none), so their sizes are accepted and unused.
 */
public class XYMultipleSeriesRenderer {
	public final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	public double xMin, xMax = 10, yMin, yMax = 10;
	public double[] panLimits, zoomLimits;
	public float zoomRate = 1.5f;
	public boolean panX = true, zoomX = true, clickEnabled, showGrid, applyBackgroundColor;
	public int xLabels = 5, yLabels = 5, selectableBuffer = 15;
	public final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
	public int[] margins = { 20, 30, 10, 20 }; // top, left, bottom, right
	public int marginsColor, backgroundColor = Color.BLACK, axesColor = Color.LTGRAY, labelsColor = Color.LTGRAY,
			xLabelsColor = Color.LTGRAY, yLabelsColor = Color.LTGRAY;
	public float labelsTextSize = 10, axisTitleTextSize = 12, pointSize = 3;
	public String xTitle = "", yTitle = "";
	public Typeface typeface = Typeface.DEFAULT;
	public Paint.Align yLabelsAlign = Paint.Align.CENTER;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setXAxisMin(double v) {
		xMin = v;
	}

	public void setXAxisMax(double v) {
		xMax = v;
	}

	public void setYAxisMin(double v) {
		yMin = v;
	}

	public void setYAxisMax(double v) {
		yMax = v;
	}

	/** {xMin, xMax, yMin, yMax} that a pan may not leave. */
	public void setPanLimits(double[] limits) {
		panLimits = limits;
	}

	/** {xMin, xMax, yMin, yMax} that a zoom may not leave. */
	public void setZoomLimits(double[] limits) {
		zoomLimits = limits;
	}

	public void setZoomRate(float rate) {
		zoomRate = rate;
	}

	/** Pans and zooms go along x only; y stays as set. */
	public void setPanEnabled(boolean x, boolean y) {
		panX = x;
	}

	public void setZoomEnabled(boolean x, boolean y) {
		zoomX = x;
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	/** How far (pixels) from a point a touch still selects it. */
	public void setSelectableBuffer(int buffer) {
		selectableBuffer = buffer;
	}

	/** The number of numeric x labels; 0 shows only the text labels. */
	public void setXLabels(int n) {
		xLabels = n;
	}

	public void setYLabels(int n) {
		yLabels = n;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void clearXTextLabels() {
		xTextLabels.clear();
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setTextTypeface(String family, int style) {
		typeface = Typeface.create(family, style);
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void setChartTitleTextSize(float size) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setShowLegend(boolean show) {
	}
}
