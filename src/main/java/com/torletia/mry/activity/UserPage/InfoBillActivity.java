/*
 * Shows the user's account flow as a paged list of dated entries, each with a balance and a signed
 * amount. initView sets up the list and its adapter, then loads the first page. Pull-to-refresh
 * and load-more both go through qryAccflow. It requests a page starting at an index taken from the
 * adapter, stops the matching spinner, then replaces or extends the adapter's rows. The adapter
 * field is shared state: the paging index is read from it, and each response is written back into
 * it.
 */
package com.torletia.mry.activity.UserPage;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.BindColor;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.model.FLowModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InfoBillActivity extends BaseActivity implements XRecyclerView.LoadingListener{
    @Bind(R.id.recyclerView) XRecyclerView mRecyclerView;
    @BindColor(R.color.colorTheme) int colorTheme;
    @BindColor(R.color.colorNews) int colorNews;
    CommonAdapter<FLowModel> mAdapter;
    /**
     * Formats the flow time as year-month-day in the device locale; every row bound on the main
     * thread reuses this one instance.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_bill);
    }

    @Override
    protected void initView() {
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<FLowModel>(new ArrayList<>(),R.layout.item_info_bill) {
            @Override
            public void convert(CommonHolder holder, FLowModel item, int position) {
                holder.setText(R.id.name,item.getTitle());
                holder.setText(R.id.time,format.format(item.getFlowTime()));
                // amounts are stored in cents
                holder.setText(R.id.content,String.format("余额:%s",new BigDecimal(item.getBalance()).divide(new BigDecimal(100),2,BigDecimal.ROUND_HALF_UP).doubleValue()));
                // Even type values are shown as income with a plus sign and the theme colour, odd
                // values as outgoing with a minus sign and the news colour. The cent amount is
                // divided to two places and then turned into a double, so trailing zeros drop:
                // 1050 shows "+ ¥ 10.5" and 1000 shows "+ ¥ 10.0".
                holder.setText(R.id.status,String.format(item.getType()%2==0?"+ ¥ %s":"- ¥ %s", new BigDecimal(item.getAmount()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).doubleValue()));
                holder.setTextColor(R.id.status,item.getType()%2==0?colorTheme:colorNews);
            }
        });
        // Registers the activity so that pull and scroll-end gestures call onRefresh and
        // onLoadMore.
        mRecyclerView.setLoadingListener(this);
        qryAccflow(true);
    }

    @Override
    public void onRefresh() {
        qryAccflow(true);
    }

    @Override
    public void onLoadMore() {
        qryAccflow(false);
    }

    /**
     * isRefresh picks both the start index and the completion call. True restarts at index 0 and
     * ends the refresh spinner; false continues from the adapter's next index and ends the
     * load-more spinner.
     */
    public void qryAccflow(final boolean isRefresh){
        int index;
        if(isRefresh){
            index = 0;
        } else if(mAdapter.hasMore()){
            index = mAdapter.nextIndex();
        } else {
            // When the adapter reports no more data, the request still starts at the next index,
            // so no entry is skipped.
            index = mAdapter.nextIndex();
        }
        // Page size is fixed at "10", the page length by which the adapter judges hasMore.
        ResultService.getInstance().getApi().qryAccflow(String.valueOf(index),"10")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // The spinner is stopped before the body is checked, so it ends even when
                        // the server reports failure or the list key is absent.
                        if(isRefresh)mRecyclerView.refreshComplete();
                        else mRecyclerView.loadMoreComplete();
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if(!util.isFailed()){
                            List<FLowModel> list = util.optModelList("flow",new TypeToken<List<FLowModel>>(){}.getType());
                            if(list!=null) {
                                // A refresh replaces the list, a load-more appends to it; a
                                // failed or empty-keyed response leaves the current rows
                                // untouched.
                                if(isRefresh)mAdapter.replaceAll(list);
                                else mAdapter.addAll(list);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // For any error delivered to the stream, the error is shown and the same
                        // spinner is still stopped, so the list can be pulled again.
                        JsonUtil.showError(mContext,throwable);
                        if(isRefresh)mRecyclerView.refreshComplete();
                        else mRecyclerView.loadMoreComplete();
                    }
                });
    }
}
