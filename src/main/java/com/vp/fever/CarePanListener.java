/*
 * Pan listener that, after each pan, resets the given renderer's x-axis to fixed text labels "0"
 * to "24" at x = 0 through 24.
 */
package com.vp.fever;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.tools.PanListener;

final class CarePanListener implements PanListener {
	final CareActivty parent;
	private final XYMultipleSeriesRenderer mainXYMultipleSeriesRenderer;

	CarePanListener(final CareActivty parent,
			final XYMultipleSeriesRenderer mainXYMultipleSeriesRenderer) {
		this.parent = parent;
		this.mainXYMultipleSeriesRenderer = mainXYMultipleSeriesRenderer;
	}

	public void panApplied() {
		mainXYMultipleSeriesRenderer.clearXTextLabels();
		// The double counter runs from 0 to 24 inclusive, which gives 25 labels; the int cast
		// removes ".0" from each label's text.
		for (double index = 0; index <= 24.0; index++) {
			mainXYMultipleSeriesRenderer.addXTextLabel(index, (int) index + "");
		}
		mainXYMultipleSeriesRenderer.setXLabels(0);
	}


}
