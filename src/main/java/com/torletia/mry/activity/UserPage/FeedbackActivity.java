/*
 * Lets a user type feedback and send it as one string with the suggest API call. click() stops
 * with a prompt when the field is empty, and closes the screen when the online user's isNot() is
 * true. Otherwise it sends the text on the io scheduler and handles the reply on the main thread.
 * It shows the server's message and closes only when the reply is not a failure.
 */
package com.torletia.mry.activity.UserPage;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.widget.TitleBar;
import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends BaseActivity {

    @Bind(R.id._text)
    AppCompatEditText mContent;

    @Bind(R.id.toolbar)
    TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initView() {

    }


    @OnClick(R.id.actionBarMenuText)
    public void click(){
        // TextUtils.isEmpty treats both null and zero-length text as empty, so input made only of
        // spaces still passes.
        if(TextUtils.isEmpty(mContent.getText())){
            showMsg("内容为空，请重新输入！");
            return;
        }
        User user = UserHelper.getInstance().getOnLineUser();
        if(user.isNot()){
            finish();
            return;
        }
        ResultService.getInstance().getApi().suggest(mContent.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        showMsg(util.msg());
                        if(!util.isFailed()){
                            finish();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parse errors go to JsonUtil.showError, and the screen stays
                        // open so the text is kept.
                        JsonUtil.showError(mContext,throwable);
                    }
                });
    }
}
