package com.torletia.mry.activity.HomePage;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.lordazo.utils.UserHelper;
import com.torletia.mry.R;
import com.torletia.mry.ServerTest;
import com.torletia.mry.retrofit.ResultService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import server.AppServer;

import static com.torletia.mry.fragment.HomeFragmentTest.texts;
import static com.torletia.mry.fragment.HomeFragmentTest.waitForChildren;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends ServerTest {

    @Test
    public void messagesNewestFirstPagedByTen() throws Exception {
        loggedIn("13800000001");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View list = activity.findViewById(R.id.recyclerView);
        waitForChildren(list, 12);
        assertEquals("系统升级", texts(list, R.id.titleView).get(0));
        assertEquals("系统将于今晚23:00进行维护。", texts(list, R.id.msgView).get(0));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(1705017600000L),
                texts(list, R.id.timeView).get(0));

        activity.onLoadMore();
        waitForChildren(list, 14);
        assertEquals(Arrays.asList("实名认证提醒", "欢迎使用"), texts(list, R.id.titleView).subList(10, 12));

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void eachUserSeesAndDeletesOnlyTheirOwn() throws Exception {
        JsonObject mine = new JsonObject();
        mine.addProperty("id", server.nextId("messages"));
        mine.addProperty("usrId", 2);
        mine.addProperty("title", "预约提醒");
        mine.addProperty("msg", "明天上午九点就诊");
        mine.addProperty("msgTime", System.currentTimeMillis());
        server.list("messages").add(mine);
        String id = mine.get("id").getAsString();
        try {
            loggedIn("13800000001");
            assertEquals("消息不存在", ResultService.getInstance().getApi().delmsg(id).toBlocking().first().get("rspDesc").getAsString());

            UserHelper.getInstance().setLoginOut();
            loggedIn("13800000002");
            MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
            View list = activity.findViewById(R.id.recyclerView);
            waitForChildren(list, 5);
            assertEquals(Arrays.asList("预约提醒", "认证通过", "欢迎使用"), texts(list, R.id.titleView));
            assertEquals("00", ResultService.getInstance().getApi().delmsg(id).toBlocking().first().get("rspCode").getAsString());
        } finally {
            server.list("messages").remove(mine);
        }
        assertEquals(null, AppServer.find(server.list("messages"), "id", id));
    }
}
