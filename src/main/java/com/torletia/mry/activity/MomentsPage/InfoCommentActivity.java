/*
 * Shows one post with its likes and comments, and lets the viewer like, report, delete or reply to
 * it. initView requests the post by the "id" intent extra. The response's post and user lists are
 * joined by user id to fill in names and avatars, and the first post is kept in item and drawn
 * into mInfoView. On success, like, report and reply add entries to item's lists locally rather
 * than querying again, and delete closes the screen. Replies go through InputActivity with request
 * code 4 and return through onActivityResult into sndComt.
 */
package com.torletia.mry.activity.MomentsPage;

import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.activity.InputActivity;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.event.RefreshEvent;
import com.torletia.mry.model.UsrModel;
import com.torletia.mry.model.VitasphereModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.InfoVistasphereView;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InfoCommentActivity extends BaseActivity {

    @Bind(R.id.layoutCustomParent)
    InfoVistasphereView mInfoView;

    /**
     * The post on display, set from the first element of the query result. The menu callbacks and
     * sndComt read it and add to its action and comment lists, so it must be set before any of
     * them runs.
     */
    private VitasphereModel item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_comment);

    }

    @Override
    protected void initView() {
        // The post id comes from the "id" int extra and falls back to 0 when absent; sndComt
        // re-reads the same extra when it sends a reply.
        qryPosts(String.valueOf(getIntent().getIntExtra("id", 0)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                // Code 4 is the request code both reply entry points pass to readyGo. A usrTo of 0
                // (the post-menu reply, or a missing extra) is sent by sndComt as a comment on the
                // post itself rather than a reply to a user.
                case 4:
                    int usrTo = data.getIntExtra("usrTo",0);
                    String chatComment = data.getStringExtra("content");
                    String usrToName = data.getStringExtra("usrToName");
                    sndComt(usrTo,chatComment,usrToName);
                    break;
            }
        }
    }

    /**
     * 查询单条帖子
     */
    public void qryPosts(String id) {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the callback may touch mInfoView directly. bindToLifecycle ties the subscription to the
        // activity's lifecycle.
        ResultService.getInstance().getApi().qryPosts(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        // On a failed response the server's message is shown, as the action
                        // methods do.
                        if (!json.isFailed()){
                            List<VitasphereModel> list = json.optModelList("posts",
                                    new TypeToken<List<VitasphereModel>>() {
                                    }.getType());
                            List<UsrModel> usrModels = json.optModelList("usr",
                                    new TypeToken<List<UsrModel>>() {
                                    }.getType());
                            // If either list is absent, the empty state is shown.
                            if (list != null && usrModels != null){
                                // Joins each post with the user list by id. For a post with usrId
                                // 7 and users with ids [5, 7], user 7 becomes the owner. A comment
                                // with usrId 5 and usrTo 7 takes its nickName and avatar from user
                                // 5 and its usrToName from user 7. When ids repeat in the user
                                // list, the last match wins because each match overwrites.
                                for (VitasphereModel vModel : list){
                                    List<VitasphereModel.ActionEntity> actionList = vModel.getAction();
                                    List<VitasphereModel.CommentEntity> commentList = vModel.getComment();
                                    for (UsrModel usr : usrModels){
                                        if (vModel.getUsrId() == usr.getId()){
                                            vModel.setUsrModel(usr);
                                        }
                                        // The null and empty checks are repeated for every user,
                                        // so posts without actions or comments are simply skipped
                                        // inside the user loop.
                                        if (actionList != null && !actionList.isEmpty()){
                                            for (VitasphereModel.ActionEntity action : actionList){
                                                if (action.getUsrId() == usr.getId()){
                                                    action.nickName = usr.getName();
                                                }

                                            }
                                        }
                                        if (commentList != null && !commentList.isEmpty()){
                                            for (VitasphereModel.CommentEntity comment : commentList){
                                                if (comment.getUsrId() == usr.getId()){
                                                    comment.nickName = usr.getName();
                                                    comment.avatar = usr.getImgHead();
                                                }
                                                if (comment.getUsrTo() == usr.getId()){
                                                    comment.usrToName = usr.getName();
                                                }
                                            }
                                        }
                                    }
                                    // A post whose owner is not in the user list shows without a
                                    // name or avatar.
                                    if (vModel.getUsrModel() == null){
                                        // The placeholder user with an empty name lets the drawing
                                        // code below call getUsrModel().getName() and getImgHead()
                                        // without a null check.
                                        vModel.setUsrModel(new UsrModel());
                                        vModel.getUsrModel().setName("");
                                    }

                                }
                                // Only the first post is displayed. An empty list, like a null list
                                // or null user list, shows the empty state.
                                if (!list.isEmpty()) {
                                    item = list.get(0);
                                    mInfoView.addAvatar("http://images.example/" + item.getUsrModel().getImgHead()+"@240w");
                                    mInfoView.addName(item.getUsrModel().getName());
                                    mInfoView.addTime(item.getPostsTime());
                                    mInfoView.addContent(item.getText(), item.getImgUrl());
                                    mInfoView.addLike(item);
                                    // The menu listener is handed the same item, so every action
                                    // below works on the post that is on screen.
                                    mInfoView.addMenuClickListener(item, new InfoVistasphereView.OnMenuClickListener() {
                                        @Override
                                        public void praise(boolean hasPraise) {
                                            // hasPraise comes from the view. An already-liked post
                                            // only shows a message, so a second like request is
                                            // never sent from here.
                                            if (!hasPraise){
                                                dotLike(item);
                                            }else{
                                                showMsg("已点赞");
                                            }

                                        }

                                        @Override
                                        public void comment() {
                                            Bundle bundle = new Bundle();
                                            // usrTo 0 with no usrToName marks a comment on the
                                            // post itself. The title is built from the owner's
                                            // name, which is empty for a placeholder owner.
                                            bundle.putInt("usrTo", 0);
                                            bundle.putInt("position", 0);
                                            bundle.putString("title", "回复 " + item.getUsrModel().getName());
                                            bundle.putInt("requestCode", RESULT_OK);
                                            readyGo(InputActivity.class, bundle, 4);
                                        }

                                        @Override
                                        public void report(boolean hasReport) {
                                            // As with likes, a post already reported only gets a
                                            // message and no new request.
                                            if (!hasReport) {
                                                dotRept(item);
                                            }else {
                                                showMsg("已举报");
                                            }

                                        }

                                        @Override
                                        public void delete() {
                                            delPosts(item);
                                        }
                                    });
                                    // Each comment row gets a listener that opens InputActivity
                                    // with that comment's target user and title. The result comes
                                    // back with request code 4, like the post-menu reply.
                                    mInfoView.addComment(item,
                                            new InfoVistasphereView.OnCommentClickListener() {
                                                @Override
                                                public void comment(String title, int usrTo, String usrToName) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("usrTo", usrTo);
                                                    bundle.putString("usrToName", usrToName);
                                                    bundle.putString("title", title);
                                                    bundle.putInt("requestCode",RESULT_OK);
                                                    readyGo(InputActivity.class, bundle, 4);
                                                }
                                            });

                                }else {
                                    mInfoView.setEmpty();
                                }
                            }else {
                                // Reached when "posts" or "usr" is null.
                                mInfoView.setEmpty();
                            }
                        }else {
                            showMsg(json.msg());
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        // Network or parsing failures are reported through JsonUtil.showError, not
                        // by showing the empty state.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    /**
     * 点赞
     */
    private void dotLike(VitasphereModel item) {
        // Likes the given post, then, on success, appends a local action entry and redraws the
        // like row instead of fetching the post again.
        ResultService
                .getInstance()
                .getApi()
                .dotLike(String.valueOf(item.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        if (json.isFailed()) {
                            showMsg(json.msg());
                        } else {
                            List<VitasphereModel.ActionEntity> list = item.getAction();
                            // A post with no action list yet gets a new one, attached to the post,
                            // so the new entry is kept and drawn by addLike.
                            if (list == null) {
                                list = new ArrayList<VitasphereModel.ActionEntity>(1);
                                item.setAction(list);
                            }
                            // The entry is built from the signed-in user. Its id is narrowed to
                            // int with intValue to match the int user ids used in the join above.
                            User user = UserHelper.getInstance().getOnLineUser();
                            VitasphereModel.ActionEntity action = new VitasphereModel.ActionEntity();
                            // Action code 1 is what this method records. dotRept records code 2 in
                            // the same list.
                            action.setAction(1);
                            action.setIsValid(0);
                            action.setPostsId(item.getId());
                            action.setUsrId(user.getId().intValue());
                            action.nickName = user.getName();
                            action.setActionTime(System.currentTimeMillis());
                            list.add(action);
                            mInfoView.addLike(item);
                            // The RefreshEvent tagged "vitas" goes to the default EventBus, so
                            // other subscribers can reload their copy of the post.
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

    /**
     * 举报
     */
    private void dotRept(VitasphereModel item) {
        // Reports the given post. On success it only appends a local action entry with code 2; the
        // view is left as drawn.
        ResultService
                .getInstance()
                .getApi()
                .dotRept(String.valueOf(item.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        if (json.isFailed()) {
                            showMsg(json.msg());
                        } else {
                            List<VitasphereModel.ActionEntity> list = item.getAction();
                            if (list == null) {
                                list = new ArrayList<VitasphereModel.ActionEntity>(1);
                                item.setAction(list);
                            }
                            User user = UserHelper.getInstance().getOnLineUser();
                            VitasphereModel.ActionEntity action = new VitasphereModel.ActionEntity();
                            action.setAction(2);
                            action.setIsValid(0);
                            action.setPostsId(item.getId());
                            action.setUsrId(user.getId().intValue());
                            action.setActionTime(System.currentTimeMillis());
                            list.add(action);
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
     * 删除
     */
    private void delPosts(VitasphereModel item) {
        // Deletes the given post. On success it posts the "vitas" RefreshEvent before finishing,
        // so listeners hear of the deletion while this screen closes.
        ResultService
                .getInstance()
                .getApi()
                .delPosts(String.valueOf(item.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        if (json.isFailed()) {
                            showMsg(json.msg());
                        } else {
                            EventBus.getDefault().post(new RefreshEvent("vitas"));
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

    /**
     * 回复
     */
    private void sndComt(final int usrTo, final String content, final String usrToName) {
        // Sends a comment on the post whose id is in the "id" extra. It uses the two-argument call
        // when usrTo is 0 and the three-argument call otherwise. For example, usrTo 12 sends (id,
        // "12", content).
        Observable<JsonObject> observable;
        if (usrTo == 0){
            observable = ResultService
                    .getInstance()
                    .getApi()
                    .sndComt(String.valueOf(getIntent().getIntExtra("id", 0)),content);
        }else {
            observable = ResultService
                    .getInstance()
                    .getApi()
                    .sndComt(String.valueOf(getIntent().getIntExtra("id", 0)),String.valueOf(usrTo), content);
        }
                observable .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        if (json.isFailed()) {
                            showMsg(json.msg());
                        } else {
                            // Like dotLike, it creates and attaches the comment list when the post
                            // has none, so the new comment has somewhere to go.
                            List<VitasphereModel.CommentEntity> list = item.getComment();
                            if (list == null) {
                                list = new ArrayList<VitasphereModel.CommentEntity>(1);
                                item.setComment(list);
                            }
                            User user = UserHelper.getInstance().getOnLineUser();
                            VitasphereModel.CommentEntity comment = new VitasphereModel.CommentEntity();
                            comment.setCommentTime(System.currentTimeMillis());
                            // The new comment's id is taken from the response's "commentId" field.
                            // The text, times and names are filled in locally from the input and
                            // the signed-in user.
                            comment.setId(json.optInt("commentId"));
                            comment.setIsValid(0);
                            comment.setPostsId(item.getId());
                            comment.setText(content);
                            comment.nickName = user.getName();
                            comment.usrToName = usrToName;
                            comment.avatar = user.getAvatar();
                            comment.setUsrId(user.getId().intValue());
                            comment.setUsrTo(usrTo);
                            // Index 0 puts the new comment at the head of the list, ahead of the
                            // ones loaded by qryPosts.
                            list.add(0, comment);
                            // The comment section is redrawn with a listener built the same way as
                            // in qryPosts, so replies to the new comment also return with request
                            // code 4.
                            mInfoView.addComment(item,
                                    new InfoVistasphereView.OnCommentClickListener() {
                                        @Override
                                        public void comment(String title, int usrTo, String usrToName) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("usrTo", usrTo);
                                            bundle.putString("usrToName", usrToName);
                                            bundle.putString("title", title);
                                            bundle.putInt("requestCode",RESULT_OK);
                                            readyGo(InputActivity.class, bundle, 4);
                                        }
                                    });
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
}
