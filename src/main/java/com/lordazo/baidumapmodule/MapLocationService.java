package com.lordazo.baidumapmodule;

import android.content.Context;

import com.baidu.location.LocationClientOption;

/**
 * 定位服务: 提供默认的定位参数 (GPS, 带地址), 调用方据此创建自己的 LocationClient。
 */
public class MapLocationService {

    private static MapLocationService instance;

    private MapLocationService() {
    }

    /**
     * Always returns the one shared instance; the context argument is not read, so any context may
     * be passed.
     */
    public static synchronized MapLocationService getInstance(Context context) {
        if (instance == null) {
            instance = new MapLocationService();
        }
        return instance;
    }

    /** A fresh option each call, since callers change it (scan span). */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        return option;
    }
}
