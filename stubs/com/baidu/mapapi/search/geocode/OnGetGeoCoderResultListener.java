// Stand-in for Baidu search's OnGetGeoCoderResultListener: told the result of a geocode or reverse geocode.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
