/*
 * Zoom listener for the main chart: after each zoom it rebuilds the x-axis of the renderer passed
 * in as fixed text labels "0" to "24"; zoomReset leaves the labels unchanged.
 */
package com.vp.fever;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

final class CareZoomListener implements ZoomListener {
	final CareActivty parent;
	private final XYMultipleSeriesRenderer mainXYMultipleSeriesRenderer;

	CareZoomListener(final CareActivty parent,
			final XYMultipleSeriesRenderer mainXYMultipleSeriesRenderer) {
		this.parent = parent;
		this.mainXYMultipleSeriesRenderer = mainXYMultipleSeriesRenderer;
	}

	public void zoomApplied(final ZoomEvent zoomEvent) {
		mainXYMultipleSeriesRenderer.clearXTextLabels();
		for (double index = 0; index <= 24.0; index++) {
			mainXYMultipleSeriesRenderer.addXTextLabel(index, (int) index + "");
		}
		// With the label count set to 0, the renderer draws no generated x labels, so the 25 text
		// labels added above are the only ones shown.
		mainXYMultipleSeriesRenderer.setXLabels(0);

		zoomEvent.isZoomIn();
	}

	public void zoomReset() {
	}


}
