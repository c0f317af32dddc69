/*
 * Lists the user's groups and opens a group chat when a row is tapped. initView sets up the list
 * and its adapter, then calls onRefresh. onRefresh fetches the groups on an io thread and, on the
 * main thread, replaces the adapter contents with the result. The adapter starts empty and keeps
 * its previous contents whenever a fetch fails or returns no group list.
 */
package com.torletia.mry.activity.MomentsPage;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.model.GroupModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GroupActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created in initView. The request callbacks depend on it, so initView must run before any of
     * them fire.
     */
    CommonAdapter<GroupModel> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
    }

    @Override
    protected void initView() {
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // This uses the default vertical layout without reversal.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<GroupModel>(new ArrayList<GroupModel>(), R.layout.item_group) {
            @Override
            public void convert(CommonHolder holder, final GroupModel item, int position) {
                // The avatar URL is the group's image key followed by a fixed size suffix, the
                // same scheme the friend list uses.
                holder.setImageFresco(R.id.userAvatar, "http://img.example/" + item.getImgGroup() + "@240w");
                holder.setText(R.id.name, item.getName());
                holder.setOnConvertViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The group's numeric id is passed as a string, which serves as the chat
                        // target id, with its name as the title.
                        RongIM.getInstance().startGroupChat(GroupActivity.this, String.valueOf(item.getId()), item.getName());
                    }
                });
            }
        });
        // Called only after the adapter is assigned, because the response handler writes into
        // mAdapter.
        onRefresh();
    }

    public void onRefresh() {
        // The work runs on an io thread and its result is delivered on the main thread, since the
        // adapter must be changed there. The stream is composed with bindToLifecycle from the base
        // activity.
        ResultService.getInstance().getApi().qryGroup("0","10000")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // A response flagged as failed is ignored, and the current rows stay on
                        // screen.
                        if (!util.isFailed()) {
                            List<GroupModel> groupList = util.optModelList("group", new TypeToken<List<GroupModel>>() {}.getType());
                            // A missing "group" list leaves the adapter unchanged rather than
                            // clearing it. An empty list replaces the rows with nothing.
                            if (groupList != null) {
                                mAdapter.replaceAll(groupList);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Request errors are only shown to the user; the list keeps whatever it
                        // last displayed.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    private void delReqFriend(final GroupModel item) {
        ResultService.getInstance().getApi().delReqFriend(String.valueOf(item.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        showMsg(util.msg());
                        if (!util.isFailed()) {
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

    private void addFriend(GroupModel item) {
        ResultService.getInstance().getApi().addFriend(String.valueOf(item.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        showMsg(util.msg());
                        if (!util.isFailed()) {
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
