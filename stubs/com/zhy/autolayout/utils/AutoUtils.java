// Stand-in for AndroidAutoLayout's AutoUtils: converts design px to screen px and rescales a view's own
// design-px attributes.
package com.zhy.autolayout.utils;

import android.view.View;

import com.zhy.autolayout.AutoLayoutInfo;
import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {
    public static void autoSize(View view) {
        AutoLayoutInfo info = AutoLayoutInfo.of(view.getLayoutParams());
        if (info != null) {
            info.apply(view);
        }
    }

    public static int getPercentWidthSize(int val) {
        AutoLayoutConifg c = AutoLayoutConifg.getInstance();
        return (int) (val * 1f / c.getDesignWidth() * c.getScreenWidth());
    }

    public static int getPercentHeightSize(int val) {
        AutoLayoutConifg c = AutoLayoutConifg.getInstance();
        return (int) (val * 1f / c.getDesignHeight() * c.getScreenHeight());
    }
}
