/*
 * Holds one shared instance whose initRongIM fetches a chat token from the server on an IO thread
 * and passes it to RongIM.connect. There is no observeOn, so the reply handling runs on that IO
 * thread. Every outcome, success or failure, is only logged, and nothing retries.
 */
package com.torletia.mry.base;

import com.google.gson.JsonObject;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Connects the chat service for the logged-in user with the token the server gives out.
 */
public class RongCloudEvent {

    /**
     * Created eagerly when the class loads, and the same instance is returned on every call.
     */
    private static final RongCloudEvent instance = new RongCloudEvent();

    public static RongCloudEvent getInstance() {
        return instance;
    }

    public void initRongIM() {
        // Nothing binds this to a lifecycle, because it is not tied to any screen; BaseApplication
        // calls it at start for a user who is still logged in.
        ResultService.getInstance().getApi().getToken()
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // A failed reply is logged and no connection is attempted.
                        if (util.isFailed()) {
                            KLog.e(util.msg());
                            return;
                        }
                        // The result is only logged, so a failed connection leaves the chat
                        // service disconnected until something calls this again.
                        RongIM.connect(util.optString("token"), new RongIMClient.ConnectCallback() {
                            @Override
                            public void onSuccess(String userId) {
                                KLog.i("chat connected: " + userId);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                KLog.e("chat failed: " + errorCode);
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network and parsing errors are logged by message only.
                        KLog.e(throwable.getMessage());
                    }
                });
    }
}
