/*
 * Callback that MeasureTool calls after each redraw that still has points.
 */
package com.garnoro.gps.fieldarea.custommap;

public interface PointsChangeListener {
	public void onPointsChanged();
}
