/*
 * Stand-in for the Baidu location SDK (com.baidu.location): a device stand-in. Its position comes
 * from the system property youhuiquan.location = "lat,lng"; without it the device has no fix and
 * no location is delivered.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
