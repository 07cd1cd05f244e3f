// Stand-in for AChartEngine (org.achartengine), which no registry serves: written from the app's calls.
package org.achartengine.tools;

/** A zoom: in (the range got smaller) or out. */
public class ZoomEvent {
	private final boolean zoomIn;

	public ZoomEvent(boolean zoomIn) {
		this.zoomIn = zoomIn;
	}

	public boolean isZoomIn() {
		return zoomIn;
	}
}
