/*
 * Sends a friend request for the phone number the user types, and closes itself once the server
 * accepts the request.
 */
package com.torletia.mry.activity.MomentsPage;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.TitleBar;
import com.google.gson.JsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FriendAddActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.phone_number)
    AppCompatEditText mPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_add);
    }

    @Override
    protected void initView() {

    }

    /**
     * Does nothing on empty input; otherwise it sends the typed text as the request. On a failed
     * result the server's message is shown and the screen stays open for another try. On success a
     * confirmation naming the number is shown and the activity finishes. Errors go to
     * JsonUtil.showError.
     */
    @OnClick(R.id.submit)
    public void click() {
        if (TextUtils.isEmpty(mPhoneNumber.getText())) {
            return;
        }
        ResultService.getInstance().getApi().reqFriend(mPhoneNumber.getText().toString())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                        if (jsonUtil.isFailed()) {
                            showMsg(jsonUtil.msg());
                        } else {
                            // The number is read from the field again when the reply arrives, so
                            // the message shows whatever the field holds at that moment.
                            showMsg("您已成功向" + mPhoneNumber.getText().toString() + "发出好友请求");
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
