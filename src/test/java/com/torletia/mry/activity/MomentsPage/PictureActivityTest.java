package com.torletia.mry.activity.MomentsPage;

import android.app.ProgressDialog;

import com.torletia.mry.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PictureActivityTest extends ServerTest {

    @Test
    public void theUnfinishedPickerOpensOnItsLoadingMessage() {
        Robolectric.buildActivity(PictureActivity.class).setup();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("正在加载...", shadowOf(dialog).getMessage().toString());
    }
}
