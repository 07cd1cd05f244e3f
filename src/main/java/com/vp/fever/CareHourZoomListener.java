/*
 * Zoom listener for the hour chart: after each zoom it replaces the x-axis labels with fixed text
 * labels "1" to "25", placed at x = 1 through 25.
 */
package com.vp.fever;

import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

final class CareHourZoomListener implements ZoomListener {

	final CareActivty parent;

	CareHourZoomListener(final CareActivty parent) {
		this.parent = parent;
	}

	public void zoomApplied(final ZoomEvent zoomEvent) {
		parent.chartRenderer.clearXTextLabels();
		for (double index = 0; index <= 24.0; index++) {
			parent.chartRenderer.addXTextLabel(index + 1, (int) (index + 1) + "");
		}
		// setXLabels(0) turns off achartengine's generated x labels, so only the text labels
		// remain.
		parent.chartRenderer.setXLabels(0);

		zoomEvent.isZoomIn();
	}

	public void zoomReset() {
	}

}
