/*
 * Checks the profile screen for user 307. open logs in, waits for the phone number to load, taps a
 * row and returns the intent the screen started for a result. One test renames the user through
 * InputActivity and checks the name on screen, on the server and in the cached online user. The
 * other goes through the picker's album and crop steps, then checks the uploaded avatar key.
 */
package com.torletia.mry.activity.UserPage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.lordazo.utils.UserHelper;
import com.torletia.mry.R;
import com.torletia.mry.activity.ChoosePicActivity;
import com.torletia.mry.activity.ChoosePicActivityTest;
import com.torletia.mry.activity.InputActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoUserActivityTest extends UserPageTest {

    private InfoUserActivity screen;

    private Intent open(int row) throws Exception {
        loggedIn("13800000307");
        screen = launch(InfoUserActivity.class);
        // Waiting for the phone number makes sure the user has loaded before a row is tapped.
        waitForText(screen.getWindow().getDecorView(), R.id.userPhone, "13800000307");
        click(screen.getWindow().getDecorView(), row);
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerAndOnTheDevice() throws Exception {
        Intent ask = open(R.id.userName);
        assertEquals("修改昵称", ask.getStringExtra("title"));
        InputActivity input = launch(InputActivity.class, ask);
        ((EditText) input.findViewById(R.id.textContent)).setText("好好");
        click(input.getWindow().getDecorView(), R.id.actionBarMenuText);
        // The input screen's result code and intent are handed to the profile screen as the answer
        // to its request.
        shadowOf(screen).receiveResult(ask, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        waitForToast("修改成功");
        assertEquals("好好", text(screen.getWindow().getDecorView(), R.id.userName));
        assertEquals("好好", AppServer.find(server.list("users"), "id", "307").get("name").getAsString());
        assertEquals("好好", UserHelper.getInstance().getOnLineUser().getName());
    }

    @Test
    public void aCroppedPhotoIsUploadedAndBecomesTheAvatar() throws Exception {
        Intent choose = open(R.id.userAvatarParent);
        // The avatar request asks the picker to crop.
        assertTrue(choose.getBooleanExtra("isCrop", false));
        ChoosePicActivity pick = ChoosePicActivityTest.start(choose);
        ArrayList<View> album = new ArrayList<>();
        pick.getWindow().getDecorView().findViewsWithText(album, "相册", View.FIND_VIEWS_WITH_TEXT);
        album.get(0).performClick();
        String photo = RuntimeEnvironment.getApplication().getCacheDir() + "/me.jpg";
        // The album answer carries a file Uri to a 400 by 300 photo, and the picker then starts a
        // crop.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(ChoosePicActivityTest.photo(photo, 400, 300))));
        Intent crop = shadowOf(pick).getNextStartedActivityForResult().intent;
        // The test writes the crop output itself, 200 by 200, at the path named in EXTRA_OUTPUT.
        ChoosePicActivityTest.photo(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 200, 200);
        shadowOf(pick).receiveResult(crop, Activity.RESULT_OK, null);
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        waitForToast("修改成功");

        String key = AppServer.find(server.list("users"), "id", "307").get("imgHead").getAsString();
        // The key ends in user id 307 and 1.0, which matches the square 200 by 200 crop, not the
        // 400 by 300 source.
        assertTrue(key, key.matches("\\d{17}307_1\\.0\\.jpg"));
        assertNotNull(AppServer.find(server.list("images"), "key", key));
        // The cached online user must hold the same key.
        assertEquals(key, UserHelper.getInstance().getOnLineUser().getAvatar());
    }
}
