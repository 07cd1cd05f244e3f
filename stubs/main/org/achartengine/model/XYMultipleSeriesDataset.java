// Stand-in for AChartEngine (org.achartengine), which no registry serves: written from the app's calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series that one chart draws. */
public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries s) {
		series.add(s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
