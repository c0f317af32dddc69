/*
 * Lists the user's friends with a check box on each row, and the title bar's menu text creates a
 * group chat from the checked friends. Whether a friend is chosen is kept in that FriendModel's
 * isSelected flag. Row clicks flip the flag, and addGroup reads it back from the adapter's data.
 * On success the group id from the server opens a RongIM group chat, titled with the members'
 * names, and the picker closes.
 */
package com.torletia.mry.activity.MomentsPage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lordazo.utils.UserHelper;
import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.model.FriendModel;
import com.torletia.mry.retrofit.Constants;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.widget.TitleBar;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 发起群聊: picks friends, then creates a group of them and the user and opens its chat.
 */
public class ChatGroupAddActivity extends BaseActivity {

    /**
     * The adapter's data list is the only place that holds the friends and which of them are
     * chosen.
     */
    CommonAdapter<FriendModel> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_add);
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with an empty list, which the friend request fills in later.
        recyclerView.setAdapter(mAdapter = new CommonAdapter<FriendModel>(new ArrayList<FriendModel>(), R.layout.item_group) {
            @Override
            public void convert(CommonHolder holder, final FriendModel item, final int position) {
                holder.setImageFresco(R.id.userAvatar, Constants.IMAGE_HEADER + item.getImgHead() + Constants.IMAGE_FOOT);
                holder.setText(R.id.name, item.getName());
                holder.setVisibility(R.id.moments_check, View.VISIBLE);
                // The check box is set from the model on every bind, so a recycled row never shows
                // another friend's state.
                holder.<CheckBox>getView(R.id.moments_check).setChecked(item.isSelected);
                holder.setOnConvertViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag and rebinds just this row through changeItem so the check
                        // box follows.
                        item.isSelected = !item.isSelected;
                        mAdapter.changeItem(position, item);
                    }
                });
            }
        });
        ((TitleBar) findViewById(R.id.toolbar)).setMenuTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGroup();
            }
        });
        // The whole list is loaded with one request, with arguments "0" and "10000"; this screen
        // has no load-more.
        ResultService.getInstance().getApi().qryfriend("0", "10000")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // The list is parsed before the failure check. On a failure only the
                        // message is shown, and a missing list leaves the adapter unchanged.
                        List<FriendModel> friends = util.optModelList("usr", new TypeToken<List<FriendModel>>() {
                        }.getType());
                        if (util.isFailed()) {
                            showMsg(util.msg());
                        } else if (friends != null) {
                            mAdapter.replaceAll(friends);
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
     * Ids are joined with commas and no leading comma, and names are joined with "、", starting
     * with the current user. For example, user U with checked friends 12 "A" and 31 "B" gives ids
     * "12,31" and name "U、A、B".
     */
    private void addGroup() {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder(UserHelper.getInstance().getOnLineUser().getName());
        for (FriendModel friend : mAdapter.getDataList()) {
            if (friend.isSelected) {
                ids.append(ids.length() == 0 ? "" : ",").append(friend.getId());
                names.append("、").append(friend.getName());
            }
        }
        // If no friend is checked, the user is prompted and no request is sent.
        if (ids.length() == 0) {
            showMsg("请选择好友");
            return;
        }
        // Kept final so the success callback can use it as the chat title.
        final String name = names.toString();
        ResultService.getInstance().getApi().addGroup(ids.toString(), name, "")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if (util.isFailed()) {
                            showMsg(util.msg());
                        } else {
                            // The group chat opens under the id returned by the server, and
                            // finishing means Back does not return to the picker.
                            RongIM.getInstance().startGroupChat(ChatGroupAddActivity.this, util.optString("groupId"), name);
                            finish();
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
