// Stand-in for AChartEngine (org.achartengine), which no registry serves: written from the app's calls.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.LineChart;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.tools.PanListener;
import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A View showing a LineChart. A drag pans along x and a two-finger pinch zooms along x, both within the
 * renderer's limits, and the listeners hear of it; a tap clicks the view, and getCurrentSeriesAndPoint() then
 * tells the point near the touch.
 */
public class GraphicalView extends View {
	private final LineChart chart;
	private final List<ZoomListener> zoomListeners = new ArrayList<ZoomListener>();
	private final List<PanListener> panListeners = new ArrayList<PanListener>();
	private float lastX, lastY, pinchStart;
	private boolean moved;

	public GraphicalView(Context context, LineChart chart) {
		super(context);
		this.chart = chart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		chart.draw(canvas, 0, 0, getWidth(), getHeight());
	}

	/** The listener hears of pinch zooms; the two flags (zoom buttons, pinch) are accepted as given. */
	public void addZoomListener(ZoomListener listener, boolean onButtons, boolean onPinch) {
		zoomListeners.add(listener);
	}

	public void addPanListener(PanListener listener) {
		panListeners.add(listener);
	}

	public SeriesSelection getCurrentSeriesAndPoint() {
		return chart.getSeriesAndPointForScreenCoordinate(lastX, lastY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		XYMultipleSeriesRenderer r = chart.renderer;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			pinchStart = Math.abs(event.getX(0) - event.getX(1));
			moved = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float distance = Math.abs(event.getX(0) - event.getX(1));
				// each change of the fingers' distance by the zoom rate zooms once by that rate
				if (r.zoomX && pinchStart > 0 && (distance > pinchStart * r.zoomRate || distance * r.zoomRate < pinchStart)) {
					zoom(distance > pinchStart);
					pinchStart = distance;
				}
			} else if (r.panX && (moved || Math.abs(event.getX() - lastX) > 8)) {
				pan(event.getX() - lastX);
				lastX = event.getX();
				moved = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				performClick();
			}
			break;
		}
		return true;
	}

	private void pan(float dx) {
		XYMultipleSeriesRenderer r = chart.renderer;
		double shift = -dx * (r.xMax - r.xMin) / Math.max(chart.plotWidth(), 1);
		if (r.panLimits != null) {
			shift = Math.max(r.panLimits[0] - r.xMin, Math.min(r.panLimits[1] - r.xMax, shift));
		}
		r.xMin += shift;
		r.xMax += shift;
		for (PanListener l : panListeners) {
			l.panApplied();
		}
		invalidate();
	}

	private void zoom(boolean in) {
		XYMultipleSeriesRenderer r = chart.renderer;
		double range = (r.xMax - r.xMin) * (in ? 1 / r.zoomRate : r.zoomRate), center = (r.xMin + r.xMax) / 2;
		double min = center - range / 2, max = center + range / 2;
		if (r.zoomLimits != null) {
			range = Math.min(range, r.zoomLimits[1] - r.zoomLimits[0]);
			min = Math.max(r.zoomLimits[0], Math.min(r.zoomLimits[1] - range, center - range / 2));
			max = min + range;
		}
		r.xMin = min;
		r.xMax = max;
		for (ZoomListener l : zoomListeners) {
			l.zoomApplied(new ZoomEvent(in));
		}
		invalidate();
	}
}
