/*
 * Shows the feed of posts in an XRecyclerView, ten at a time, and joins each page of posts with
 * the user list that comes with it. Row actions (like, unlike, report, delete and comment) each
 * send one request through act. When one succeeds, act posts a RefreshEvent tagged "vitas", which
 * onEvent turns into a reload from the first page. Comments are typed in InputActivity, and the
 * post they belong to is kept in mCommentTo until the result comes back. The menu icon picks a
 * picture and passes the picker's result on to VitaspherePublishActivity.
 */
package com.torletia.mry.activity.MomentsPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletia.mry.R;
import com.torletia.mry.activity.ChoosePicActivity;
import com.torletia.mry.activity.InputActivity;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.event.RefreshEvent;
import com.torletia.mry.model.UsrModel;
import com.torletia.mry.model.VitasphereModel;
import com.torletia.mry.retrofit.Constants;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.retrofit.ServiceApi;
import com.torletia.mry.widget.TitleBar;
import com.torletia.mry.widget.VistasphereView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 养生圈: the posts of everyone, newest first and paged, with likes, comments, reports and deleting
 * one's own posts; the menu publishes a post (a picture or text) and opens the comments on mine.
 */
public class VitasphereActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    /**
     * Request codes that onActivityResult uses to tell the picture picker's result from the
     * comment input's result.
     */
    private static final int REQ_PICTURE = 1, REQ_COMMENT = 4;
    XRecyclerView mRecyclerView;
    CommonAdapter<VitasphereModel> mAdapter;
    /**
     * Set just before InputActivity opens and read when its result comes back; it is not cleared
     * afterwards.
     */
    private VitasphereModel mCommentTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitasphere);
    }

    /**
     * Opts in to the event bus through BaseActivity; onEvent below relies on this.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Only the "vitas" tag causes a reload, and act posts that tag after every successful change.
     */
    public void onEvent(RefreshEvent refreshEvent) {
        if (TextUtils.equals("vitas", refreshEvent.TAG)) {
            onRefresh();
        }
    }

    @Override
    protected void initView() {
        TitleBar toolbar = (TitleBar) findViewById(R.id.toolbar);
        toolbar.setMenuIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(ChoosePicActivity.HASTEXT, true);
                // The picker's result comes back under REQ_PICTURE.
                readyGo(ChoosePicActivity.class, bundle, REQ_PICTURE);
            }
        });
        toolbar.setMenuTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(CommentActivity.class);
            }
        });
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<VitasphereModel>(new ArrayList<VitasphereModel>(), R.layout.item_vitasphere) {
            @Override
            public void convert(CommonHolder holder, final VitasphereModel item, int position) {
                VistasphereView view = holder.getView(R.id.layoutParent);
                UsrModel usr = item.getUsrModel();
                // The row view is filled through chained calls: avatar URL, name, time, then the
                // text and image.
                view.addAvatar(Constants.IMAGE_HEADER + usr.getImgHead() + Constants.IMAGE_FOOT)
                        .addName(usr.getName())
                        .addTime(item.getPostsTime())
                        .addContent(item.getText(), item.getImgUrl());
                view.addComment(item, new VistasphereView.OnCommentClickListener() {
                    @Override
                    public void comment(String hint, int id, String name) {
                        // A tap on an existing comment passes its hint text, target user id and
                        // name on, so the reply is addressed to that user.
                        VitasphereActivity.this.comment(item, hint, id, name);
                    }
                });
                view.addMenuClickListener(item, new VistasphereView.OnMenuClickListener() {
                    @Override
                    public void praise(boolean hasPraise) {
                        ServiceApi api = ResultService.getInstance().getApi();
                        // A post that is already praised sends notLike, any other post sends
                        // dotLike; either way the list reloads on success.
                        act(hasPraise ? api.notLike(postsId(item)) : api.dotLike(postsId(item)));
                    }

                    @Override
                    public void comment() {
                        // A reply to the post itself uses user 0, which onActivityResult turns
                        // into the two-argument sndComt.
                        VitasphereActivity.this.comment(item, "回复 " + item.getUsrModel().getName(), 0, null);
                    }

                    @Override
                    public void report(boolean hasReport) {
                        // A post that is already reported only shows a message, and no request is
                        // sent.
                        if (hasReport) {
                            showMsg("已举报");
                        } else {
                            act(ResultService.getInstance().getApi().dotRept(postsId(item)));
                        }
                    }

                    @Override
                    public void delete() {
                        act(ResultService.getInstance().getApi().delPosts(postsId(item)));
                    }
                });
                // Tapping the row opens InfoCommentActivity with the post id under "id".
                holder.setOnConvertViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", item.getId());
                        readyGo(InfoCommentActivity.class, bundle);
                    }
                });
            }
        });
        mRecyclerView.setLoadingListener(this);
        // The first page loads as soon as the views are set up.
        qryPosts(true);
    }

    /**
     * The API takes post ids as strings.
     */
    private static String postsId(VitasphereModel item) {
        return String.valueOf(item.getId());
    }

    private void comment(VitasphereModel item, String title, int usrTo, String usrToName) {
        mCommentTo = item;
        Bundle bundle = new Bundle();
        bundle.putInt("usrTo", usrTo);
        bundle.putString("usrToName", usrToName);
        bundle.putString("title", title);
        bundle.putInt("requestCode", RESULT_OK);
        readyGo(InputActivity.class, bundle, REQ_COMMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results with any other code, are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_PICTURE) {
            // The Intent copy keeps the picker's extras and retargets them to the publish screen.
            startActivity(new Intent(data).setClass(mContext, VitaspherePublishActivity.class));
        } else if (requestCode == REQ_COMMENT && mCommentTo != null) {
            int usrTo = data.getIntExtra("usrTo", 0);
            String text = data.getStringExtra(InputActivity.CONTENT);
            ServiceApi api = ResultService.getInstance().getApi();
            // A usrTo of 0 comments on the post, and any other id replies to that user; for
            // example, usrTo 57 sends sndComt(post, "57", text).
            act(usrTo == 0 ? api.sndComt(postsId(mCommentTo), text)
                    : api.sndComt(postsId(mCommentTo), String.valueOf(usrTo), text));
        }
    }

    /**
     * Sends one change of a post; once the server takes it, the lists of posts reload.
     */
    private void act(Observable<JsonObject> call) {
        // Runs on the io scheduler, delivers on the main thread, and is tied to the activity
        // lifecycle, like every request on this screen.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        if (json.isFailed()) {
                            showMsg(json.msg());
                        } else {
                            // The reload goes through the event bus instead of a direct call, so
                            // every subscriber to "vitas" reloads, including this activity.
                            EventBus.getDefault().post(new RefreshEvent("vitas"));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    @Override
    public void onRefresh() {
        qryPosts(true);
    }

    @Override
    public void onLoadMore() {
        qryPosts(false);
    }

    /**
     * A refresh asks from index 0, and a load-more asks from the adapter's nextIndex; each page
     * has 10 posts.
     */
    public void qryPosts(final boolean isRefresh) {
        ResultService.getInstance().getApi()
                .qryPosts(String.valueOf(isRefresh ? 0 : mAdapter.nextIndex()), "10")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // The loading indicator is stopped before parsing, so it also stops on a
                        // failure or on missing data, and the error path does the same.
                        complete(isRefresh);
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        if (json.isFailed()) {
                            showMsg(json.msg());
                            return;
                        }
                        List<VitasphereModel> posts = json.optModelList("posts", new TypeToken<List<VitasphereModel>>() {
                        }.getType());
                        List<UsrModel> users = json.optModelList("usr", new TypeToken<List<UsrModel>>() {
                        }.getType());
                        // If either list is missing, the current list is kept as it is.
                        if (posts == null || users == null) {
                            return;
                        }
                        // Users are joined before the rows are bound, so names and avatars are
                        // already in place when convert runs.
                        join(posts, users);
                        if (isRefresh) {
                            // A refresh replaces the whole list, and a load-more appends to it.
                            mAdapter.replaceAll(posts);
                        } else {
                            mAdapter.addAll(posts);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        complete(isRefresh);
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    /**
     * Stops whichever indicator matches the kind of request: pull-to-refresh or load-more.
     */
    private void complete(boolean isRefresh) {
        if (isRefresh) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Puts the users' names and avatars onto the posts, their likes and their comments.
     */
    private static void join(List<VitasphereModel> posts, List<UsrModel> users) {
        // Every post is checked against every user, and ids are matched for the post owner, each
        // like, each comment's author and each comment's target. For example, a comment with usrId
        // 3 and usrTo 5, given users 3 "A" and 5 "B", gets nickName "A", A's avatar and usrToName
        // "B".
        for (VitasphereModel post : posts) {
            for (UsrModel usr : users) {
                if (post.getUsrId() == usr.getId()) {
                    post.setUsrModel(usr);
                }
                if (post.getAction() != null) {
                    for (VitasphereModel.ActionEntity action : post.getAction()) {
                        if (action.getUsrId() == usr.getId()) {
                            action.nickName = usr.getName();
                        }
                    }
                }
                if (post.getComment() != null) {
                    for (VitasphereModel.CommentEntity comment : post.getComment()) {
                        if (comment.getUsrId() == usr.getId()) {
                            comment.nickName = usr.getName();
                            comment.avatar = usr.getImgHead();
                        }
                        if (comment.getUsrTo() == usr.getId()) {
                            comment.usrToName = usr.getName();
                        }
                    }
                }
            }
            // A post whose owner is not in the user list shows without a name or avatar.
            if (post.getUsrModel() == null) {
                // An empty user with a blank name keeps convert from reading a null user model.
                post.setUsrModel(new UsrModel());
                post.getUsrModel().setName("");
            }
        }
    }
}
