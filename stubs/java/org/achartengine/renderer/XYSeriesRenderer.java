// Stand-in for AChartEngine's series renderer (org.achartengine.renderer): keeps the line colour and width.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	private int color = 0xff0000ff;
	private float lineWidth = 1;

	/**
	 * Ignored; AChartEngine draws these point markers.
	 */
	public void setPointStyle(PointStyle style) {
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setFillPoints(boolean fill) {
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}
}
