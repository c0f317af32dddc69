/*
 * Purchase screen for a paid service. On setup it fetches the service list and shows the first
 * entry, and the user picks a payment channel in ServiceLayout, whose selection enables the submit
 * button. submit asks the server to create an order, hands the returned data to Alipay's PayTask
 * or WeChat's IWXAPI, and handles the outcome on the main thread. Alipay results are handled in
 * submit's subscriber, while a WeChat payment reports back through a PayEvent delivered to
 * onEvent, which closes the screen on success. model is shared state: qryService sets it and
 * submit reads its id, so submit relies on the query having succeeded first.
 */
package com.torletia.mry.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.model.ServiceModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.InfoView;
import com.torletia.mry.widget.ServiceLayout;
import com.torletia.mry.widget.TitleBar;
import com.torletia.mry.wxapi.WXPayEntryActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.sxmbit.ossmodule.pay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BaseServiceActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.submit)
    AppCompatButton mSubmit;
    @Bind(R.id.serviceLayout)
    ServiceLayout mServiceLayout;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.icon)
    SimpleDraweeView mIcon;
    @Bind(R.id.content)
    TextView mContent;
    @Bind(R.id.account)
    InfoView mAccount;
    private PayTask alipay;
    private IWXAPI wxapi = null;
    /**
     * First service returned by qryService; it stays null until that request succeeds with a
     * non-empty list.
     */
    ServiceModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_service);
    }

    @Override
    protected void initView() {
        // Both payment clients are created before the service query is sent, and submit uses them
        // when the user pays.
        alipay = new PayTask(this);
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        qryService();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true opts this screen into the base activity's event-bus handling, which
        // onEvent depends on.
        return true;
    }

    /**
     * WeChat payments finish outside the subscriber in submit. A PayEvent with isOk set closes the
     * screen, and a failed one leaves it open.
     */
    public void onEvent(WXPayEntryActivity.PayEvent e) {
        if (e.isOk)
            finish();
    }


    @OnClick(R.id.submit)
    public void submit() {
        final int index = mServiceLayout.getIndex(); //0：支付宝 1：微信
        // The progress dialog is dismissed on every path: before the Alipay call, in the success
        // subscriber, and in the error handler.
        final ProgressDialog dialog = ProgressDialog.show(this, null, "请稍后...");
        // The channel code sent is 3 minus the index, so Alipay (index 0) sends "3" and WeChat
        // (index 1) sends "2". The second observeOn moves the map step onto an io thread, and the
        // last one brings the result back to the main thread for UI work.
        ResultService.getInstance().getApi()
                .buyService(String.valueOf(model.getId()), String.valueOf(3 - index))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .observeOn(Schedulers.io())
                .map(new Func1<JsonObject, String>() {
                    // Runs on an io thread, so the blocking Alipay pay call does not hold up the
                    // UI. A failed server reply is turned into an error that reaches the error
                    // subscriber below.
                    @Override
                    public String call(JsonObject jsonObject) {
                        KLog.e(jsonObject);
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        if (json.isFailed())
                            throw OnErrorThrowable.from(new Exception(json.msg()));
                        String reqStr;
                        switch (index) {
                            case 0:
                                // The dialog is closed before Alipay's own payment flow comes up,
                                // because pay blocks until that flow ends.
                                if (dialog != null) dialog.dismiss();
                                // The server's "od" field is passed to Alipay as the order string.
                                // pay returns a raw result string, which the subscriber parses
                                // with PayResult.
                                reqStr = alipay.pay(json.optString("od"), true);
                                break;
                            case 1:
                                // Each PayReq field is copied from the server reply key with the
                                // same meaning, for example prepayId from "prepayid" and
                                // packageValue from "package".
                                PayReq wxReq = new PayReq();
                                wxReq.appId = json.optString("appid");
                                wxReq.partnerId = json.optString("partnerid");
                                wxReq.prepayId = json.optString("prepayid");
                                wxReq.nonceStr = json.optString("noncestr");
                                wxReq.timeStamp = json.optString("timestamp");
                                wxReq.sign = json.optString("sign");
                                wxReq.packageValue = json.optString("package");
                                // sendReq only reports whether the request reached WeChat, as
                                // "true" or "false"; the payment outcome arrives later through
                                // onEvent.
                                reqStr = String.valueOf(wxapi.sendReq(wxReq));
                                break;
                            // Any other index falls back to Alipay.
                            default:
                                reqStr = alipay.pay(json.optString("od"), true);
                                break;
                        }
                        return reqStr;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String o) {
                        KLog.e(o);
                        if (dialog != null) dialog.dismiss();
                        // The online user is updated only on confirmed Alipay success, which marks
                        // the service as bought with the current date.
                        User user = UserHelper.getInstance().getOnLineUser();
                        switch (index) {
                            case 0:
                                PayResult payResult = new PayResult(o);
                                String resultStatus = payResult
                                        .getResultStatus();
                                // 判断resultStatus 为“9000”则代表支付成功
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    showMsg("支付成功");
                                    user.setHasService(true);
                                    user.setDate(new Date());
                                    UserHelper.getInstance().update(user);
                                    finish();
                                } else {
                                    // Status "8000" closes the screen without marking the user,
                                    // and any other status is reported as cancelled with the
                                    // screen left open.
                                    if (TextUtils.equals(resultStatus, "8000")) {
                                        showMsg("支付结果确认中");
                                        finish();
                                    } else
                                        showMsg("支付取消");

                                }
                                break;
                            case 1:
                                // Only a failed send is reported here; a request that was sent
                                // waits for the PayEvent.
                                if (TextUtils.equals("false", o))
                                    showMsg("支付失败!");
                                break;
                            case 2:
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Both server failures raised in map and network errors end up here and
                        // are shown through JsonUtil.showError.
                        if (dialog != null) dialog.dismiss();
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    /**
     * Fetches services with argument "1" and fills the title, icon, description and price from the
     * first entry. A failed reply or an empty list leaves both the views and model untouched.
     */
    private void qryService() {
        ResultService.getInstance().getApi()
                .qryService("1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        if (json.isFailed()) return;
                        List<ServiceModel> list = json.optModelList("service",
                                new TypeToken<List<ServiceModel>>() {
                                }.getType());
                        if (list == null || list.isEmpty()) return;
                        model = list.get(0);
                        mTitle.setText(model.getTitle());
                        mIcon.setImageURI(Uri.parse(model.getImgUrl()));
                        mContent.setText(model.getContent());
                        // The price is shown with a yuan prefix, so a money value of 30 displays
                        // as "¥ 30".
                        mAccount.setContent("¥ " + model.getMoney());
                        // The listener is attached only after a service loads, so the channel
                        // selection can enable submit only once model is set.
                        mServiceLayout.setOnSelectClickListener(new ServiceLayout.OnSelectClickListener() {
                            @Override
                            public void selectClickListener(boolean selectType) {
                                mSubmit.setEnabled(selectType);
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parse errors are shown to the user, and the screen stays
                        // without service data.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
