/*
 * Screen that tops up the account balance. The user enters an amount and picks a payment option,
 * submit asks the server for an order, and the order is paid through Alipay's PayTask or WeChat's
 * sendReq, depending on the chosen index. The server call and the payment run on IO threads, and
 * the result is handled on the main thread. A confirmed or pending Alipay payment, or a WeChat
 * request that was sent, posts a RefreshEvent tagged "account", which makes AccountUserActivity
 * reload the balance.
 */
package com.torletia.mry.activity.UserPage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.event.RefreshEvent;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.ServiceLayout;
import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.sxmbit.ossmodule.pay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.Date;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AccountWithdrawaActivity extends BaseActivity {
    @Bind(R.id.money)
    AppCompatEditText mMoney;
    @Bind(R.id.serviceLayout)
    ServiceLayout mServiceLayout;
    @Bind(R.id.submit)
    AppCompatButton mSubmit;

    /**
     * Both payment clients are created in initView, which must run before submit uses them.
     */
    private PayTask alipay;
    private IWXAPI wxapi;
    /**
     * Pattern with no fraction digits, so the amount times 100 is sent as a whole-number string.
     */
    DecimalFormat format = new DecimalFormat("0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_withdrawa);

    }

    @Override
    protected void initView() {
        alipay = new PayTask(this);
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mServiceLayout.setOnSelectClickListener(new ServiceLayout.OnSelectClickListener() {
            @Override
            public void selectClickListener(boolean hasSelected) {

            }
        });
    }

    @OnClick(R.id.submit)
    public void submit() {
        // Empty input does nothing, and so does having no option selected (index -1). A
        // non-numeric entry is caught below and reported before any dialog opens.
        if (!TextUtils.isEmpty(mMoney.getText())) {
            if (mServiceLayout.getIndex() == -1) return;
            try {
                double dmoney = Double.parseDouble(mMoney.getText().toString());
                final int index = mServiceLayout.getIndex();
                final ProgressDialog dialog = ProgressDialog.show(this, null, "请稍后...");
                // The amount goes out in hundredths with no decimals, so 12.5 becomes "1250". The
                // option goes out as 3 - index, so index 0 sends "3" and index 1 sends "2".
                Observable<JsonObject> recharge = ResultService.getInstance().getApi().recharge(format.format(dmoney * 100), String.valueOf(3 - index));
                // The later observeOn(Schedulers.io()) moves map, and so both payment calls, onto
                // an IO thread; the first observeOn to the main thread does not affect map.
                recharge.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .compose(bindToLifecycle())
                        .observeOn(Schedulers.io())
                        .map(new Func1<JsonObject, String>() {
                            @Override
                            public String call(JsonObject jsonObject) {

                                KLog.e(jsonObject);

                                JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                                if (jsonUtil.isFailed()) {
                                    // A failed order becomes an error that carries the server
                                    // message, skips payment and reaches the error handler below.
                                    throw OnErrorThrowable.from(new Exception(jsonUtil.msg()));
                                } else {
                                    switch (index) {

                                        case 0://支付宝
                                            // For Alipay the dialog is closed before pay is
                                            // called; pay returns the result string that PayResult
                                            // parses in the subscriber.
                                            if (dialog != null)
                                                dialog.dismiss();
                                            return alipay.pay(jsonUtil.optString("od"), true);
                                        case 1:
                                            //微信
                                            PayReq request = new PayReq();
                                            request.appId = jsonUtil.optString("appid");
                                            request.partnerId = jsonUtil.optString("partnerid");
                                            request.prepayId = jsonUtil.optString("prepayid");
                                            request.nonceStr = jsonUtil.optString("noncestr");
                                            request.timeStamp = jsonUtil.optString("timestamp");
                                            request.sign = jsonUtil.optString("sign");
                                            request.packageValue = jsonUtil.optString("package");
                                            // sendReq's boolean result is turned into "true" or
                                            // "false" for the subscriber.
                                            return String.valueOf(wxapi.sendReq(request));
                                    }
                                }
                                // Any index other than 0 or 1 also pays through Alipay, without
                                // closing the dialog here; the subscriber closes it.
                                return alipay.pay(jsonUtil.optString("od"), true);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                KLog.e(s);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                // The user is loaded here but is only changed after a confirmed
                                // Alipay payment.
                                User user = UserHelper.getInstance().getOnLineUser();
                                switch (index) {
                                    case 0:
                                        PayResult payResult = new PayResult(s);
                                        String resultStatus = payResult.getResultStatus();
                                        // "9000" is handled as confirmed: the user is marked as
                                        // having the service with the current date and saved, the
                                        // balance screen is told to reload, and this screen
                                        // closes.
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            showMsg("支付成功");
                                            user.setHasService(true);
                                            user.setDate(new Date());
                                            UserHelper.getInstance().update(user);
                                            EventBus.getDefault().post(new RefreshEvent("account"));
                                            finish();
                                        } else if (TextUtils.equals(resultStatus, "8000")) {
                                            showMsg("支付结果确认中");
                                            EventBus.getDefault().post(new RefreshEvent("account"));
                                            finish();
                                        } else {
                                            showMsg("支付取消");
                                        }
                                        break;
                                    case 1:
                                        // Only a "false" from sendReq counts as failure; otherwise
                                        // a reload is requested and this screen stays open.
                                        if (TextUtils.equals("false", s)) {
                                            showMsg("支付失败!");
                                        } else {
                                            EventBus.getDefault().post(new RefreshEvent("account"));
                                        }
                                        break;
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors from the order request, including a failed order thrown
                                // in map, close the dialog and show the message.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                JsonUtil.showError(mContext, throwable);
                            }
                        });
            } catch (NumberFormatException e) {
                showMsg("输入错误");
            }
        }
    }


}
