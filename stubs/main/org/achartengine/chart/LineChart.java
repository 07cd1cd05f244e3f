// Stand-in for AChartEngine (org.achartengine), which no registry serves: written from the app's calls.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

/**
 * Draws the dataset as lines with points over the renderer's x and y ranges: background, grid, axes, labels
 * (numeric, or the x text labels), axis titles, the fill below each line.
 */
public class LineChart {
	public final XYMultipleSeriesDataset dataset;
	public final XYMultipleSeriesRenderer renderer;
	final Rect plot = new Rect();
	private float lastLabelEnd, labelWidth;

	public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public int plotWidth() {
		return plot.width();
	}

	public void draw(Canvas canvas, int x, int y, int width, int height) {
		XYMultipleSeriesRenderer r = renderer;
		int[] m = r.margins;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(r.typeface);
		paint.setTextSize(r.labelsTextSize);
		// the bottom margin grows to hold the x labels, so that they stay inside the view
		float labelHeight = paint.descent() - paint.ascent();
		plot.set(x + m[1], y + m[0], x + width - m[3], y + height - (int) Math.max(m[2], labelHeight + 2));
		if (r.applyBackgroundColor) {
			paint.setColor(r.marginsColor);
			canvas.drawRect(x, y, x + width, y + height, paint);
			paint.setColor(r.backgroundColor);
			canvas.drawRect(plot, paint);
		}
		// y labels and horizontal grid lines
		paint.setTextAlign(r.yLabelsAlign);
		double step = step(r.yMax - r.yMin, r.yLabels);
		for (double v = Math.ceil(r.yMin / step) * step; r.yLabels > 0 && v <= r.yMax + 1e-9; v += step) {
			float sy = (float) toScreenPoint(new double[] { r.xMin, v })[1];
			grid(canvas, paint, plot.left, sy, plot.right, sy);
			paint.setColor(r.yLabelsColor);
			canvas.drawText(label(v), plot.left - 4, sy + r.labelsTextSize / 3, paint);
		}
		// x labels (numeric when xLabels > 0, and the text labels) and vertical grid lines
		paint.setTextAlign(Paint.Align.CENTER);
		step = step(r.xMax - r.xMin, r.xLabels);
		// a label that would overlap the one before it is left out; the widest one sets the spacing
		lastLabelEnd = Float.NEGATIVE_INFINITY;
		labelWidth = paint.measureText(label(r.xMax) + " ");
		for (String text : r.xTextLabels.values()) {
			labelWidth = Math.max(labelWidth, paint.measureText(text + " "));
		}
		for (double v = Math.ceil(r.xMin / step) * step; r.xLabels > 0 && v <= r.xMax + 1e-9; v += step) {
			xLabel(canvas, paint, v, label(v));
		}
		for (Map.Entry<Double, String> e : r.xTextLabels.subMap(r.xMin, true, r.xMax, true).entrySet()) {
			xLabel(canvas, paint, e.getKey(), e.getValue());
		}
		// axes and their titles
		paint.setColor(r.axesColor);
		canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
		canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
		paint.setColor(r.labelsColor);
		paint.setTextSize(r.axisTitleTextSize);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(r.xTitle, plot.right, plot.bottom - 4, paint);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(r.yTitle, plot.left + 4, plot.top + r.axisTitleTextSize, paint);
		// the series, clipped to the plot
		canvas.save();
		canvas.clipRect(plot);
		for (int i = 0; i < dataset.getSeriesCount() && !r.renderers.isEmpty(); i++) {
			drawSeries(canvas, dataset.getSeriesAt(i), r.renderers.get(i % r.renderers.size()));
		}
		canvas.restore();
	}

	private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer sr) {
		int n = series.getItemCount();
		if (n == 0) {
			return;
		}
		float[] pts = new float[n * 2];
		Path line = new Path();
		for (int i = 0; i < n; i++) {
			double[] s = toScreenPoint(new double[] { series.getX(i), series.getY(i) });
			pts[2 * i] = (float) s[0];
			pts[2 * i + 1] = (float) s[1];
			if (i == 0) {
				line.moveTo(pts[0], pts[1]);
			} else {
				line.lineTo(pts[2 * i], pts[2 * i + 1]);
			}
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Path below = new Path(line);
		below.lineTo(pts[2 * n - 2], plot.bottom);
		below.lineTo(pts[0], plot.bottom);
		below.close();
		if (sr.fillBelowLine) {
			paint.setColor(sr.fillBelowLineColor);
			canvas.drawPath(below, paint);
		}
		for (XYSeriesRenderer.FillOutsideLine fill : sr.fills) {
			paint.setColor(fill.color);
			canvas.drawPath(below, paint);
		}
		paint.setColor(sr.color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(sr.lineWidth);
		canvas.drawPath(line, paint);
		if (sr.pointStyle == PointStyle.CIRCLE) {
			paint.setStyle(sr.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
			for (int i = 0; i < n; i++) {
				canvas.drawCircle(pts[2 * i], pts[2 * i + 1], renderer.pointSize, paint);
			}
		}
	}

	private void xLabel(Canvas canvas, Paint paint, double v, String text) {
		float sx = (float) toScreenPoint(new double[] { v, renderer.yMin })[0];
		grid(canvas, paint, sx, plot.top, sx, plot.bottom);
		if (sx - labelWidth / 2 >= lastLabelEnd) {
			paint.setColor(renderer.xLabelsColor);
			canvas.drawText(text, sx, plot.bottom - paint.ascent(), paint);
			lastLabelEnd = sx + labelWidth / 2;
		}
	}

	private void grid(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2) {
		if (renderer.showGrid) {
			paint.setColor(0x40808080);
			canvas.drawLine(x1, y1, x2, y2, paint);
		}
	}

	/** A round step (1, 2 or 5 times a power of ten) giving about n labels over range. */
	private static double step(double range, int n) {
		double raw = range / Math.max(n, 1), p = Math.pow(10, Math.floor(Math.log10(raw)));
		return raw <= p ? p : raw <= 2 * p ? 2 * p : raw <= 5 * p ? 5 * p : 10 * p;
	}

	private static String label(double v) {
		return v == Math.rint(v) ? String.valueOf((long) Math.rint(v)) : String.format("%.1f", v);
	}

	/** Screen coordinates of a value point {x, y}, as last drawn. */
	public double[] toScreenPoint(double[] point) {
		XYMultipleSeriesRenderer r = renderer;
		return new double[] { plot.left + (point[0] - r.xMin) * plot.width() / (r.xMax - r.xMin),
				plot.bottom - (point[1] - r.yMin) * plot.height() / (r.yMax - r.yMin) };
	}

	/** The point nearest to a screen position, within the renderer's selectable buffer; null if none. */
	public SeriesSelection getSeriesAndPointForScreenCoordinate(float x, float y) {
		SeriesSelection best = null;
		double bestDistance = renderer.selectableBuffer;
		for (int i = 0; renderer.clickEnabled && i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			for (int j = 0; j < s.getItemCount(); j++) {
				double[] p = toScreenPoint(new double[] { s.getX(j), s.getY(j) });
				double d = Math.hypot(p[0] - x, p[1] - y);
				if (d <= bestDistance) {
					bestDistance = d;
					best = new SeriesSelection(j, s.getX(j), s.getY(j));
				}
			}
		}
		return best;
	}
}
