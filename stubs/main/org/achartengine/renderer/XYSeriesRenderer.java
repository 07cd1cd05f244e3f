// Stand-in for AChartEngine (org.achartengine), which no registry serves: written from the app's calls.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

import java.util.ArrayList;
import java.util.List;

/** How one series is drawn: line colour and width, points, the fill below the line. */
public class XYSeriesRenderer {
	public int color = Color.BLUE;
	public float lineWidth = 1;
	public PointStyle pointStyle;
	public boolean fillPoints;
	public boolean fillBelowLine;
	public int fillBelowLineColor;
	public final List<FillOutsideLine> fills = new ArrayList<FillOutsideLine>();

	public void setColor(int color) {
		this.color = color;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setPointStyle(PointStyle style) {
		pointStyle = style;
	}

	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}

	public void setFillBelowLine(boolean fill) {
		fillBelowLine = fill;
	}

	public void setFillBelowLineColor(int color) {
		fillBelowLineColor = color;
	}

	public void addFillOutsideLine(FillOutsideLine fill) {
		fills.add(fill);
	}

	/** The values are not written beside the points (the app never asks for it), so spacing is unused. */
	public void setChartValuesSpacing(float spacing) {
	}

	/** See setChartValuesSpacing. */
	public void setChartValuesTextSize(float size) {
	}

	/** A fill between the line and a bound; BOUNDS_ALL fills down to the bottom of the plot under all points. */
	public static class FillOutsideLine {
		public enum Type {
			BOUNDS_ALL
		}

		public final Type type;
		public int color;

		public FillOutsideLine(Type type) {
			this.type = type;
		}

		public void setColor(int color) {
			this.color = color;
		}
	}
}
