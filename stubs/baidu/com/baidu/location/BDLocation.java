// Stand-in for Baidu's location fix (com.baidu.location.BDLocation).
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    /** No basis for a fix: the device gave no position. */
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final Address address;

    /**
     * Baidu's BDLocation has a public empty constructor and setters; here only this package can
     * build a fix.
     */
    BDLocation(int locType, double latitude, double longitude, float radius, Address address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public Address getAddress() {
        return address;
    }
}
