/*
 * Click listener for the care chart that takes the tapped series point and converts its chart
 * values to pixel coordinates through the parent's lineChart.
 */
package com.vp.fever;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;

final class CareChartClickListener implements View.OnClickListener {
	final CareActivty parent;

	CareChartClickListener(final CareActivty parent) {
		this.parent = parent;
	}

	public void onClick(final View v) {
		final Context context = parent.appContext;
		final DisplayMetrics dm = new DisplayMetrics();
		parent.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The listener must be attached to a GraphicalView, because the cast throws
		// ClassCastException on any other view.
		final GraphicalView graphicalView = (GraphicalView) v;
		final SeriesSelection seriesSelection = graphicalView
				.getCurrentSeriesAndPoint();
		// getCurrentSeriesAndPoint returns null when the tap misses every point, so taps on empty
		// chart space do nothing.
		if (seriesSelection != null) {
			final double xValue = seriesSelection.getXValue();
			final double yValue = seriesSelection.getValue();
			final double[] clickPoint = { xValue, yValue };

			final int index = seriesSelection.getPointIndex();
			// The point's x and y values are passed together to lineChart.toScreenPoint to get
			// screen coordinates.
			final double[] screenPoints = parent.lineChart
					.toScreenPoint(clickPoint);
		}
	}
}
