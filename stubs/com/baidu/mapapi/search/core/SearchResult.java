/*
 * Stand-in for the Baidu POI search SDK (com.baidu.mapapi.search): place details are asked from the
 * place-search server named by the system property youhuiquan.place.detail.url (the stand-in server
 * sets it), default Baidu's own address.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
