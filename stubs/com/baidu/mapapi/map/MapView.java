// Stand-in for Baidu map's MapView: a plain View (no map drawn) holding its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** A plain view has no zoom controls to show. */
    public void showZoomControls(boolean show) {
    }

    /** Nothing is drawn, so there is no rendering to pause or resume. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        map.setOnMapStatusChangeListener(null);
    }
}
