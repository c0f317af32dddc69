// Stand-in for Baidu map's SDKInitializer: keeps the app context GeoCoder needs; call before GeoCoder.newInstance().
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) was not called");
        }
        return context;
    }
}
