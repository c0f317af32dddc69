/*
 * Collects a real name, an ID number and an address in three inputs, which are prefilled from an
 * optional JSON "model" extra. Tapping submit sends them to the auth API on an IO thread and
 * handles the reply on the main thread. On success it posts a CertificationEvent carrying the
 * returned status and the entered name, then closes. On a failed reply the screen stays open and
 * shows the server's message.
 */
package com.torletia.mry.activity.UserPage;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.event.CertificationEvent;
import com.torletia.mry.model.UserInfoModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.widget.InputView;

import de.greenrobot.event.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Real-name certification: sends the real name, ID card number and address; the profile then
 * shows the status the server gives.
 */
public class CertificationActivity extends BaseActivity {

    /**
     * These three are assigned in initView, which BaseActivity runs from setContentView, so they
     * are null until onCreate sets the layout.
     */
    private InputView mRealname;
    private InputView mUid;
    private InputView mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
    }

    @Override
    protected void initView() {
        mRealname = (InputView) findViewById(R.id.realname);
        mUid = (InputView) findViewById(R.id.uid);
        mAddress = (InputView) findViewById(R.id.address);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The extra is a UserInfoModel serialised as JSON. Without it, the inputs start empty for
        // a first entry.
        String json = getIntent().getStringExtra("model");
        if (json != null) {
            UserInfoModel model = gson.fromJson(json, UserInfoModel.class);
            mRealname.setContent(model.realname);
            mUid.setContent(model.uid);
            mAddress.setContent(model.address);
        }
    }

    private void submit() {
        // The values are read at tap time with no local check, so empty fields still go to the
        // server. Its reply message is what tells the user what is wrong.
        ResultService.getInstance().getApi().auth(mRealname.getText(), mUid.getText(), mAddress.getText())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        showMsg(util.msg());
                        if (!util.isFailed()) {
                            // The name is read again from the input, not taken from the reply, so
                            // listeners get what the user typed, together with the server's
                            // status.
                            EventBus.getDefault().post(new CertificationEvent(util.optInt("status"), mRealname.getText()));
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network or parsing error leaves the screen open with the inputs
                        // intact, so the user can submit again.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
