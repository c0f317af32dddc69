/*
 * Reports whether the device has a connected Wi-Fi or mobile network, asking ConnectivityManager
 * about each network type in turn.
 */
package com.torletia.mry.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */

public class NetUtils {

    /**
     * Both checks always run, and the result is true if either type reports connected; any other
     * network type is not consulted.
     */
    public static boolean checkNet(Context context){
        boolean mWifiConnected = false;
        boolean mMobileConnected = false;
         mWifiConnected = isWifiConnected(context);
         mMobileConnected = isMobileConnected(context);
        return mWifiConnected || mMobileConnected;
    }

    /**
     * 是否连接wifi
     */
    private static boolean isWifiConnected(Context context){
          ConnectivityManager connMgr =
                  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo returns null when the device lacks that network type, which counts as not
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 是否连接手机流量
     */
    private static boolean isMobileConnected(Context context){
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return networkInfo != null && networkInfo.isConnected();
    }
}
