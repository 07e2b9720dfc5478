package com.jjoe64.graphview;

/** SKELETON of the GraphView stand-in: the graph work fills it in. */
public interface LabelFormatter {
    String formatLabel(float value);
}
