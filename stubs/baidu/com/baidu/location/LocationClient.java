// Stand-in for Baidu's location client (com.baidu.location.LocationClient): the device's position comes from system properties.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    /** The stand-in needs no context: it runs no location service. */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Delivers one fix on the main thread: baidu.location.latitude / .longitude (optional .radius, and .city /
     * .district when the option asks for the address); without latitude and longitude a failed fix.
     */
    public void start() {
        final BDLocation location = locate();
        handler.post(() -> {
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        });
    }

    /** Drops a fix not delivered yet. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private BDLocation locate() {
        String latitude = System.getProperty("baidu.location.latitude");
        String longitude = System.getProperty("baidu.location.longitude");
        if (latitude == null || longitude == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0, null);
        }
        Address address = option.isNeedAddress
                ? new Address(System.getProperty("baidu.location.city"), System.getProperty("baidu.location.district")) : null;
        return new BDLocation(option.getOpenGps() ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation,
                Double.parseDouble(latitude), Double.parseDouble(longitude),
                Float.parseFloat(System.getProperty("baidu.location.radius", "0")), address);
    }
}
