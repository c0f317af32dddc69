/*
 * Shows a search box above a list of the user's friends, and opens a private chat when a row is
 * tapped. initView sets up the list and its adapter, attaches a text watcher, then calls
 * qryFriend. qryFriend fetches the friends in the background and stores them in friendList on the
 * main thread. After each edit the adapter is cleared, then refilled with the friends whose name
 * or real name contains the typed text, filtered from friendList. Nothing is shown until the user
 * types, and results only appear once the fetch has stored friendList.
 */
package com.torletia.mry.activity.MomentsPage;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.model.FriendModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FriendSearchActivity extends BaseActivity {
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Holds only the filtered matches for the current query, never the full friend list.
     */
    CommonAdapter<FriendModel> mAdapter;
    /**
     * The full unfiltered friend list; it is null until the first successful qryFriend response,
     * and that response replaces it.
     */
    List<FriendModel> friendList;
    @Bind(R.id._content)
    AppCompatEditText mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_search);
    }

    @Override
    protected void initView() {
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<FriendModel>(new ArrayList<FriendModel>(), R.layout.item_constacts) {
            @Override
            public void convert(CommonHolder holder, final FriendModel item, int position) {
                holder.setText(R.id.name, item.getName());
                // The avatar URL is built from the friend's image key plus a fixed size suffix,
                // and the click handler below builds the same string.
                holder.setImageFresco(R.id.userAvatar, "http://img.example/" + item.getImgHead() + "@240w");
                holder.setVisibility(R.id.letter, View.GONE);
                holder.setOnConvertViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The friend's id, name and avatar are put into the chat user cache first,
                        // so the conversation opened with the same id string can show them.
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(item.getId()), item.getName(), Uri.parse("http://img.example/" + item.getImgHead() + "@240w")));
                        if (RongIM.getInstance() != null)
                            RongIM.getInstance().startPrivateChat(FriendSearchActivity.this, String.valueOf(item.getId()), item.getName());
                    }
                });

            }
        });
        mContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing first means that an empty query, or a friend list that is null or
                // empty, leaves the list blank. For example, typing before the fetch returns shows
                // nothing, and the list is not refreshed when the fetch later arrives.
                mAdapter.clearAll();
                if (friendList!=null&&!friendList.isEmpty()&&!TextUtils.isEmpty(s)) {
                    // Match on nickname or, if present, real name
                    ArrayList<FriendModel> models = new ArrayList<>();
                    for (FriendModel item : friendList) {
                        // This is a case-sensitive substring test, so the query "an" matches the
                        // name "Dan" but not "ANNA".
                        if (item.getName().contains(s)) {
                            models.add(item);
                        } else {
                            // The real name is only checked when the nickname did not match, so
                            // each friend is added at most once.
                            if (!TextUtils.isEmpty(item.getRealname())) {
                                if (item.getRealname().contains(s)) {
                                    models.add(item);
                                }
                            }
                        }
                    }
                        // This can be an empty list, which leaves the list blank when nothing
                        // matches.
                        mAdapter.replaceAll(models);
                }
            }
        });
        qryFriend();
    }

    public void qryFriend() {
        // The request runs on an io thread and its result is handled on the main thread, so
        // friendList is only written on the main thread. The stream is composed with
        // bindToLifecycle from the base activity.
        ResultService.getInstance().getApi().qryfriend("0","10000")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // When the response reports failure, friendList keeps its previous value.
                        if (!util.isFailed()) {
                           KLog.e(util.optString("usr"));

                            friendList = util.optModelList("usr", new TypeToken<List<FriendModel>>() {}.getType());

                            // A missing "usr" list becomes an empty list, so the filter sees "no
                            // friends" rather than "not loaded".
                            if (friendList == null) {
                                friendList = new ArrayList<>(0);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parsing errors are only reported to the user; friendList is
                        // left unchanged.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
