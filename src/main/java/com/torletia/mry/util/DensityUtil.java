/*
 * Holds one process-wide instance that reads the default display's metrics once, from the
 * application context, and then serves screen size and dp/px conversions from that snapshot. init
 * must run before getInstance, which throws otherwise. The percent-size helpers are static and
 * only forward to AutoUtils. getStandardDate turns a past timestamp into a short relative-age
 * string.
 */
package com.torletia.mry.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * 尺寸工具类
 *
 */
public class DensityUtil {
  public  static final boolean DEBUG = false;
    private static DensityUtil util;
    private DisplayMetrics dm = new DisplayMetrics();
    private int mScreenWidth;
    private int mScreenHeight;


    /**
     * Double-checked creation: later calls do nothing, so the metrics from the first call are the
     * ones kept.
     */
    public static void init(Context context) {
        if (util == null) {
            synchronized (DensityUtil.class) {
                if (util == null) {
                    util = new DensityUtil(context.getApplicationContext());
                }
            }
        }
    }

    public static DensityUtil getInstance() {
        if (util == null) {
            throw new NullPointerException("DensityUtil is Null");
        }
        return util;
    }

    /**
     * Width and height are copied only here, so they keep the values measured at init.
     */
    private DensityUtil(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for positive input: density 2.75 and 10 dp
     * give 27.5 + 0.5 = 28.
     */
    public int dipTopx(float dpValue) {
        return (int) (getInstance().dm.density * dpValue + 0.5f);
    }

    public int pxTodip(float pxValue) {
        return (int) (pxValue / getInstance().dm.density + 0.5f);
    }

    /**
     * 适配px为单位的数据
     */
    public static int getPercentHeightSize(int size) {
          return AutoUtils.getPercentHeightSize(size);
    }

    public static int getPercentWidthSize(int size) {
        return AutoUtils.getPercentWidthSize(size);
    }

    /**
     * Picks the largest unit whose ceiling count is at least 2. For example, 90 minutes gives day
     * = ceil(0.0625) = 1 and hour = ceil(1.5) = 2, so the hour branch prints 2. A count of exactly
     * 24 hours, or 60 minutes or seconds, is printed as 1 of the next unit. Under two seconds, or
     * a future t, falls to the last branch, and only that string gets no trailing suffix.
     */
    public static String getStandardDate(long t) {
        StringBuilder sb = new StringBuilder();
        long time = System.currentTimeMillis() - t;

        long mill = (long) Math.ceil(time / 1000);// 秒前

        long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前

        long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时

        long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前
        if (day - 1 > 0) {
            sb.append(day).append("\u5929");
        } else if (hour - 1 > 0) {
            if (hour >= 24) {
                sb.append("1\u5929");
            } else {
                sb.append(hour).append("\u5c0f\u65f6");
            }
        } else if (minute - 1 > 0) {
            if (minute == 60) {
                sb.append("1\u5c0f\u65f6");
            } else {
                sb.append(minute).append("\u5206\u949f");
            }
        } else if (mill - 1 > 0) {
            if (mill == 60) {
                sb.append("1\u5206\u949f");
            } else {
                sb.append(mill).append("\u79d2");
            }
        } else {
            sb.append("\u521a\u521a");
        }
        if (!sb.toString().equals("\u521a\u521a")) {
            sb.append("\u524d");
        }
        return sb.toString();
    }
}
