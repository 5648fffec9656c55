/*
 * Stand-in for the Baidu POI search SDK (com.baidu.mapapi.search): place details are asked from the
 * place-search server named by the system property youhuiquan.place.detail.url (the stand-in server
 * sets it), default Baidu's own address.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    String uid;
    String name;
    String address;
    String telephone;
    String detailUrl;
    LatLng location;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public LatLng getLocation() {
        return location;
    }
}
