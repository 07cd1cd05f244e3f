/*
 * After each chart pan, replaces the renderer's x-axis labels with fixed integer text labels 1
 * through 25.
 */
package com.vp.fever;

import org.achartengine.tools.PanListener;

final class ChartPanListener implements PanListener {

	ChartPanListener(CareActivty careActivty) {
		this.activity = careActivty;
	}

	final CareActivty activity;

	@Override
	public void panApplied() {
		activity.chartRenderer.clearXTextLabels();
		double x = 0;
		while (x <= 24.0) {
			activity.chartRenderer.addXTextLabel(x + 1, "" + (int) (x + 1));
			x = x + 1.0;
		}
		// Zero turns off the automatic numeric x labels, so only the custom text labels are drawn.
		activity.chartRenderer.setXLabels(0);
	}
}
