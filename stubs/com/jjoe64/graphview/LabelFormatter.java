package com.jjoe64.graphview;

/**
 * Stand-in for GraphView's axis label formatter: no served version of GraphView has GraphViewData
 * or LabelFormatter.formatLabel(float) (4.x has DataPoint and formatLabel(double, boolean)), so
 * this small stand-in, written from the graph screen's calls, takes its place.
 */
public interface LabelFormatter {
    /**
     * GraphView 4.x's interface also declares setViewport, absent here.
     */
    String formatLabel(float value);
}
