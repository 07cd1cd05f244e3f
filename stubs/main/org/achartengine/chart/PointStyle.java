// Stand-in for AChartEngine (org.achartengine), which no registry serves: written from the app's calls.
package org.achartengine.chart;

/** How a series' points are drawn. */
public enum PointStyle {
	CIRCLE
}
