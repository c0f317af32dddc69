/*
 * The home screen: a pull-to-refresh page with an image banner, an unread marker on the first
 * title-bar menu view, entry tiles and a list of health articles. onRefresh is reached from
 * initView, a pull gesture, a LoginEvent or a UmengEvent. It fires three independent requests
 * whose main-thread callbacks fill the banner, the marker and the article list. The nearby-doctor,
 * family-doctor and service tiles work the same way. A user whose isNot() is true goes to
 * LoginActivity. If the user's cached hasService flag is set, the screen opens directly; otherwise
 * hasservice asks the server and either caches a positive answer or falls back to
 * BaseServiceActivity.
 */
package com.torletia.mry.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.torletia.mry.R;
import com.torletia.mry.activity.BaseServiceActivity;
import com.torletia.mry.activity.HomePage.DepartmentsSelectActivity;
import com.torletia.mry.activity.HomePage.DoctorNearbyActivity;
import com.torletia.mry.activity.HomePage.MessageActivity;
import com.torletia.mry.activity.HomePage.MessageHealthActivity;
import com.torletia.mry.activity.HomePage.YoufuActivity;
import com.torletia.mry.activity.LoginActivity;
import com.torletia.mry.activity.WebActivity;
import com.torletia.mry.base.BaseFragment;
import com.torletia.mry.event.LoginEvent;
import com.torletia.mry.event.LoginoutEvent;
import com.torletia.mry.event.UmengEvent;
import com.torletia.mry.model.ConsultModel;
import com.torletia.mry.model.ImgTurnModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.TitleBar;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These fields are package-private because the binder in this package assigns them directly.
     * They are null after unbind.
     */
    @Bind(R.id.refreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.toolbar)
    TitleBar mTitleBar;
    @Bind(R.id.banner)
    ConvenientBanner mBanner;
    @Bind(R.id.contentParent)
    AutoLinearLayout mContentParent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * LoginEvent and UmengEvent both rerun the full three-request refresh.
     */
    public void onEvent(LoginEvent event) {
        onRefresh();
    }

    public void onEvent(UmengEvent event) {
        onRefresh();
    }

    /**
     * On logout only the unread marker is cleared; the banner and the articles stay as they are.
     */
    public void onEvent(LoginoutEvent event) {
        mTitleBar.getMenuViews().get(0).setSelected(false);
    }


    @Override
    protected void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Registers this fragment for pull gestures, then loads once without a gesture, so the
        // first load shows no spinner.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        if (mBanner != null) {
            // Pages advance every 5000 ms while the fragment is resumed, and onPause stops them.
            // Both methods skip the banner when the field is null.
            mBanner.startTurning(5000);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        if (mBanner != null) {
            mBanner.stopTurning();
        }
    }


    @OnClick({R.id.actionBarMenuIcon, R.id.homeNearbyDoctor, R.id.homeFamilyDoctor, R.id.home_health_information_parent,
            R.id.home_sev1, R.id.home_sev2, R.id.home_sev3, R.id.home_service_parent})
    public void click(View view) {
        // One handler serves all eight bound ids. The three service-gated branches share the same
        // login and hasService checks but open different screens.
        switch (view.getId()) {
            case R.id.actionBarMenuIcon:
                // Clears the marker right away, and the next qryAppStatus result decides it again.
                mTitleBar.getMenuViews().get(0).setSelected(false);
                readyGo(MessageActivity.class, 32);
                break;
            //附近医生
            case R.id.homeNearbyDoctor:
                // When isNot() is true, the user is sent to login. A cached hasService flag skips
                // the server check; otherwise hasservice asks the server and navigates on its
                // answer.
                User user1 = UserHelper.getInstance().getOnLineUser();
                if (user1.isNot()) {
                    readyGo(LoginActivity.class);
                } else {
                    if (user1.getHasService()) {
                        readyGo(DoctorNearbyActivity.class);
                    } else {
                        hasservice(DoctorNearbyActivity.class);
                    }
                }
                break;
            case R.id.homeFamilyDoctor:
                User user2 = UserHelper.getInstance().getOnLineUser();
                if (user2.isNot()) {
                    readyGo(LoginActivity.class);
                } else {
                    if (user2.getHasService()) {
                        readyGo(DepartmentsSelectActivity.class);
                    } else {
                        hasservice(DepartmentsSelectActivity.class);
                    }
                }
                break;
            case R.id.home_health_information_parent://健康资讯
                readyGo(MessageHealthActivity.class);
                break;
            // The service header and its three tiles all lead to YoufuActivity, under the same
            // checks.
            case R.id.home_service_parent:
            case R.id.home_sev1:
            case R.id.home_sev2:
            case R.id.home_sev3:
                User user3 = UserHelper.getInstance().getOnLineUser();
                if (user3.isNot()) {
                    readyGo(LoginActivity.class);
                } else {
                    if (user3.getHasService()) {
                        readyGo(YoufuActivity.class);
                    } else {
                        hasservice(YoufuActivity.class);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onRefresh() {
        qryimgturn();
        qryAppStatus();
        listConsultShow();
    }


    /**
     * 查询图片轮播管理
     */
    private void qryimgturn() {
        // Even with observeOn placed before subscribeOn, the request runs on an IO thread and the
        // callbacks on the main thread. bindToLifecycle unsubscribes when the fragment's lifecycle
        // ends.
        ResultService.getInstance().getApi().qryimgturn()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        //获取查询图片轮播,并显示//
                        KLog.i(jsonObject);
                        final JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if (!util.isFailed()) {
                            final List<ImgTurnModel> imgTurnList = util.optModelList("imgTurn", new TypeToken<List<ImgTurnModel>>() {
                            }.getType());
                            // The banner is replaced only when the list is non-empty. A failed or
                            // empty response leaves the previous pages showing.
                            if (imgTurnList != null && !imgTurnList.isEmpty()) {
                                mBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                                    @Override
                                    public LocalImageHolderView createHolder() {
                                        return new LocalImageHolderView();
                                    }
                                }, imgTurnList).setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // Taps on pages with an empty urlHtml do nothing. position
                                        // indexes the same list that was passed to setPages.
                                        if (!TextUtils.isEmpty(imgTurnList.get(position).getUrlHtml())) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", imgTurnList.get(position).getUrlHtml());
                                            readyGo(WebActivity.class, bundle);
                                        }
                                    }
                                })
                                        .setPageIndicator(new int[]{R.drawable.dot_home_normal, R.drawable.dot_home_selected})
                                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    /**
     * 查询 是否有未读
     */
    private void qryAppStatus() {
        ResultService.getInstance().getApi().qryAppStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        /**
                         * 消息
                         */
                        mSwipeRefreshLayout.setRefreshing(false);
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // A failed response turns the marker off rather than leaving its old
                        // state.
                        if (util.isFailed()) {
                            mTitleBar.getMenuViews().get(0).setSelected(false);
                        } else {
                            // The marker is set only when msg is exactly 1; a value of 0 or 2
                            // leaves it cleared.
                            mTitleBar.getMenuViews().get(0).setSelected(util.optInt("msg") == 1);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors also stop the spinner and clear the marker, so neither stays on
                        // after a network failure.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mTitleBar.getMenuViews().get(0).setSelected(false);
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    /**
     * 健康咨询列表查询
     */
    private void listConsultShow() {
        ResultService.getInstance().getApi().listConsultShow("0", "30")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // The list is cleared only on success. A failure keeps the previous
                        // articles, while a success with an empty list leaves the section empty.
                        if (!util.isFailed()) {
                            mContentParent.removeAllViews();//移除之前的view
                            final List<ConsultModel> dataList = util.optModelList("appConsult", new TypeToken<List<ConsultModel>>() {
                            }.getType());
                            if (dataList != null && !dataList.isEmpty()) {
                                LayoutInflater inflater = LayoutInflater.from(mContext);
                                for (final ConsultModel model : dataList) {
                                    // Inflated unattached and added right away. autoSize applies
                                    // the autolayout screen-proportional sizing to this row, which
                                    // is built in code.
                                    View view = inflater.inflate(R.layout.item_message_health, mContentParent, false);
                                    AutoUtils.autoSize(view);
                                    mContentParent.addView(view);
                                    ((SimpleDraweeView) view.findViewById(R.id._img)).setImageURI(Uri.parse(model.getImgConsult()));
                                    ((TextView) view.findViewById(R.id._text)).setText(model.getTitle());
                                    ((TextView) view.findViewById(R.id._content)).setText(model.getSummary());
                                    // Each row captures its own model and passes its urlHtml to
                                    // WebActivity under the key "url", the same key the banner
                                    // uses.
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", model.getUrlHtml());
                                            readyGo(WebActivity.class, bundle);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    /**
     * 查询是否已开通服务
     */
    private void hasservice(final Class<?> cls) {
        // Checks service status on the server for a user without the cached flag. Every outcome
        // except a successful response with count above 0 ends at BaseServiceActivity, including
        // errors, which also show a message.
        ResultService.getInstance().getApi().hasService("1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if (util.isFailed()) {
                            readyGo(BaseServiceActivity.class);
                        } else {
                            // A count of 0 or less means no service: 0 opens BaseServiceActivity,
                            // while 1 opens cls.
                            if (util.optInt("count") <= 0) {
                                readyGo(BaseServiceActivity.class);
                            } else {
                                // A positive answer is cached on the online user, together with
                                // the current date, and passed to UserHelper.update. The next tap
                                // on a gated tile can then skip this request through
                                // getHasService.
                                User user = UserHelper.getInstance().getOnLineUser();
                                user.setHasService(true);
                                user.setDate(new Date());
                                UserHelper.getInstance().update(user);
                                readyGo(cls);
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

    /**
     * Page holder for the banner, and createHolder above returns a new instance each time.
     * createView must run before UpdateUI, because UpdateUI uses the imageView that createView
     * creates.
     */
    public class LocalImageHolderView implements Holder<ImgTurnModel> {

        private SimpleDraweeView imageView;

        @Override
        public View createView(Context context) {
            // fill_layer serves as both the placeholder and the failure image, centre-cropped, and
            // the real image fades in over 300 ms.
            Drawable fillLayer = context.getResources().getDrawable(R.drawable.fill_layer);
            imageView = new SimpleDraweeView(context);
            imageView.setId(R.id._avatar);
            GenericDraweeHierarchyBuilder builder =
                    new GenericDraweeHierarchyBuilder(getResources());
            GenericDraweeHierarchy hierarchy = builder
                    .setFadeDuration(300)
                    .setPlaceholderImage(fillLayer, ScalingUtils.ScaleType.CENTER_CROP)
                    .setFailureImage(fillLayer, ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            imageView.setHierarchy(hierarchy);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, ImgTurnModel data) {
            // Only the image URI changes per page; the hierarchy built in createView stays in
            // place.
            imageView.setImageURI(Uri.parse(data.getImgTurn()));
        }
    }
}
