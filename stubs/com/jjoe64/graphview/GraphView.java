/*
 * Unlike GraphView 4.x, which draws every series passed to addSeries and has one LabelFormatter
 * for both axes, this stub draws the single series given to setData and keeps a formatter per
 * axis.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for GraphView's line graph: no served version of GraphView has GraphViewData or
 * LabelFormatter.formatLabel(float) (4.x has DataPoint and formatLabel(double, boolean)), so this
 * small stand-in, written from the graph screen's calls, takes its place. It draws one series as
 * a line within its bounds, with evenly spaced axis labels from its formatters (plain rounded
 * numbers on an axis without one).
 */
public class GraphView extends View {
    private static final int LABELS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GraphViewData[] data = new GraphViewData[0];
    private final float[] bounds = new float[4];
    private LabelFormatter labelFormatterX;
    private LabelFormatter labelFormatterY;

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setStrokeWidth(2);
    }

    public void setData(GraphViewData[] data) {
        this.data = data;
        invalidate();
    }

    public GraphViewData[] getData() {
        return data;
    }

    /**
     * GraphView 4.x keeps bounds in its viewport and uses them only after setXAxisBoundsManual or
     * setYAxisBoundsManual(true); here they always apply.
     */
    public void setBounds(float minX, float maxX, float minY, float maxY) {
        bounds[0] = minX;
        bounds[1] = maxX;
        bounds[2] = minY;
        bounds[3] = maxY;
        invalidate();
    }

    /** @return minX, maxX, minY, maxY */
    public float[] getBounds() {
        return bounds;
    }

    public void setLabelFormatterX(LabelFormatter labelFormatterX) {
        this.labelFormatterX = labelFormatterX;
        invalidate();
    }

    public void setLabelFormatterY(LabelFormatter labelFormatterY) {
        this.labelFormatterY = labelFormatterY;
        invalidate();
    }

    public String[] getLabelsX() {
        return getLabels(labelFormatterX, bounds[0], bounds[1]);
    }

    public String[] getLabelsY() {
        return getLabels(labelFormatterY, bounds[2], bounds[3]);
    }

    private static String[] getLabels(LabelFormatter formatter, float min, float max) {
        String[] labels = new String[LABELS];
        for (int i = 0; i < LABELS; i++) {
            float value = min + (max - min) * i / (LABELS - 1);
            labels[i] = formatter == null ? String.valueOf(Math.round(value))
                    : formatter.formatLabel(value);
        }
        return labels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = paint.getTextSize();
        float left = 4 * text, top = text, right = getWidth() - 2 * text;
        float bottom = getHeight() - 2 * text;
        String[] labelsX = getLabelsX(), labelsY = getLabelsY();
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LABELS; i++)
            canvas.drawText(labelsX[i], left + (right - left) * i / (LABELS - 1),
                    bottom + 1.5f * text, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < LABELS; i++)
            canvas.drawText(labelsY[i], left - text / 2,
                    bottom - (bottom - top) * i / (LABELS - 1), paint);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        // An empty range is drawn as if it were one unit wide.
        float scaleX = (right - left) / (bounds[1] > bounds[0] ? bounds[1] - bounds[0] : 1);
        float scaleY = (bottom - top) / (bounds[3] > bounds[2] ? bounds[3] - bounds[2] : 1);
        paint.setColor(Color.BLUE);
        for (int i = 1; i < data.length; i++) {
            GraphViewData from = data[i - 1], to = data[i];
            canvas.drawLine(left + (float) (from.getX() - bounds[0]) * scaleX,
                    bottom - (float) (from.getY() - bounds[2]) * scaleY,
                    left + (float) (to.getX() - bounds[0]) * scaleX,
                    bottom - (float) (to.getY() - bounds[2]) * scaleY, paint);
        }
    }
}
