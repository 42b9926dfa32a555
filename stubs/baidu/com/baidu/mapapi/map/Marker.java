// Stand-in for Baidu's map marker (com.baidu.mapapi.map.Marker).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Position, extra info and icon are fixed here, unlike Baidu's Marker, which has setters.
 */
public class Marker {

    private final LatLng position;
    private final Bundle extraInfo;
    final BitmapDescriptor icon;

    Marker(LatLng position, Bundle extraInfo, BitmapDescriptor icon) {
        this.position = position;
        this.extraInfo = extraInfo;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
