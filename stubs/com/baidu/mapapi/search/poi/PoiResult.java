/*
 * Stand-in for the Baidu POI search SDK (com.baidu.mapapi.search): place details are asked from the
 * place-search server named by the system property youhuiquan.place.detail.url (the stand-in server
 * sets it), default Baidu's own address.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiResult extends SearchResult {
}
