// Stand-in for Baidu's map controller (com.baidu.mapapi.map.BaiduMap): keeps what the app sets; markers are child views.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public int mapType = MAP_TYPE_NORMAL;
    public MapStatus mapStatus;
    public boolean myLocationEnabled;
    public MyLocationData myLocationData;
    public MyLocationConfiguration myLocationConfiguration;
    public final List<Marker> markers = new ArrayList<>();
    public InfoWindow infoWindow;

    private final TextureMapView view;
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener markerClickListener;
    OnMapTouchListener touchListener;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    /** Shows the marker's icon view on the map view; a tap on it goes to the marker click listener. */
    public Marker addOverlay(MarkerOptions options) {
        final Marker marker = new Marker(options.position, options.extraInfo, options.icon);
        marker.icon.view.setOnClickListener(v -> {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(marker);
            }
        });
        markers.add(marker);
        // The icon view is added at the map view's top-left at its own size, whatever the marker's
        // position, unlike Baidu's map, which draws a marker at its LatLng.
        show(marker.icon.view);
        return marker;
    }

    /** Shows the window's view until hideInfoWindow or clear; one window at a time. */
    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        // The window's position and yOffset are ignored here, so it also shows at the top-left,
        // unlike Baidu's map, which places it at its LatLng shifted by yOffset.
        show(window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    /** Removes every marker and the info window. */
    public void clear() {
        for (Marker marker : markers) {
            view.removeView(marker.icon.view);
        }
        markers.clear();
        hideInfoWindow();
    }

    private void show(View child) {
        view.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    /** Draws the map view as it is now into a bitmap. */
    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
    }
}
