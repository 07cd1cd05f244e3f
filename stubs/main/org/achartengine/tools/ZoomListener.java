// Stand-in for AChartEngine (org.achartengine), which no registry serves: written from the app's calls.
package org.achartengine.tools;

/** Hears of a zoom of a GraphicalView. */
public interface ZoomListener {
	void zoomApplied(ZoomEvent e);

	void zoomReset();
}
