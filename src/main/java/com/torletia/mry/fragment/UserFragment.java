/*
 * Shows the signed-in user's profile and account balance on a pull-to-refresh screen and sends
 * taps on its rows to related screens. Data comes from three server calls that run on an IO thread
 * and deliver results on the main thread, each tied to the fragment lifecycle. qryusr fills the
 * profile views and the shared model field and updates the locally stored online user, qryaccount
 * fills the balance row, and hasservice decides where the family-record tap leads. Event bus
 * events re-run these queries or rewrite the status row directly.
 */
package com.torletia.mry.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.activity.BaseServiceActivity;
import com.torletia.mry.activity.UserPage.AccountUserActivity;
import com.torletia.mry.activity.UserPage.CertificationActivity;
import com.torletia.mry.activity.UserPage.FamilyHealthRecordActivity;
import com.torletia.mry.activity.UserPage.InfoUserActivity;
import com.torletia.mry.activity.UserPage.RecommendPrizeActivity;
import com.torletia.mry.activity.UserPage.SettingActivity;
import com.torletia.mry.base.BaseFragment;
import com.torletia.mry.event.CertificationEvent;
import com.torletia.mry.event.LoginEvent;
import com.torletia.mry.event.RefreshEvent;
import com.torletia.mry.event.UmengEvent;
import com.torletia.mry.model.AccountModel;
import com.torletia.mry.model.UserInfoModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.InfoView;
import com.torletia.mry.widget.TitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.trello.rxlifecycle.FragmentEvent;
import com.zhy.autolayout.AutoRelativeLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.userAvatar)
    SimpleDraweeView mAvatar;
    @Bind(R.id.toolbar)
    TitleBar mTitleBar;
    @Bind(R.id.refreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.userName)
    AppCompatTextView mUserName;
    @Bind(R.id.userMsgParnet)
    AutoRelativeLayout mUserMsgParent;
    @Bind(R.id.userPhone)
    AppCompatTextView mUserPhone;
    @Bind(R.id.userStatus)
    InfoView mUserStatus;
    @Bind(R.id.userAccount)
    InfoView mUserAccount;
    /**
     * Neutral color for the plain and verified statuses; red_500 marks the pending and failed
     * statuses.
     */
    @BindColor(R.color.colorHint)
    int colorContent;
    @BindColor(R.color.red_500)
    int red_500;
    /**
     * Last profile loaded by a successful qryusr; it stays null until then, so status and prize
     * taps do nothing before the first load.
     */
    UserInfoModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user, container, false);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * The tag picks a single query to re-run; TextUtils.equals is null-safe, so a null or unknown
     * tag does nothing.
     */
    public void onEvent(RefreshEvent e) {
        if (TextUtils.equals("account", e.TAG)) {
            qryaccount();
        } else if (TextUtils.equals("user", e.TAG)) {
            qryusr();
        }
    }

    public void onEvent(UmengEvent umengEvent) {
        qryusr();
    }

    /**
     * A new login changes both the profile and the balance, so both are queried again.
     */
    public void onEvent(LoginEvent loginEvent) {
        KLog.e("LoginEvent");
        qryusr();
        qryaccount();
    }

    /**
     * Status 1 and any unlisted code, 0 included, use the neutral color; only 2 and 3 use red.
     * qryusr also calls this directly with the loaded model's status and display name.
     */
    public void onEvent(CertificationEvent certificationEvent) {
        mUserName.setText(certificationEvent.name);
        switch (certificationEvent.status) {
            default:
                mUserStatus.setContent("普通");
                mUserStatus.setContentColor(colorContent);
                break;
            case 1:
                mUserStatus.setContent("实名认证");
                mUserStatus.setContentColor(colorContent);
                break;
            case 2:
                mUserStatus.setContent("等待认证");
                mUserStatus.setContentColor(red_500);
                break;
            case 3:
                mUserStatus.setContent("认证失败");
                mUserStatus.setContentColor(red_500);
                break;
        }
    }

    @Override
    protected void initView() {
        // The refresh spinner cycles through these four colors.
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Calling onRefresh here loads data on first display without waiting for a pull gesture.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        qryusr();
        qryaccount();
        // The spinner is hidden as soon as both requests are started; their results arrive later
        // through the subscribers.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * One handler serves all six ids; the generated binder attaches it to each of them and it
     * branches on the view id.
     */
    @OnClick({R.id.actionBarMenuIcon, R.id.userMsgParnet, R.id.userStatus, R.id.userAccount,
            R.id.userFamilyArchives,R.id.userRecommendPrize})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.actionBarMenuIcon:
                readyGo(SettingActivity.class);
                break;
            case R.id.userAccount:
                readyGo(AccountUserActivity.class);
                break;
            case R.id.userMsgParnet:
                readyGo(InfoUserActivity.class);
                break;
            case R.id.userStatus:
                if (model != null) {
                    Bundle bundle = new Bundle();
                    // The whole model is passed as a JSON string under the key "model".
                    bundle.putString("model", new Gson().toJson(model));
                    readyGo(CertificationActivity.class, bundle);
                }
                break;
            case R.id.userFamilyArchives:
                // A cached hasService flag opens the records screen directly; otherwise the server
                // is asked first and hasservice chooses the destination.
                User user = UserHelper.getInstance().getOnLineUser();
                if (!user.getHasService()) {
                    hasservice(FamilyHealthRecordActivity.class);
                } else {
                    readyGo(FamilyHealthRecordActivity.class);
                }
                break;
            case R.id.userRecommendPrize:
                if (model != null) {
                    Bundle bundle = new Bundle();
                    // Only the model's icode is passed under the key "icode"; the tap is ignored
                    // while model is null.
                    bundle.putString("icode", model.icode);
                    readyGo(RecommendPrizeActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * Bound until the fragment's views are gone, so its callback never runs on unbound views.
     */
    public void qryusr() {
        // subscribeOn applies to the request wherever it sits in the chain, so the call runs on
        // the IO scheduler while observeOn delivers the result on the main thread.
        ResultService.getInstance()
                .getApi()
                .qryusr("1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                        if (jsonUtil.isFailed()) {
                            // Of all failure responses, only this exact message logs the user out;
                            // any other failure leaves the views unchanged without notice.
                            if ("ACCESS TOKEN失效".equals(jsonUtil.msg())) {
                                UserHelper.getInstance().setLoginOut();
                            }
                        } else {
                            model = jsonUtil.optModel("usr", UserInfoModel.class);
                            mUserPhone.setText(model.mobile);
                            mUserName.setText(model.name);
                            mAvatar.setImageURI(Uri.parse("http://img.example/" + model.imgHead + "@240w"));
                            // The real name is preferred when it is non-empty, so a model with
                            // name "A" and realname "B" shows "B" in the name view, replacing the
                            // "A" set just above.
                            onEvent(new CertificationEvent(model.status, TextUtils.isEmpty(model.realname) ? model.name : model.realname));
                            //刷新用户信息
                            User user = UserHelper.getInstance().getOnLineUser();
                            // The phone is always copied, but name and avatar only when non-empty,
                            // so blank server values never erase stored ones; the chat library's
                            // user cache is then refreshed with the same id, name and avatar URL
                            // format.
                            if (!user.isNot()) {
                                user.setPhone(model.mobile);
                                if (!TextUtils.isEmpty(model.name)) {
                                    user.setName(model.name);
                                }
                                if (!TextUtils.isEmpty(model.imgHead)) {
                                    user.setAvatar(model.imgHead);
                                }
                                UserHelper.getInstance().update(user);
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(user.getId()), user.getName(), Uri.parse("http://img.example/" + user.getAvatar() + "@240w")));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A request error only shows a message; the previous model and views stay
                        // as they were.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    /**
     * 查询账户余额
     */
    public void qryaccount() {
        // bindToLifecycle ends the subscription at the lifecycle event that matches the one in
        // which it was subscribed, so a late result is not applied after teardown.
        ResultService.getInstance()
                .getApi()
                .qryaccount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                        if (jsonUtil.isFailed()) {
                            // Failed responses, request errors and an empty amount all show "¥ 0";
                            // an amount of "12.50" shows "¥ 12.50".
                            mUserAccount.setContent("¥ 0");
                        } else {
                            AccountModel accountModel = jsonUtil.optModel("account", AccountModel.class);
                            String amount = accountModel.getsAmount();
                            mUserAccount.setContent(TextUtils.isEmpty(amount) ? "¥ 0" : "¥ " + amount);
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

    /**
     * Asks the server whether the user has a service; a count above zero opens classZ, while a
     * failure response, a zero count or a request error all open BaseServiceActivity.
     */
    private void hasservice(final Class<?> classZ) {
        ResultService.getInstance()
                .getApi()
                .hasService("1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                        if (jsonUtil.isFailed()) {
                            readyGo(BaseServiceActivity.class);
                        } else {
                            int count = jsonUtil.optInt("count");
                            if (count > 0) {
                                User user = UserHelper.getInstance().getOnLineUser();
                                // Caching the flag with the current date lets the next click on
                                // the family-record row skip this request and open the screen
                                // directly.
                                user.setHasService(true);
                                user.setDate(new Date());
                                UserHelper.getInstance().update(user);
                                readyGo(classZ);
                            } else {
                                readyGo(BaseServiceActivity.class);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                        readyGo(BaseServiceActivity.class);
                    }
                });
    }
}
