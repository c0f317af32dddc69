// Stand-in for Baidu map's MapStatusUpdateFactory: the plain MapView draws no map, so the zoom is not kept.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(new MapStatus(target));
    }
}
