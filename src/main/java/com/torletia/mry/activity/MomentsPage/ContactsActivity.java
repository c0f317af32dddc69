/*
 * Shows the user's friends as a lettered contact list, with two fixed rows on top that open friend
 * requests and group chats. initView sets up the adapter and side letter bar, then qryFriend
 * fetches friends, marks each as type 0, adds the fixed rows (types 1 and 2), sorts everything
 * with CustomComparator and rebuilds letterIndexes and sections before replacing the adapter's
 * data. The letter bar reads letterIndexes to scroll. Each row's binding picks its look and
 * actions from the item's type. A successful deletion triggers a full reload.
 */
package com.torletia.mry.activity.MomentsPage;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.event.RefreshEvent;
import com.torletia.mry.model.FriendModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.BadgeView;
import com.torletia.mry.widget.SideLetterBar;
import com.torletia.mry.widget.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 联系人
 */
public class ContactsActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    CommonAdapter<FriendModel> mAdapter;
    @Bind(R.id.letterBar)
    SideLetterBar mLetterBar;
    @Bind(R.id.letterOverlay)
    TextView mLetterOverlay;

    /**
     * Maps a section header to the index of its first row in friendList, as computed after that
     * list is sorted; rebuilt on every successful friend query, also after a friend is deleted.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    /**
     * Section heads in list order, filled alongside letterIndexes by qryFriend; with the heads in
     * the example at the index loop it holds "#", "A", "B".
     */
    private ArrayList<String> sections = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Re-binds row 0 when a RefreshEvent tagged "msg" arrives. When row 0 is the type 1 row,
     * binding it re-queries the app status and so refreshes its badge. FriendNewActivity posts
     * this event each time its request list gets a reply.
     */
    public void onEvent(RefreshEvent e) {
        if (TextUtils.equals(e.TAG, "msg")) {
            mAdapter.notifyItemChanged(0);
        }

    }

    @Override
    protected void initView() {
        mLetterBar.setOverlay(mLetterOverlay);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty and is filled only by qryFriend's replaceAll. convert receives
        // each row's position in that same list.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<FriendModel>(new ArrayList<FriendModel>(), R.layout.item_constacts) {

            @Override
            public void convert(final CommonHolder holder, final FriendModel item, final int position) {
                // Type 1 is the fixed new-friends row: it has no letter header, uses a bundled
                // avatar, and a tap opens FriendNewActivity. Every bind starts a status query for
                // the badge, so each rebind of this row calls the server again.
                if (item.type == 1) {
                    holder.setVisibility(R.id.letter, View.GONE);
                    holder.setText(R.id.name, item.getName());
                    holder.setImageFresco(R.id.userAvatar, "res://com.torletia.mry/2130903082");
                    holder.setOnConvertViewClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            readyGo(FriendNewActivity.class);
                        }
                    });
                    // The request runs on the io scheduler and both callbacks run on the main
                    // thread, where the badge view is changed.
                    ResultService.getInstance().getApi().qryAppStatus()
                            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                            .compose(bindToLifecycle())
                            .subscribe(new Action1<JsonObject>() {
                                @Override
                                public void call(JsonObject jsonObject) {
                                    KLog.i(jsonObject);
                                    JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                                    BadgeView badgeView = holder.getView(R.id.badge);
                                    if (jsonUtil.isFailed()) {
                                        badgeView.setBadgeCount(0);
                                    } else {
                                        // A failed result clears the badge. Otherwise, an frd
                                        // value of 1 shows a count of 8 and any other value shows
                                        // 0.
                                        badgeView.setBadgeCount(jsonUtil.optInt("frd") == 1 ? 8 : 0);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    holder.<BadgeView>getView(R.id.badge).setBadgeCount(0);
                                    JsonUtil.showError(mContext, throwable);
                                }
                            });
                } else if (item.type == 2) {
                    // Type 2 is the fixed group-chat row: it has no letter header and no badge,
                    // and a tap opens GroupActivity.
                    holder.setVisibility(R.id.letter, View.GONE);
                    holder.setText(R.id.name, item.getName());
                    holder.setImageFresco(R.id.userAvatar, "res://com.torletia.mry/2130903081");
                    holder.setOnConvertViewClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            readyGo(GroupActivity.class);
                        }
                    });
                } else {
                    // Any other type is a friend (qryFriend sets 0). Its avatar address is built
                    // from the image head name, a tap opens a private chat, and a long press
                    // offers deletion.
                    holder.setText(R.id.name, item.getName());
                    holder.setImageFresco(R.id.userAvatar, "http://img.example/" + item.getImgHead() + "@240w");
                    // The letter header shows only on the first row of each head group, found by
                    // comparing with the row above. Example: heads A, A, B at positions 3, 4, 5
                    // show the header at 3 and 5 only. Position - 1 is read unchecked, so a friend
                    // row must not land at position 0; the comparator puts empty-head rows, such
                    // as the two fixed rows, first.
                    if (!TextUtils.equals(item.head, getDataList().get(position - 1).head)) {
                        holder.setVisibility(R.id.letter, View.VISIBLE);
                        holder.setText(R.id.letter, item.head);
                    } else {
                        holder.setVisibility(R.id.letter, View.GONE);
                    }
                    holder.setOnConvertViewClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The friend's id, name and avatar are pushed into RongIM's user-info
                            // cache before the private chat is started.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(item.getId()), item.getName(), Uri.parse("http://img.example/" + item.getImgHead() + "@240w")));
                            if (RongIM.getInstance() != null)
                                RongIM.getInstance().startPrivateChat(ContactsActivity.this, String.valueOf(item.getId()), item.getName());
                        }
                    });
                    holder.setOnConvertViewLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            // Deletion happens only after the user confirms; the negative button
                            // has no listener and just closes the dialog. Returning true consumes
                            // the long press so it is not also handled as a tap.
                            new AlertDialog.Builder(ContactsActivity.this)
                                    .setTitle("提醒")
                                    .setMessage("确定要删除吗？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            delFriend(item);
                                        }
                                    })
                                    .show();
                            return true;
                        }
                    });
                }
            }

        });
        // Scrolls to the first row of the touched letter using letterIndexes. For a letter with no
        // entry, get returns null and unboxing it into an int throws; the catch swallows this, so
        // the list stays where it is.
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                try {
                    int position = letterIndexes.get(letter);
                    mRecyclerView.scrollToPosition(position);
                } catch (Exception e) {

                }
            }
        });
        // The first load starts only here, after mAdapter exists, because the success callback
        // writes into it.
        qryFriend();
    }

    /**
     * Bound to the action-bar menu icon; opens the screen for sending a friend request by phone
     * number.
     */
    @OnClick(R.id.actionBarMenuIcon)
    public void click() {
        readyGo(FriendAddActivity.class);
    }

    /**
     * Loads the friend list and rebuilds all list state; called from initView and again after a
     * successful deletion. A failed result leaves the list and indexes untouched, and errors go to
     * JsonUtil.showError.
     */
    public void qryFriend() {
        ResultService.getInstance().getApi().qryfriend("0", "10000")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                        if (!jsonUtil.isFailed()) {
                            KLog.e(jsonUtil.optString("usr"));
                            // Friends come from the usr array. A missing list becomes an empty
                            // one, so the two fixed rows are still added.
                            List<FriendModel> friendList = jsonUtil.optModelList("usr", new TypeToken<List<FriendModel>>() {
                            }.getType());
                            if (null == friendList) {
                                friendList = new ArrayList<>(2);
                            }
                            if (!friendList.isEmpty()) {
                                // Each friend gets setHead and type 0, which convert treats as a
                                // friend row. The comparator and the index loop both read head, so
                                // this must run before sorting.
                                for (FriendModel friendModel : friendList) {
                                    friendModel.setHead();
                                    friendModel.type = 0;
                                }
                            }
                            // The fixed rows get empty heads. Their final places come from the
                            // sort, which puts empty heads first and type 1 ahead of type 2.
                            FriendModel newFriendsRow = new FriendModel();
                            newFriendsRow.setName("新的朋友");
                            newFriendsRow.type = 1;
                            newFriendsRow.head = "";
                            friendList.add(0, newFriendsRow);
                            FriendModel groupChatRow = new FriendModel();
                            groupChatRow.setName("群聊");
                            groupChatRow.type = 2;
                            groupChatRow.head = "";
                            friendList.add(1, groupChatRow);

                            // Collections.sort is stable, so friends whose heads share a first
                            // character keep the server's order.
                            Collections.sort(friendList, new CustomComparator());
                            letterIndexes.clear();
                            sections.clear();
                            for (int i = 0; i < friendList.size(); i++) {
                                // A row starts a section when its head differs from the row
                                // before, with "" standing in before row 0. Example: sorted heads
                                // "", "", "#", "A", "A", "B" give letterIndexes #→2, A→3, B→5 and
                                // sections #, A, B. The empty head gets no entry because it
                                // matches the "" used for row 0.
                                if (!TextUtils.equals(friendList.get(i).head, (i == 0 ? "" : friendList.get(i - 1).head))) {
                                    letterIndexes.put(friendList.get(i).head, i);
                                    sections.add(friendList.get(i).head);
                                }
                            }
                            // The adapter data is replaced only after the indexes are rebuilt, so
                            // list positions and letterIndexes describe the same list.
                            mAdapter.replaceAll(friendList);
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
     * 删除好友
     */
    private void delFriend(final FriendModel item) {
        // Asks the server to delete this friend by id; both callbacks run on the main thread.
        ResultService.getInstance().getApi().delfriend(String.valueOf(item.getId()))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                        showMsg(jsonUtil.msg());
                        if (!jsonUtil.isFailed()) {
                            // Removes the row locally only after the server confirms the deletion;
                            // the message is shown either way. The rows below it move up, so the
                            // list and its letter indexes are queried again.
                            mAdapter.remove(item);
                            mAdapter.notifyDataSetChanged();
                            qryFriend();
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
     * Orders rows for the contact list: empty heads first, then "#", then other heads by the code
     * of their first character. Example: "A" against "C" gives 65 - 67 = -2, so A sorts first; "#"
     * against "A" gives -1 from the "#" branch.
     */
    public static class CustomComparator implements Comparator<FriendModel> {
        @Override
        public int compare(FriendModel lhs, FriendModel rhs) {
            boolean bothEmpty = (TextUtils.isEmpty(lhs.head) && TextUtils.isEmpty(rhs.head));
            if (bothEmpty) {
                // When both heads are empty, only lhs's type decides: -1 for type 1, 1 otherwise.
                // This branch never returns 0.
                return lhs.type == 1 ? -1 : 1;
            } else if (TextUtils.isEmpty(lhs.head) || TextUtils.isEmpty(rhs.head)) {
                return (TextUtils.isEmpty(lhs.head)) ? -1 : 1;
            } else if (TextUtils.equals(lhs.head, "#")) {
                return TextUtils.equals(rhs.head, "#") ? 0 : -1;
            } else if (TextUtils.equals(rhs.head, "#")) {
                return 1;
            }
            // Only the first character is compared, so heads sharing it compare equal; lowercase
            // heads would sort after all uppercase ones by char code.
            return lhs.head.charAt(0) - rhs.head.charAt(0);
        }
    }
}
