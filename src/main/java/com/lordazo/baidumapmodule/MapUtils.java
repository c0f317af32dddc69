/*
 * Constant strings naming the Baidu bd09ll and bd09 coordinate types and the gcj02 type, plus a
 * shared float array.
 */
package com.lordazo.baidumapmodule;

/**
 * 地图工具类
 *
 */
public class MapUtils {

    /**
     * 百度地图 坐标系类型
     */
    public final static String CoorType_BD09LL = "bd09ll";

    /**
     * 百度地图米制坐标系类型
     */
    public final static String CoorType_BD09MC = "bd09";

    /**
     * 谷歌地图/腾讯搜搜坐标系类型(国测局定义)
     */
    public final static String CoorType_GCJ02 = "gcj02";

    /**
     * Five ascending values; the field is not final, so both the array and its entries can be
     * replaced.
     */
    public static float[] EARTH_WEIGHT = {0.1f, 0.2f, 0.4f, 0.6f, 0.8f};
}
