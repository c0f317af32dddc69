// Stand-in for AndroidAutoLayout's AutoLayoutConifg (name as the library spells it): the design size from the
// manifest meta-data design_width/design_height and the screen size that design px are scaled to.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class AutoLayoutConifg {
    private static final AutoLayoutConifg sInstance = new AutoLayoutConifg();
    private int mScreenWidth, mScreenHeight, mDesignWidth, mDesignHeight;

    public static AutoLayoutConifg getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (mDesignWidth != 0) {
            return;
        }
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta == null || meta.getInt("design_width") <= 0 || meta.getInt("design_height") <= 0) {
                throw new RuntimeException("you must set design_width and design_height in your manifest file.");
            }
            // The screen size comes only from DisplayMetrics. The library's useDeviceSize() option
            // for the full screen is absent.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
            mDesignWidth = meta.getInt("design_width");
            mDesignHeight = meta.getInt("design_height");
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getDesignWidth() {
        return mDesignWidth;
    }

    public int getDesignHeight() {
        return mDesignHeight;
    }
}
