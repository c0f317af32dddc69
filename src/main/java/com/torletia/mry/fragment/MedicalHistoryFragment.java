/*
 * Shows the user's medical records in a pull-to-refresh list with an add button as its header.
 * initView builds the list, divider, header and adapter, then calls init to fetch the records.
 * Refresh, load more and a RecordEvent with index 1 all rerun that same fetch and replace the
 * whole list. Tapping a row opens the detail screen with the record passed as JSON. A long press
 * asks for confirmation and then calls delhthhry, which removes the row only after the server
 * reports success.
 */
package com.torletia.mry.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.activity.UserPage.AddHealthRecordActivity;
import com.torletia.mry.activity.UserPage.InfoMedicalHistoryActivity;
import com.torletia.mry.base.BaseFragment;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.event.RecordEvent;
import com.torletia.mry.model.HealthRecordModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.DensityUtil;
import com.torletia.mry.util.KLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 病历列表：可添加、查看，长按删除
 */
public class MedicalHistoryFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    @Bind(R.id.contentParent)
    AutoLinearLayout mContentParent;

    /**
     * These pixel sizes are scaled from width percentages by DensityUtil; textSize also sets the
     * divider thickness and the header button's text size.
     */
    private int textSize = DensityUtil.getPercentWidthSize(36);

    private int height = DensityUtil.getPercentWidthSize(88);

    private int marginParent = DensityUtil.getPercentWidthSize(30);

    CommonAdapter<HealthRecordModel> mAdapter;

    /**
     * Puts month/day on one line and the year below it, using the device's default locale and time
     * zone.
     */
    SimpleDateFormat format = new SimpleDateFormat("MM/dd\nyyyy", Locale.getDefault());

    /**
     * Serializes a whole record so it can be handed to the detail activity as one string.
     */
    Gson gson = new Gson();

    public MedicalHistoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medical_history, container, false);
    }

    /**
     * Returning true registers this fragment on the event bus so onEvent receives RecordEvent
     * posts.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Only index 1 triggers a reload and any other index is ignored. The reload takes the refresh
     * path, so it ends by calling refreshComplete.
     */
    public void onEvent(RecordEvent event) {
        if (event.index == 1) init(true);
    }

    @Override
    protected void initView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The divider is half the text size in integer division; for example, a scaled textSize of
        // 36 gives an 18 px divider.
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .colorResId(R.color.colorBackground).size(textSize / 2).build();
        mRecyclerView.addItemDecoration(decoration);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(25);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        // The add button becomes a list header, so it scrolls above the records.
        addHthhry();
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<HealthRecordModel>(new ArrayList<HealthRecordModel>(), R.layout.item_health_record) {
            @Override
            public void convert(CommonHolder holder, final HealthRecordModel item, int position) {
                // Treat time is in seconds and is multiplied by 1000L to get milliseconds in long
                // arithmetic; for example, 60 becomes 60000.
                holder.setText(R.id.time, format.format(item.getTreatTime() * 1000L));
                holder.setText(R.id.departments, item.getDepartment());
                holder.setText(R.id.hospital, item.getHospital());
                // A diagnose value of 0 shows the first-visit label; every other value shows the
                // follow-up label.
                holder.setText(R.id.diagnose, item.getDiagnose() == 0 ? "初诊" : "复诊");
                holder.setText(R.id.docName, item.getDoctor() + " 医生");

                holder.setOnConvertViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The tapped record is sent as a JSON string under the key model.
                        bundle.putString("model", gson.toJson(item));
                        readyGo(InfoMedicalHistoryActivity.class,bundle);
                    }
                });

                holder.setOnConvertViewLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Deletion starts only from the positive button; the negative button just
                        // dismisses the dialog.
                        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确定删除吗？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delhthhry(item);
                            }
                        }).show();
                        // Returning true consumes the long press, so it does not also fire the
                        // click that opens the detail screen.
                        return true;
                    }
                });
            }
        });

        mRecyclerView.setLoadingListener(this);
        init(true);
    }

    /**
     * Fetches the record list with fixed arguments on an io thread and handles the reply on the
     * main thread. bindToLifecycle stops delivery once the fragment's lifecycle ends. isRefresh
     * only decides which loading indicator is stopped; the list is replaced in both cases.
     */
    private void init(final boolean isRefresh) {
        ResultService.getInstance().getApi().qryhthhry("0", "10000")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject s) {
                        // The indicator is stopped before parsing, so it ends even when the reply
                        // is a failure or holds no list.
                        if (isRefresh) mRecyclerView.refreshComplete();
                        else mRecyclerView.loadMoreComplete();

                        KLog.i(s);

                        JsonUtil util = JsonUtil.newInstance().setJson(s);
                        // On a failed reply, or when the history array is missing, the list keeps
                        // its current rows and no message is shown.
                        if (!util.isFailed()) {
                            List<HealthRecordModel> historyList = util.optModelList("history",
                                    new TypeToken<List<HealthRecordModel>>(){}.getType());
                            if (historyList != null) {
                                mAdapter.replaceAll(historyList);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                        // Errors still stop the indicator, so the list does not stay in its
                        // loading state.
                        if (isRefresh) mRecyclerView.refreshComplete();
                        else mRecyclerView.loadMoreComplete();
                    }
                });
    }

    /**
     * Builds the header button inside a FrameLayout. Its width is the screen width minus both side
     * margins; for example, 1080 px minus 2 × 30 px gives 1020 px. The equal margins and the
     * horizontal-center gravity keep it centered.
     */
    private void addHthhry() {
        FrameLayout frameLayout = new FrameLayout(mContext);
        AppCompatButton button = new AppCompatButton(mContext);

        button.setText("添加病历");
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        button.setBackgroundResource(R.drawable.button_bg2);
        button.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.getInstance().getScreenWidth() - marginParent * 2, height);
        layoutParams.leftMargin = marginParent;
        layoutParams.rightMargin = marginParent;
        layoutParams.topMargin = marginParent;
        layoutParams.bottomMargin = marginParent;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        frameLayout.addView(button, layoutParams);
        mRecyclerView.addHeaderView(frameLayout);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning from the add screen does not reload by itself; the list changes only
                // on a refresh or a RecordEvent with index 1.
                readyGo(AddHealthRecordActivity.class);
            }
        });
    }

    @Override
    public void onRefresh() {
        init(true);
    }

    @Override
    public void onLoadMore() {
        init(false);
    }


    /**
     * Asks the server to delete the record, sending its id as a string, and shows the server's
     * message whatever the outcome. The row is removed locally only when the reply is not failed;
     * a network error leaves the row in place and shows the error.
     */
    private void delhthhry(final HealthRecordModel item ) {

        ResultService.getInstance().getApi().delhthhry(String.valueOf(item.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject s) {
                        KLog.i(s);
                        JsonUtil util = JsonUtil.newInstance().setJson(s);
                        showMsg(util.msg());
                        if(!util.isFailed()){
                            mAdapter.remove(item);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
