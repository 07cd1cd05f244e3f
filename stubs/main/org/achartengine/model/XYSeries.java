// Stand-in for AChartEngine (org.achartengine), which no registry serves: written from the app's calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** A list of (x, y) points; its title is not shown (the chart draws no legend). */
public class XYSeries {
	private final List<double[]> points = new ArrayList<double[]>();

	public XYSeries(String title) {
	}

	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public void clear() {
		points.clear();
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}
