// Stand-in for Baidu's marker image (com.baidu.mapapi.map.BitmapDescriptor): keeps the view it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

    final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
