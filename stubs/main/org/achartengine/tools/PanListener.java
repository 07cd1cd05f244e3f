// Stand-in for AChartEngine (org.achartengine), which no registry serves: written from the app's calls.
package org.achartengine.tools;

/** Hears of a pan (a drag) of a GraphicalView. */
public interface PanListener {
	void panApplied();
}
