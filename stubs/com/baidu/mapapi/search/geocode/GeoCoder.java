// Stand-in for Baidu search's GeoCoder: hands on to android.location.Geocoder; results come on the main thread.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;

import com.baidu.location.AddressLookup;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private final Context context;
    private OnGetGeoCoderResultListener listener;

    private GeoCoder(Context context) {
        this.context = context;
    }

    public static GeoCoder newInstance() {
        return new GeoCoder(SDKInitializer.getContext());
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        // City and address are joined with no separator into one free-text query that asks for one
        // match, whereas Baidu's search receives them as separate fields.
        AddressLookup.fromName(context, option.city + option.address, 1, new AddressLookup.Answer() {
            @Override
            public void onAnswer(List<Address> addresses) {
                GeoCodeResult result = new GeoCodeResult();
                if (addresses == null) {
                    result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                } else if (addresses.isEmpty() || !addresses.get(0).hasLatitude()) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    result.location = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
                }
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
    }

    public void reverseGeoCode(final ReverseGeoCodeOption option) {
        AddressLookup.fromLocation(context, option.location.latitude, option.location.longitude, 10, new AddressLookup.Answer() {
            @Override
            public void onAnswer(List<Address> addresses) {
                ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                if (addresses == null) {
                    result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                } else if (addresses.isEmpty()) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    result.addressDetail.city = addresses.get(0).getLocality();
                    // The places are the Android addresses found for the point, not the nearby
                    // points of interest that Baidu's search returns.
                    for (Address address : addresses) {
                        PoiInfo poi = new PoiInfo();
                        poi.name = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
                        poi.city = address.getLocality();
                        poi.location = address.hasLatitude() && address.hasLongitude()
                                ? new LatLng(address.getLatitude(), address.getLongitude()) : option.location;
                        result.poiList.add(poi);
                    }
                }
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
