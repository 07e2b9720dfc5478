package com.jjoe64.graphview;

/**
 * Stand-in for GraphView's data point: no served version of GraphView has GraphViewData or
 * LabelFormatter.formatLabel(float) (4.x has DataPoint and formatLabel(double, boolean)), so this
 * small stand-in, written from the graph screen's calls, takes its place.
 */
public class GraphViewData {
    private final double x;
    private final double y;

    public GraphViewData(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
