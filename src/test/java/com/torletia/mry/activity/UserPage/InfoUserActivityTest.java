package com.torletia.mry.activity.UserPage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lordazo.utils.UserHelper;
import com.torletia.mry.R;
import com.torletia.mry.activity.ChoosePicActivity;
import com.torletia.mry.activity.ChoosePicActivityTest;
import com.torletia.mry.activity.InputActivity;
import com.torletia.mry.widget.InfoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoUserActivityTest extends UserPageTest {

    private static InfoUserActivity open(String phone) throws Exception {
        loggedIn(phone);
        final InfoUserActivity screen = Robolectric.buildActivity(InfoUserActivity.class).setup().get();
        waitFor("the profile", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((InfoView) screen.findViewById(R.id.userPhone)).getText().isEmpty();
            }
        });
        return screen;
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerAndOnTheDevice() throws Exception {
        InfoUserActivity screen = open("13800000307");
        screen.findViewById(R.id.userName).performClick();
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("修改昵称", ask.getStringExtra("title"));

        InputActivity input = Robolectric.buildActivity(InputActivity.class, ask).setup().get();
        ((EditText) input.findViewById(R.id.textContent)).setText("好好");
        input.findViewById(R.id.actionBarMenuText).performClick();
        shadowOf(screen).receiveResult(ask, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        waitForToast("修改成功");

        assertEquals("好好", ((InfoView) screen.findViewById(R.id.userName)).getText());
        assertEquals("好好", AppServer.find(server.list("users"), "id", "307").get("name").getAsString());
        assertEquals("好好", UserHelper.getInstance().getOnLineUser().getName());
    }

    @Test
    public void aCroppedPhotoIsUploadedAndBecomesTheAvatar() throws Exception {
        InfoUserActivity screen = open("13800000307");
        screen.findViewById(R.id.userAvatarParent).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(choose.getBooleanExtra("isCrop", false));

        ChoosePicActivity pick = ChoosePicActivityTest.start(choose);
        ArrayList<View> album = new ArrayList<>();
        pick.getWindow().getDecorView().findViewsWithText(album, "相册", View.FIND_VIEWS_WITH_TEXT);
        album.get(0).performClick();
        Intent gallery = shadowOf(pick).getNextStartedActivityForResult().intent;
        String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(ChoosePicActivityTest.photo(dir + "/me.jpg", 400, 300))));
        Intent crop = shadowOf(pick).getNextStartedActivityForResult().intent;
        ChoosePicActivityTest.photo(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 200, 200);
        shadowOf(pick).receiveResult(crop, Activity.RESULT_OK, null);
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        waitForToast("修改成功");

        JsonObject me = AppServer.find(server.list("users"), "id", "307");
        String key = me.get("imgHead").getAsString();
        assertTrue(key, key.matches("\\d{17}307_1\\.0\\.jpg"));
        assertTrue(AppServer.find(server.list("images"), "key", key) != null);
        assertEquals(key, UserHelper.getInstance().getOnLineUser().getAvatar());
    }
}
