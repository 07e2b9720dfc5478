package com.jjoe64.graphview;

/** SKELETON of the GraphView stand-in: the graph work fills it in. */
public class GraphViewData {
    public GraphViewData(double x, double y) {
    }
}
