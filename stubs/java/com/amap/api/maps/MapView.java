/*
 * Stand-in for the AMap (Gaode) map SDK, com.amap.api.maps, which no package registry serves.
 * Only the members the app calls. The map is drawn plainly (see MapView).
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * Shows its AMap plainly: a light ground with a grid, and each marker's image at its place around
 * the camera's centre (web-mercator scale of the camera zoom; tilt and bearing are not drawn). A
 * tap on a marker goes to the map's OnMarkerClickListener.
 */
public class MapView extends View {

    private static final double METERS_PER_PIXEL_ZOOM0 = 156543.03392;
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Screen x, y of a marker's point. */
    private float[] place(Marker marker) {
        CameraPosition camera = map.getCameraPosition();
        double metersPerPixel = METERS_PER_PIXEL_ZOOM0 * Math.cos(Math.toRadians(camera.target.latitude))
                / Math.pow(2, camera.zoom);
        double dx = Math.toRadians(marker.getPosition().longitude - camera.target.longitude) * 6378137.0
                * Math.cos(Math.toRadians(camera.target.latitude));
        double dy = Math.toRadians(marker.getPosition().latitude - camera.target.latitude) * 6378137.0;
        return new float[]{(float) (getWidth() / 2.0 + dx / metersPerPixel),
                (float) (getHeight() / 2.0 - dy / metersPerPixel)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xEE, 0xF2, 0xE6));
        paint.setColor(Color.rgb(0xD5, 0xDB, 0xCB));
        paint.setStrokeWidth(2);
        for (int x = 0; x < getWidth(); x += 80) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (int y = 0; y < getHeight(); y += 80) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        for (Marker marker : map.getMapScreenMarkers()) {
            Bitmap bitmap = marker.getIcon().getBitmap();
            if (bitmap == null) {
                continue;
            }
            float[] at = place(marker);
            canvas.drawBitmap(bitmap, at[0] - bitmap.getWidth() / 2f, at[1] - bitmap.getHeight(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            List<Marker> markers = map.getMapScreenMarkers();
            // The marker drawn last is on top, so it is hit first.
            for (int i = markers.size() - 1; i >= 0; i--) {
                Marker marker = markers.get(i);
                float[] at = place(marker);
                float halfWidth = Math.max(marker.getIcon().getWidth() / 2f, 24);
                float height = Math.max(marker.getIcon().getHeight(), 48);
                if (event.getX() >= at[0] - halfWidth && event.getX() <= at[0] + halfWidth
                        && event.getY() >= at[1] - height && event.getY() <= at[1]) {
                    map.clickMarker(marker);
                    return true;
                }
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
