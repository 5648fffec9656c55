/*
 * Stand-in for the Baidu location SDK (com.baidu.location): a device stand-in. Its position comes
 * from the system property youhuiquan.location = "lat,lng"; without it the device has no fix and
 * no location is delivered.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
