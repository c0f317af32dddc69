/*
 * Shows a chat-settings screen whose one action is leaving a group chat. The button is visible
 * only when the launching intent's data URI has isGroup=true. Tapping it sends the quitgroup
 * request with the URI's targetId on an I/O thread. On a non-failed reply the screen clears and
 * removes the local RongIM group conversation, returns RESULT_OK and closes. Every step reads
 * getIntent().getData(), so the activity needs a data URI.
 */
package com.torletia.mry.activity.MomentsPage;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.TitleBar;
import com.google.gson.JsonObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatSettingActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.submit)
    AppCompatButton mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
    }

    @Override
    protected void initView() {
        // getData() must not be null here. Any value other than exactly "true", including a
        // missing parameter, hides the button.
        String isGroup = getIntent().getData().getQueryParameter("isGroup");
        mSubmit.setVisibility(TextUtils.equals(isGroup, "true") ? View.VISIBLE : View.GONE);
    }


    @OnClick(R.id.submit)
    public void submit() {
        // bindToLifecycle ends the subscription with the activity's lifecycle. Because of
        // observeOn, the callbacks below run on the main thread and can touch views.
        ResultService.getInstance().getApi()
                .quitgroup(getIntent().getData().getQueryParameter("targetId"))
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        // The server's message is shown whether or not the request failed.
                        showMsg(json.msg());
                        if (!json.isFailed()) {
                            // Local history is cleared and the conversation removed only after the
                            // server confirms. Both calls use the same targetId that was sent in
                            // the request.
                            RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.GROUP , getIntent().getData().getQueryParameter("targetId"));
                            RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.GROUP , getIntent().getData().getQueryParameter("targetId"));
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network and parsing errors only show a message, and the screen stays
                        // open.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
