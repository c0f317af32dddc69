/*
 * Shows a pull-to-refresh list of doctors from the home-doctor query, page by page. Each row opens
 * the doctor-detail screen, and the toolbar's menu text opens department selection. initView
 * builds the list and adapter, registers the activity as the loading listener and fires the first
 * refresh. onRefresh and onLoadMore both go through qryHomeDoc, which picks an offset and runs the
 * request on the io scheduler. On the main thread it ends the matching spinner, then replaces or
 * appends rows. The adapter field is shared by initView and every page request.
 */
package com.torletia.mry.activity.HomePage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.model.UsrModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DoctorFamilyActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    /**
     * Created in initView and read by qryHomeDoc both for the next offset and for replacing or
     * appending rows; it is null until initView has run.
     */
    CommonAdapter<UsrModel> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_family);
    }

    @Override
    protected void initView() {
        // A vertical linear layout gives a single scrolling column of doctor rows.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(25);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // The adapter starts with an empty list, so rows appear only once the first response has
        // arrived.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<UsrModel>(new ArrayList<UsrModel>(), R.layout.item_doctor) {
            @Override
            public void convert(CommonHolder holder, final UsrModel item, int position) {
                holder.setText(R.id._name, item.getName());
                // The image address is built by joining a fixed host prefix, the model's
                // head-image value and a fixed "@240w" suffix.
                holder.setImageFresco(R.id._img, "http://img.clinic.example/" + item.getImgHead() + "@240w");
                holder.setOnConvertViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The tapped doctor is handed to the detail screen as a Gson JSON string
                        // under the key "model", so it travels as text rather than as a parcel.
                        bundle.putString("model",gson.toJson(item));
                        readyGo(InfoDoctorActivity.class,bundle);
                    }
                });
            }
        });
        // Registered before the first onRefresh, so that pull and scroll gestures reach onRefresh
        // and onLoadMore.
        mRecyclerView.setLoadingListener(this);
        // Loads the first page at once: a refresh uses offset 0 and replaces the empty list.
        onRefresh();
    }
    /**
     * Reached through the debounced listener that the ViewBinder puts on the toolbar's menu text.
     */
    @OnClick(R.id.actionBarMenuText)
    public void click(){
        readyGo(DepartmentsSelectActivity.class);
    }

    @Override
    public void onRefresh() {
        qryHomeDoc(true);
    }

    @Override
    public void onLoadMore() {
        qryHomeDoc(false);
    }

    /**
     * Offset paging with a page size of 10. A refresh asks for offset 0. A load-more asks for the
     * adapter's next index, also when the adapter reports no more.
     */
    private void qryHomeDoc(final boolean isRefresh) {
        // Example: if nextIndex reports 20 after two pages, a load-more asks for offset "20" with
        // count "10"; a refresh always asks for "0".
        int index;
        if (isRefresh) {
            index = 0;
        } else {
            if (mAdapter.hasMore()) {
                index = mAdapter.nextIndex();
            } else {
                index = mAdapter.nextIndex();
            }
        }
        // Offset and page size are sent as strings. subscribeOn runs the request on the io
        // scheduler, observeOn delivers both callbacks on the main thread, and bindToLifecycle
        // ties the subscription to this activity's lifecycle.
        ResultService.getInstance().getApi().qryHomeDoc(String.valueOf(index), "10")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // The spinner for this request type is ended first, so it stops even when
                        // the response reports failure or carries no list.
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // When JsonUtil reports failure, the list is left unchanged and no message
                        // is shown from here.
                        if (!util.isFailed()) {
                            List<UsrModel> usrList = util.optModelList("usr", new TypeToken<List<UsrModel>>() {
                            }.getType());
                            // A missing "usr" list leaves the rows as they are; an empty list is
                            // still handed on to replaceAll or addAll.
                            if (usrList != null) {
                                if (isRefresh) {
                                    mAdapter.replaceAll(usrList);
                                } else {
                                    mAdapter.addAll(usrList);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A request error also ends the matching spinner before the error is
                        // shown, so the list is not left in a loading state.
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
