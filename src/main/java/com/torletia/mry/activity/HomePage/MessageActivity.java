/*
 * Shows the user's messages in a pull-to-refresh list and fetches them from the server ten at a
 * time. initView sets up a vertical list whose adapter fills title, text and formatted time for
 * each row, registers this activity as the loading listener and runs a first refresh. Refresh and
 * load-more both go through qrymsg, which either replaces or appends rows and ends the matching
 * loading indicator on success and on error alike. Leaving with back reports RESULT_OK to the
 * caller.
 */
package com.torletia.mry.activity.HomePage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.model.MsgModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <pre>
 * desc   ${消息界面}
 * </pre>
 */
public class MessageActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @Bind(R.id.recyclerView) XRecyclerView                                    mRecyclerView;
    private CommonAdapter<MsgModel> mAdapter;

    /**
     * One formatter is shared by every row and writes each message time as year-month-day
     * hour:minute in the default locale.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
    }

    @Override public void onBackPressed() {
        // The result has to be set before super.onBackPressed, because the default back action
        // finishes the activity.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(25);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<MsgModel>(new ArrayList<MsgModel>(), R.layout.item_message) {
            @Override public void convert(CommonHolder holder, final MsgModel item, int position) {
                holder.setText(R.id.titleView, item.getTitle());
                holder.setText(R.id.msgView,  item.getMsg());
                holder.setText(R.id.timeView, df.format(item.getMsgTime()));
            }
        });
        mRecyclerView.setLoadingListener(this);

        // Loads the first page as soon as the list is ready, without waiting for a pull.
        onRefresh();
    }

    @Override public void onRefresh() {
        qrymsg(true);
    }

    @Override public void onLoadMore() {
        qrymsg(false);
    }

    /**
     * Pages are 10 items long. A refresh starts at offset 0; load-more starts at the adapter's
     * next index, also when the adapter reports no more.
     */
    private void qrymsg(final boolean isRefresh) {
        int index = 0;
        if (isRefresh) {
            //开始位置
            index = 0;
        } else if (mAdapter.hasMore()) {
            index = mAdapter.nextIndex();
        } else {
            index = mAdapter.nextIndex();
        }
        // The offset and page size are sent as strings; the offset is 0 for a refresh and
        // otherwise whatever nextIndex returns.
        ResultService.getInstance().getApi().qrymsg(String.valueOf(index), "10")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override public void call(JsonObject jsonObject) {
                        // The indicator is stopped before the response is checked, so it also ends
                        // when the result fails or holds no rows.
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if (util.isFailed()) {
                            return;
                        }
                        List<MsgModel> list =
                                util.optModelList("msg", new TypeToken<List<MsgModel>>() {

                                }.getType());
                        // A missing or empty list keeps the rows already shown, on refresh as well
                        // as on load-more.
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        // A refresh replaces every row with the first page; load-more appends its
                        // page after the existing rows.
                        if (isRefresh)
                            mAdapter.replaceAll(list);
                        else
                            mAdapter.addAll(list);
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        // The indicator is stopped first, so the error message never leaves the
                        // list stuck in a loading state.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    /**
     * Deletes one message on the server; on success it finds the item in the adapter's list by
     * equality, removes it and notifies only that row, so the other rows are not rebound.
     */
    private void delmsg(final MsgModel item) {
        ResultService.getInstance().getApi().delmsg(String.valueOf(item.getId()))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if (util.isFailed()) {
                            return;
                        }
                        int i = mAdapter.getDataList().indexOf(item);
                        mAdapter.getDataList().remove(i);
                        // the list has a refresh header at position 0
                        mRecyclerView.getAdapter().notifyItemRemoved(i + 1);
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
