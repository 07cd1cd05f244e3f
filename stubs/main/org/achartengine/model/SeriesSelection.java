// Stand-in for AChartEngine (org.achartengine), which no registry serves: written from the app's calls.
package org.achartengine.model;

/** The point of a series nearest to a touch. */
public class SeriesSelection {
	private final int pointIndex;
	private final double xValue, value;

	public SeriesSelection(int pointIndex, double xValue, double value) {
		this.pointIndex = pointIndex;
		this.xValue = xValue;
		this.value = value;
	}

	public int getPointIndex() {
		return pointIndex;
	}

	public double getXValue() {
		return xValue;
	}

	public double getValue() {
		return value;
	}
}
