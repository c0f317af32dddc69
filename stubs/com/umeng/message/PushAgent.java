// Stand-in for Umeng push's PushAgent (a push service, the host): holds the app's notification click handler;
// notificationClicked is the host's part, a push message (its JSON) arriving and its notification being tapped.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** The host: a push with this JSON arrives and the user taps its notification. */
    public void notificationClicked(String json) throws JSONException {
        clickHandler.dealWithCustomAction(context, new UMessage(new JSONObject(json)));
    }
}
