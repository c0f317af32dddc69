/*
 * Shows a paged list of comments fetched ten at a time through qryComt. Pull-to-refresh restarts
 * from offset 0, and load-more continues at the adapter's next index. Each response carries
 * separate comment, usr and posts arrays. Before display, each comment is filled in place with its
 * author's avatar and name, matched by usrId, and with its post's image list, matched by postsId.
 * Tapping a row opens InfoCommentActivity for that post. A RefreshEvent tagged "vitas" on the
 * event bus runs the same refresh.
 */
package com.torletia.mry.activity.MomentsPage;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.event.RefreshEvent;
import com.torletia.mry.model.CommentModel;
import com.torletia.mry.model.PostsModel;
import com.torletia.mry.model.UsrModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.DensityUtil;
import com.torletia.mry.util.KLog;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommentActivity extends BaseActivity implements XRecyclerView.LoadingListener {


    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    /**
     * Holds the rows on screen. Its nextIndex() supplies the offset for load-more requests.
     */
    CommonAdapter<CommentModel> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Delivered through the event bus registration enabled above. Events with any other tag are
     * ignored.
     */
    public void onEvent(RefreshEvent refreshEvent) {
        if (TextUtils.equals("vitas", refreshEvent.TAG)) {
            onRefresh();
        }
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(25);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // The adapter starts empty, and the qryComt(true) call at the end of initView fills it.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<CommentModel>(new ArrayList<CommentModel>(), R.layout.item_comment) {
            @Override
            public void convert(CommonHolder holder, final CommentModel item, int position) {
                holder.setImageFresco(R.id.userAvatar, "http://img.app.example/" + item.imgHead + "@240w");

                // Only the first image of the post is shown. If pictures is null (no matching post
                // was found) or empty, the icon is hidden.
                if (item.pictures != null && !item.pictures.isEmpty()) {
                    holder.setVisibility(R.id.icon, View.VISIBLE);
                    holder.setImageFresco(R.id.icon, "http://img.app.example/" + item.pictures.get(0) + "@240w");
                } else {
                    holder.setVisibility(R.id.icon, View.GONE);
                }

                holder.setText(R.id.name, item.name);
                holder.setText(R.id.content, item.getText());
                holder.setText(R.id.time, DensityUtil.getStandardDate(item.getCommentTime()));
                holder.setOnConvertViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The post id, not the comment id, is passed under the key "id".
                        bundle.putInt("id", item.getPostsId());
                        readyGo(InfoCommentActivity.class, bundle);
                    }
                });
            }
        });

        mRecyclerView.setLoadingListener(this);
        qryComt(true);
    }


    @Override
    public void onRefresh() {
        qryComt(true);
    }

    @Override
    public void onLoadMore() {
        qryComt(false);
    }


    /**
     * A refresh always asks from offset 0. A load-more asks from mAdapter.nextIndex() in both
     * hasMore branches. The page size is fixed at "10".
     */
    public void qryComt(final boolean isRefresh) {
        int from;
        if (isRefresh) {
            from = 0;
        } else if (mAdapter.hasMore()) {
            from = mAdapter.nextIndex();
        } else {
            from = mAdapter.nextIndex();
        }

        // subscribeOn puts the request on an I/O thread wherever it sits in the chain. The
        // observeOn above it delivers results on the main thread.
        ResultService.getInstance().getApi()
                .qryComt(String.valueOf(from), "10")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // The matching progress indicator is stopped first, so it also ends when
                        // the reply is failed or has no comment list.
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }

                        KLog.i(jsonObject);

                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        if (!json.isFailed()) {
                            List<CommentModel> models = json.optModelList("comment", new TypeToken<List<CommentModel>>() {
                            }.getType());
                            List<UsrModel> usrModels = json.optModelList("usr", new TypeToken<List<UsrModel>>() {
                            }.getType());
                            List<PostsModel> postsModels = json.optModelList("posts", new TypeToken<List<PostsModel>>() {
                            }.getType());

                            // A null comment list leaves the adapter unchanged. An empty list
                            // clears the rows on refresh and adds nothing on load-more.
                            if (models != null) {
                                if (models.isEmpty()) {
                                    if (isRefresh) {
                                        mAdapter.replaceAll(models);
                                    } else {
                                        mAdapter.addAll(models);
                                    }
                                } else {

                                    // Each comment does a linear search of the usr and posts
                                    // lists, and the first match wins because of break. A comment
                                    // with no matching user keeps the imgHead and name it was
                                    // parsed with.
                                    for (CommentModel commentModel : models) {
                                        if (usrModels != null && !usrModels.isEmpty()) {
                                            for (UsrModel usrModel : usrModels) {
                                                if (usrModel.getId() == commentModel.getUsrId()) {
                                                    commentModel.imgHead = usrModel.getImgHead();
                                                    commentModel.name = usrModel.getName();
                                                    break;
                                                }

                                            }
                                        }

                                        if (postsModels != null && !postsModels.isEmpty()) {
                                            for (PostsModel postsModel : postsModels) {
                                                if (postsModel.getId() == commentModel.getPostsId()) {
                                                    // A matched post's imgUrl replaces the comment's
                                                    // pictures. An empty imgUrl gives an empty list,
                                                    // "a.jpg,b.jpg" gives ["a.jpg", "b.jpg"], and
                                                    // "a.jpg" gives ["a.jpg"]. Comments with no matching
                                                    // post keep pictures as parsed, which may be null.
                                                    commentModel.pictures = new ArrayList<>(1);
                                                    if (TextUtils.isEmpty(postsModel.getImgUrl())) {
                                                        commentModel.pictures.clear();
                                                    } else if (postsModel.getImgUrl().contains(",")) {
                                                        String[] pictures = postsModel.getImgUrl().split(",");
                                                        Collections.addAll(commentModel.pictures, pictures);
                                                    } else {
                                                        commentModel.pictures.add(postsModel.getImgUrl());
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // A refresh replaces all rows, while load-more appends this
                                    // page after the existing ones.
                                    if (isRefresh) {
                                        mAdapter.replaceAll(models);
                                    } else {
                                        mAdapter.addAll(models);
                                    }
                                }

                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the adapter is left untouched. Only a message is shown and the
                        // indicator for this request is stopped.
                        JsonUtil.showError(mContext, throwable);
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                });
    }


}
