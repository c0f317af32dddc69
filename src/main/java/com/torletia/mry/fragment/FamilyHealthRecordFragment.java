/*
 * Shows a scrollable list of health-record categories, each with its stored value, and opens
 * HealthContentActivity for a tapped row. onRefresh chains two requests: first qryorgchild fetches
 * the category list on an IO thread and keeps it in the child field, then qryhealth fetches the
 * stored values. The main-thread subscriber then matches values to categories by id and rebuilds
 * every row. initView must set inflater before it calls onRefresh, because getItem inflates each
 * row with it. A RecordEvent with index 0 runs the same reload. A failed or empty category
 * response aborts the chain into JsonUtil.showError, while a failed health response only shows its
 * message.
 */
package com.torletia.mry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torletia.mry.R;
import com.torletia.mry.activity.UserPage.HealthContentActivity;
import com.torletia.mry.base.BaseFragment;
import com.torletia.mry.event.RecordEvent;
import com.torletia.mry.model.HealthContentModel;
import com.torletia.mry.model.SortDepartmentsModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.DensityUtil;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.InfoView;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FamilyHealthRecordFragment extends BaseFragment {


    /**
     * These separators tidy stored values for display: each "_" becomes "、", and any "{" or "}" is
     * removed before the text is shown.
     */
    public static final String divider = "_";//特征符
    public static final String divider2 = "、";
    public static final String divider3 = "{";
    public static final String divider4 = "}";

    /**
     * The category list from the first request. It is written on the IO thread inside concatMap
     * and read later by the main-thread subscriber of the same chain, which also writes
     * healthValue into its items.
     */
    List<SortDepartmentsModel.DepartmentsModel> child;
    /**
     * Assigned in initView. getItem depends on it, so it must be set before any row is built.
     */
    LayoutInflater inflater;
    LinearLayout mContentParent;

    /**
     * Builds the container in code: a ScrollView wrapping a vertical LinearLayout, which receives
     * one InfoView row per category.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView mScrollView = new ScrollView(mContext);
        mContentParent = new LinearLayout(mContext);
        mContentParent.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mContentParent);
        return mScrollView;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Only index 0 triggers a reload; this handler ignores every other index.
     */
    public void onEvent(RecordEvent event) {
        if (event.index == 0) {
            onRefresh();
        }
    }

    @Override
    protected void initView() {
        inflater = LayoutInflater.from(mContext);
        onRefresh();
    }

    public void onRefresh() {
        // The observeOn(Schedulers.io()) after bindToLifecycle keeps the concatMap parsing and the
        // second request off the main thread. The later observeOn moves only the row building back
        // to the main thread.
        ResultService.getInstance().getApi()
                .qryorgchild("2", "118")
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .observeOn(Schedulers.io())
                .concatMap(new Func1<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // A failed first response is turned into an error, so the chain skips
                        // qryhealth and ends in the error action below.
                        if (util.isFailed()) {
                            throw OnErrorThrowable.from(new Exception(util.msg()));
                        } else {
                            child = util.optModelList("child", new TypeToken<List<SortDepartmentsModel.DepartmentsModel>>() {
                            }.getType());
                            // With no categories there is nothing to render, so the chain is
                            // aborted the same way, carrying an empty-data message.
                            if (child == null || child.isEmpty()) {
                                throw OnErrorThrowable.from(new NullPointerException("数据为空"));
                            }
                            // The second request is issued only after child has been stored, so
                            // the subscriber below can safely iterate it.
                            return ResultService.getInstance().getApi().qryhealth();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // A failed health response shows its message and leaves the existing rows
                        // in place.
                        if (util.isFailed()) {
                            showMsg(util.msg());
                        } else {
                            List<HealthContentModel> data = util.optModelList("health", new TypeToken<List<HealthContentModel>>() {
                            }.getType());
                            // A missing list becomes an empty one, so every category still gets a
                            // row showing whatever healthValue it already holds.
                            if (data == null) data = new ArrayList<>(0);
                            // Clearing first keeps repeated refreshes from stacking duplicate
                            // rows.
                            mContentParent.removeAllViews();
                            for (final SortDepartmentsModel.DepartmentsModel model : child) {
                                // Matches on healthId. The loop does not stop at a match, so if
                                // two entries share an id, the later entry's value wins.
                                for (HealthContentModel h : data) {
                                    if (model.getId() == (h.getHealthId())) {
                                        model.healthValue = h.getHealthValue();
                                    }
                                }
                                final InfoView item = getItem(mContentParent);
                                item.setTitle(model.getName());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // The "个人习惯" row gets extra spacing, with a bottom margin twice
                                // its top margin. For example, a top margin of 20 px gives a
                                // bottom margin of 40 px.
                                if (model.getName().equals("个人习惯")) {
                                    params.topMargin = DensityUtil.getPercentWidthSize(16);
                                    params.bottomMargin = params.topMargin * 2;
                                }
                                mContentParent.addView(item, params);
                                // A value containing "_", or containing both "{" and "}", is
                                // reformatted: "{a_b}" becomes "a、b". A value such as "{a", with
                                // no "_" and no "}", is shown unchanged.
                                if (model.healthValue.contains(divider) || (model.healthValue.contains(divider3) && model.healthValue.contains(divider4))) {
                                    String content = model.healthValue;
                                    content = content.replace(divider, divider2);
                                    if (content.contains(divider3))
                                        content = content.replace(divider3, "");
                                    if (content.contains(divider4))
                                        content = content.replace(divider4, "");
                                    item.setContent(content);
                                } else {
                                    item.setContent(model.healthValue);
                                }
                                // Each listener captures its own model and row. "tags" carries
                                // whatever item.getText() returns at the moment of the click.
                                item.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", String.valueOf(model.getId()));
                                        bundle.putString("parentId", String.valueOf(model.getParentId()));
                                        bundle.putString("title", model.getName());
                                        bundle.putString("tags", item.getText());
                                        readyGo(HealthContentActivity.class, bundle);
                                    }
                                });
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
     * Inflates one row without attaching it, so the caller can add it with its own LayoutParams.
     * The cast requires the root of item_hthrecord to be an InfoView.
     */
    public InfoView getItem(ViewGroup viewGroup) {
        return (InfoView) inflater.inflate(R.layout.item_hthrecord, viewGroup, false);
    }
}
