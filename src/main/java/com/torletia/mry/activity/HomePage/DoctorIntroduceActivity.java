/*
 * Lists the doctors of one department, passed in as an int extra, in a pull-to-refresh list whose
 * rows open the doctor-detail screen. initView reads the department id and closes the screen when
 * it is absent. Otherwise it builds the list and adapter, registers itself for refresh and
 * load-more, and loads the first page. Both gestures go through qryOthDoc, which sends the
 * department id with an offset and page size. It then ends the matching spinner and replaces or
 * appends rows on the main thread.
 */
package com.torletia.mry.activity.HomePage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.model.UsrModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DoctorIntroduceActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    CommonAdapter<UsrModel> mAdapter;
    /**
     * Read once in initView and sent as the first argument of every page request.
     */
    int departmentId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_introduce);
    }

    @Override
    protected void initView() {
        // getIntExtra returns -20 when the extra is missing, and the check below treats that value
        // as no department.
        departmentId = getIntent().getIntExtra("departmentId",-20);
        if (departmentId == -20){
            // Returning right after finish skips list setup and the first query, so no request is
            // made without a department.
            finish();
            return;
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(25);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Rows are bound as on the family list: name, image and a tap that opens the detail screen
        // with the doctor as JSON.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<UsrModel>(new ArrayList<UsrModel>(), R.layout.item_doctor) {
            @Override
            public void convert(CommonHolder holder, final UsrModel item, int position) {
                holder.setText(R.id._name, item.getName());
                holder.setImageFresco(R.id._img, "http://img.clinic.example/" + item.getImgHead() + "@240w");
                holder.setOnConvertViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("model",gson.toJson(item));
                        readyGo(InfoDoctorActivity.class,bundle);
                    }
                });
            }
        });
        // Registered before the first load so that gestures reach onRefresh and onLoadMore.
        mRecyclerView.setLoadingListener(this);
        // First page: offset 0, which replaces the empty list.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        qryOthDoc(true);
    }

    @Override
    public void onLoadMore() {
        qryOthDoc(false);
    }

    /**
     * Same paging rule: offset 0 on refresh, otherwise the next index, also when no more is
     * reported. The page size is sent as "10".
     */
    private void qryOthDoc(final boolean isRefresh) {
        // Example: for department 7, if nextIndex reports 10, a load-more sends ("7", "10", "10");
        // a refresh sends ("7", "0", "10").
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
        // The request runs on the io scheduler, results come back on the main thread, and the
        // subscription is bound to this activity's lifecycle.
        ResultService.getInstance().getApi().qryOthDoc(String.valueOf(departmentId),String.valueOf(index), "10")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // The matching spinner is ended before the response is inspected, so it
                        // stops whatever the outcome.
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if (!util.isFailed()) {
                            List<UsrModel> usrList = util.optModelList("usr", new TypeToken<List<UsrModel>>() {
                            }.getType());
                            // An empty page is skipped as well as a missing one, so a refresh that
                            // returns no doctors keeps the old rows on screen.
                            if (usrList != null && !usrList.isEmpty()) {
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
                        // Errors end the matching spinner, then the message is shown.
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
