/*
 * Shows the people who signed up with an invitation code. initView sets up a vertical list with a
 * default item animator and an empty adapter. qryinvitor then fetches the entries for the "icode"
 * intent extra and swaps them into the adapter on the main thread. The list stays empty when the
 * reply reports failure or carries no "usr" list.
 */
package com.torletia.mry.activity.UserPage;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.model.UserInfoModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InvitedPeopleActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Assigned inside the setAdapter call in initView, so it exists before qryinvitor's callback
     * calls replaceAll on it.
     */
    private CommonAdapter<UserInfoModel> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invited_people);
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<UserInfoModel>(new ArrayList<UserInfoModel>(), R.layout.item_invited_people) {
            @Override
            public void convert(CommonHolder holder, UserInfoModel item, int position) {
                holder.setText(R.id.phone_number, item.mobile);
                // A type of 1 gets the first label; any other value, 0 included, gets the second.
                holder.setText(R.id.textContent, item.type == 1 ? "用户端" : "医生端");
            }
        });
        qryinvitor();
    }

    private void qryinvitor() {
        // The request runs on the IO scheduler and its result is handled on the main thread, where
        // the adapter may be touched; bindToLifecycle ends the subscription along with the
        // screen's lifecycle.
        ResultService
                .getInstance()
                .getApi()
                .qryinvitor(getIntent().getStringExtra("icode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if (util.isFailed()) return;
                        // The anonymous TypeToken subclass carries the full List<UserInfoModel>
                        // type, which the erased List.class could not express.
                        List<UserInfoModel> usrList = util.optModelList("usr", new TypeToken<List<UserInfoModel>>() {
                        }.getType());
                        if (usrList != null)
                            mAdapter.replaceAll(usrList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
