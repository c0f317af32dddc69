/*
 * Shows one category of articles as a paged pull-to-refresh list, where each row opens its page in
 * a web view activity. newInstance stores the category id in the arguments. initView reads that
 * id, sets up the list and adapter and loads the first page. The list's refresh and load-more
 * callbacks both lead back into listConsult. Refresh requests from index 0 and replaces the rows;
 * load more requests from the adapter's next index and appends.
 */
package com.torletia.mry.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.activity.WebActivity;
import com.torletia.mry.base.BaseFragment;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.model.ConsultModel;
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

/**
 * 按分类 id 分页加载的资讯列表，点击打开网页
 */
public class MessageHealthFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    /**
     * The category id is read from the arguments in initView and sent with every page request.
     */
    private int id;

    private CommonAdapter<ConsultModel> mAdapter;

    /**
     * Both values go into the argument bundle, so they survive fragment recreation; initView reads
     * only id.
     */
    public static MessageHealthFragment newInstance(int id, String title) {
        MessageHealthFragment fragment = new MessageHealthFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("name", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_patient_list, container, false);
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Without an id, the list gets no layout manager, adapter or loading listener, and nothing
        // is loaded.
        if (bundle.containsKey("id")) {
            id = bundle.getInt("id");

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);

            mRecyclerView.setRefreshProgressStyle(22);
            mRecyclerView.setLaodingMoreProgressStyle(25);
            mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

            mRecyclerView.setLoadingListener(this);

            mRecyclerView.setAdapter(mAdapter = new CommonAdapter<ConsultModel>(new ArrayList<ConsultModel>(), R.layout.item_message_health) {
                @Override
                public void convert(CommonHolder holder, final ConsultModel item, int position) {
                    // Each row shows the article's image, title and summary; a tap passes the
                    // article's HTML URL to WebActivity under the key url.
                    holder.setImageFresco(R.id._img, item.getImgConsult());
                    holder.setText(R.id._text, item.getTitle());
                    holder.setText(R.id._content, item.getSummary());

                    holder.setOnConvertViewClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", item.getUrlHtml());
                            readyGo(WebActivity.class, bundle);
                        }
                    });
                }
            });

            // The first page is loaded as a refresh, starting at index 0.
            listConsult(true);
        }
    }

    @Override
    public void onRefresh() {
        listConsult(true);
    }

    @Override
    public void onLoadMore() {
        listConsult(false);
    }

    /**
     * The index sets where the page starts: 0 on refresh, otherwise the value of the adapter's
     * nextIndex, read before the request is sent.
     */
    private void listConsult(final boolean isRefresh) {

        int index = 0;
        if (isRefresh) index = 0;
        else {
            if (mAdapter.hasMore()) index = mAdapter.nextIndex();
            else index = mAdapter.nextIndex();
        }

        // Page size is fixed at 10, the page length by which the adapter judges hasMore.
        ResultService.getInstance().getApi().listConsult(String.valueOf(id), String.valueOf(index), "10")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject s) {

                        // The indicator matching the request is stopped first, so it also ends on
                        // a failure or an empty reply.
                        if (isRefresh) mRecyclerView.refreshComplete();
                        else mRecyclerView.loadMoreComplete();

                        KLog.i(s);

                        JsonUtil util = JsonUtil.newInstance().setJson(s);

                        // A failed reply shows the server's message and keeps the rows; a missing
                        // appConsult array changes nothing.
                        if (util.isFailed()) showMsg(util.msg());
                        else {
                            List<ConsultModel> dataList = util.optModelList("appConsult", new TypeToken<List<ConsultModel>>() {
                            }.getType());
                            if (dataList != null) {
                                // Refresh swaps in the new page, and load more appends it after
                                // the existing rows, so a second page of 10 follows the first.
                                if (isRefresh) mAdapter.replaceAll(dataList);
                                else mAdapter.addAll(dataList);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors stop the same indicator and show the error, leaving the rows
                        // unchanged.
                        if (isRefresh) mRecyclerView.refreshComplete();
                        else mRecyclerView.loadMoreComplete();

                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
