/*
 * The real MapView is a FrameLayout that shows a map only after getMapAsync and forwarded
 * lifecycle calls, with lines added through GoogleMap.addPolyline; this stub draws its one line at
 * once on a plain white view.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' map view: play-services-maps is served, but it draws nothing without
 * the Google Play services app, whose map renderer it loads at run time, and a renderer is not
 * rebuilt; so this small stand-in, written from the map screen's calls, takes its place. It draws
 * one line through its points, scaled into its bounds, on a blank background.
 */
public class MapView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LatLng> polyline = new ArrayList<LatLng>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(3);
    }

    public void setPolyline(List<LatLng> polyline) {
        this.polyline = polyline;
        invalidate();
    }

    public List<LatLng> getPolyline() {
        return polyline;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng point : polyline) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        // One scale for both axes keeps the line's shape.
        double scale = Math.min(getWidth() / Math.max(maxLng - minLng, 1e-9),
                getHeight() / Math.max(maxLat - minLat, 1e-9));
        for (int i = 1; i < polyline.size(); i++) {
            LatLng from = polyline.get(i - 1), to = polyline.get(i);
            canvas.drawLine((float) ((from.longitude - minLng) * scale),
                    (float) ((maxLat - from.latitude) * scale),
                    (float) ((to.longitude - minLng) * scale),
                    (float) ((maxLat - to.latitude) * scale), paint);
        }
    }
}
