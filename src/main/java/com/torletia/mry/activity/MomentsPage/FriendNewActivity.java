/*
 * Lists incoming friend requests and lets the user accept or delete them. initView sets up the
 * adapter and calls onRefresh, which loads the requests and posts a RefreshEvent tagged "msg" so
 * ContactsActivity rebinds its new-friends row. A row's relation value picks its text and button:
 * 4 shows a pending request with an add button, and any other value shows it as added. Accepting
 * sets relation to 5 and redraws the row; deleting removes it. Both happen only after the server
 * reports success.
 */
package com.torletia.mry.activity.MomentsPage;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.event.RefreshEvent;
import com.torletia.mry.model.ReqFriendModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FriendNewActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    CommonAdapter<ReqFriendModel> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_new);
    }

    @Override
    protected void initView() {
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts empty; onRefresh fills it with replaceAll.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<ReqFriendModel>(new ArrayList<ReqFriendModel>(), R.layout.item_reqfriend) {
            @Override
            public void convert(CommonHolder holder, final ReqFriendModel item, int position) {
                holder.setImageFresco(R.id.userAvatar, "http://img.example/" + item.getImgHead() + "@240w");
                holder.setText(R.id.name, item.getName());
                // Relation 4 drives four things together: the message, the button label, white
                // text, and the theme-color background. Any other value, such as the 5 set by
                // addFriend, gets the added wording and grey text on a transparent background.
                holder.setText(R.id.content, item.getRelation() == 4 ? "请求添加您为好友" : "已成为您的好友");
                holder.setText(R.id.status, item.getRelation() == 4 ? "添加" : "已添加");
                holder.setTextColor(R.id.status, item.getRelation() == 4 ? Color.WHITE : 0xffbfbfbf);
                holder.setBackgroundResource(R.id.status, item.getRelation() == 4 ? R.color.colorTheme : android.R.color.transparent);
                // The status button acts only for relation 4, so tapping it on an added row does
                // nothing.
                holder.setOnClickListener(R.id.status, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getRelation() == 4)
                            addFriend(item);
                    }
                });
                holder.setOnConvertViewLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Deletion asks for confirmation first; the cancel button only closes the
                        // dialog. Returning true keeps the long press from also counting as a tap.
                        new AlertDialog.Builder(FriendNewActivity.this)
                                .setTitle("提醒")
                                .setMessage("确定要删除吗？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        delReqFriend(item);
                                    }
                                })
                                .show();
                        return true;
                    }
                });
            }
        });
        onRefresh();
    }

    public void onRefresh() {
        // Loads requests with the arguments "0" and "10000"; both callbacks run on the main
        // thread.
        ResultService.getInstance().getApi().qryReqFriend("0", "10000")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // The event is posted as soon as any reply arrives, before the failure
                        // check, so ContactsActivity rebinds its first row even when this load
                        // fails.
                        EventBus.getDefault().post(new RefreshEvent("msg"));
                        KLog.i(jsonObject);
                        JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                        if (!jsonUtil.isFailed()) {
                            List<ReqFriendModel> friendList = jsonUtil.optModelList("usr", new TypeToken<List<ReqFriendModel>>() {
                            }.getType());
                            // A missing usr list leaves the current rows in place rather than
                            // clearing them.
                            if (null != friendList) {
                                mAdapter.replaceAll(friendList);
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
     * 删除好友请求
     */
    private void delReqFriend(final ReqFriendModel item) {
        // Deletes the request by id. The server's message is shown either way, and the row is
        // removed locally only on success, without reloading.
        ResultService.getInstance().getApi().delReqFriend(String.valueOf(item.getId()))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                        showMsg(jsonUtil.msg());
                        if (!jsonUtil.isFailed()) {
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

    private void addFriend(final ReqFriendModel item) {
        // Accepts the request by id. On success the item's position is looked up first, then
        // relation becomes 5 and changeItem redraws that row in its added state.
        ResultService.getInstance().getApi().addFriend(String.valueOf(item.getId()))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                        showMsg(jsonUtil.msg());
                        if (!jsonUtil.isFailed()) {
                            int pos = mAdapter.getDataList().indexOf(item);
                            item.setRelation(5);
                            mAdapter.changeItem(pos, item);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network and parsing errors go to JsonUtil.showError, and the row keeps
                        // its pending state.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
