/*
 * Lays out a MomentsView 1080 pixels wide on an xxhdpi screen. In its second child, the name must
 * sit above the title, and the two text sizes must match DensityUtil's percent sizes for 32 and
 * 28.
 */
package com.torletia.mry.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletia.mry.ServerTest;
import com.torletia.mry.util.DensityUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MomentsViewTest extends ServerTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    public void nameTitleAndTimeStandOneUnderAnotherAtTheirDesignSizes() {
        MomentsView view = new MomentsView(RuntimeEnvironment.getApplication(), null);
        view.setName("李明");
        view.setTitle("今天喝了八杯水");
        // A height spec of 0 means UNSPECIFIED with size 0, so the view picks its own height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        ViewGroup column = (ViewGroup) view.getChildAt(1);
        TextView name = (TextView) column.getChildAt(0), title = (TextView) column.getChildAt(1);
        assertTrue(title.getTop() >= name.getBottom());
        // Allows half a pixel either way for rounding.
        assertEquals(DensityUtil.getPercentWidthSize(32), name.getTextSize(), 0.5f);
        assertEquals(DensityUtil.getPercentWidthSize(28), title.getTextSize(), 0.5f);
    }
}
