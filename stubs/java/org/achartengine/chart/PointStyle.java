// Stand-in for AChartEngine's point style (org.achartengine.chart).
package org.achartengine.chart;

/**
 * Only TRIANGLE; AChartEngine has more styles.
 */
public enum PointStyle { TRIANGLE }
