/*
 * Balance screen: it loads the account amount from the server when its view is set up and shows it
 * in an InfoView as a yuan figure. It reloads whenever a RefreshEvent tagged "account" arrives,
 * which AccountWithdrawaActivity posts after a payment. Its two buttons open the bill details and
 * AccountWithdrawaActivity.
 */
package com.torletia.mry.activity.UserPage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.event.RefreshEvent;
import com.torletia.mry.model.AccountModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.widget.InfoView;
import com.google.gson.JsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 余额
 */
public class AccountUserActivity extends BaseActivity {
    public static final String TAG = "AccountUserActivity";

    @Bind(R.id.userAccount)
    InfoView mUserAccount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_user);

    }

    @Override
    protected void initView() {
        qryaccount();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    public void onEvent(RefreshEvent event) {
        // Events with other tags, such as "vitas" from the posting screen, are ignored.
        if (TextUtils.equals("account", event.TAG))
            qryaccount();
    }

    @OnClick({R.id.actionBarMenuText, R.id.submit})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.actionBarMenuText://账单详情
                readyGo(InfoBillActivity.class);
                break;
            case R.id.submit://提现
                readyGo(AccountWithdrawaActivity.class);
                break;
        }
    }


    public void qryaccount() {
        ResultService.getInstance().getApi().qryaccount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                        // A server failure here and a network error below both show "¥ 0" rather
                        // than keeping the old figure, so a failed reload clears any earlier
                        // amount.
                        if (jsonUtil.isFailed()) {
                            mUserAccount.setContent("¥ 0");
                        } else {
                            String value = jsonUtil.optModel("account", AccountModel.class).getsAmount();
                            // An empty amount also shows "¥ 0"; otherwise the server's string
                            // follows the sign unchanged, for example "12.50" becomes "¥ 12.50".
                            mUserAccount.setContent(TextUtils.isEmpty(value) ? "¥ 0" : "¥ " + value);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mUserAccount.setContent("¥ 0");
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

}
