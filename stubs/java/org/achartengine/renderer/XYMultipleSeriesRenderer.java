// Stand-in for AChartEngine's chart renderer (org.achartengine.renderer): accepts the settings; keeps title, x labels, y axis range and series renderers.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the chart title, x text labels, y axis range and series renderers are kept; every other
 * setter ignores its argument, whereas AChartEngine stores those settings for drawing.
 */
public class XYMultipleSeriesRenderer {
	private String chartTitle;
	private final Map<Double, String> xTextLabels = new HashMap<Double, String>();
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private double yAxisMax, yAxisMin;

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void addTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public String getXTextLabel(double x) {
		return xTextLabels.get(x);
	}

	public void addSeriesRenderer(XYSeriesRenderer r) {
		renderers.add(r);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setZoomEnabled(boolean x, boolean y) {}
	public void setAxisTitleTextSize(float size) {}
	public void setChartTitleTextSize(float size) {}
	public void setXLabelsColor(int color) {}
	public void setYLabelsColor(int scale, int color) {}
	public void setLabelsTextSize(float size) {}
	public void setLegendTextSize(float size) {}
	public void setMargins(int[] margins) {}
	public void setPanEnabled(boolean x, boolean y) {}
	public void setMarginsColor(int color) {}
	public void setBackgroundColor(int color) {}
	public void setApplyBackgroundColor(boolean apply) {}
	public void setYLabels(int count) {}
	public void setXLabelsAlign(Paint.Align align) {}
	public void setYLabelsAlign(Paint.Align align) {}
	public void setZoomButtonsVisible(boolean visible) {}
	public void setGridColor(int color) {}
	public void setAxesColor(int color) {}
	public void setFitLegend(boolean fit) {}
	public void setShowGrid(boolean show) {}
	public void setLabelsColor(int color) {}
	public void setShowGridY(boolean show) {}
	public void setXLabels(int count) {}
}
