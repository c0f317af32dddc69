/*
 * Searches nearby doctors by free text and lists them in a pull-to-refresh view whose rows open a
 * detail screen. One parameter map holds location, paging and the search term. The text watcher,
 * the submit click and the list's refresh and load-more callbacks all write to it and call
 * srhNearbyDoc. That method picks the page index, runs the request on the io scheduler and, back
 * on the main thread, replaces the rows on refresh or appends them on load more.
 */
package com.torletia.mry.activity.HomePage;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.model.UsrModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchActivity extends BaseActivity implements XRecyclerView.LoadingListener{
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id._text)
    AppCompatEditText mSearchView;

    CommonAdapter<UsrModel> mAdapter;
    /**
     * Shared by every request and changed in place, so the last search term and page index carry
     * over between calls.
     */
    HashMap<String, String> map = new HashMap<String, String>();
    private TextWatcher watcher;

    {
        // An instance initializer runs before any constructor body, so the defaults and the
        // watcher exist before initView; the watcher reads mAdapter only when text changes.
        map.put("lat", "");
        map.put("lon", "");
        map.put("pageIndex", "0");
        map.put("pageCount", "10");

        watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a fresh search: typing "abc" sends three refresh requests, for
                // "a", "ab" and "abc". Clearing the field empties the list without a request and
                // leaves the old term in map.
                if (TextUtils.isEmpty(s)) {
                    mAdapter.clearAll();
                } else {
                    map.put("search", s.toString());
                    srhNearbyDoc(true);
                }
            }
        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initView() {
        // getStringExtra returns null when the caller passed no extra, so these entries can change
        // from empty strings to null.
        map.put("lat", getIntent().getStringExtra("lat"));
        map.put("lon", getIntent().getStringExtra("lon"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(25);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<UsrModel>(new ArrayList<>(), R.layout.item_doctor_nearby) {
            @Override
            public void convert(final CommonHolder holder, final UsrModel item, int position) {

                holder.setText(R.id._name, item.getRealname());
                holder.setImageFresco(R.id._img, "http://images.example/" + item.getImgHead() + "@240w");
                // Department and position share one line, separated by a tab.
                holder.setText(R.id._jub, item.getDepartment() + "\t" + item.getPosition());
                holder.setText(R.id._hospital, item.getCompany());
                holder.setText(R.id._hospital, item.getCompany());
                holder.setText(R.id._field, item.getSkill2());
                holder.setText(R.id._distance, String.valueOf(item.getDistance()) + " km");

                // Tapping a row turns its UsrModel into JSON under key "model" and passes that
                // bundle to readyGo with InfoDoctorActivity.
                holder.setOnConvertViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putString("model", gson.toJson(item));
                        readyGo(InfoDoctorActivity.class, bundle);
                    }
                });


            }
        });
        mRecyclerView.setLoadingListener(this);
        // Registered only after mAdapter is assigned, because afterTextChanged calls methods on
        // it.
        mSearchView.addTextChangedListener(watcher);
    }

    @OnClick(R.id.actionBarMenuText)
    public void submit() {
        // After the keyboard hides, the same rule as the watcher applies: empty text clears the
        // list, and any other text becomes the term and loads page 0.
        hideSoftKeyboard();
        if (TextUtils.isEmpty(mSearchView.getText())) {
            mAdapter.clearAll();
        } else {
            map.put("search", mSearchView.getText().toString());
            srhNearbyDoc(true);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the current term from page 0.
        srhNearbyDoc(true);
    }

    @Override
    public void onLoadMore() {
        srhNearbyDoc(false);
    }

    private void srhNearbyDoc(final boolean isRefresh) {
        int index;
        if (isRefresh) {
            index = 0;
        } else {
            if (mAdapter.hasMore()) {
                index = mAdapter.nextIndex();
            } else {
                // With no more items the request still starts at nextIndex, so no row is skipped.
                index = mAdapter.nextIndex();
            }
        }
        // Written into the shared map, so after a refresh pageIndex stays "0" until a load more
        // sets it again.
        map.put("pageIndex", String.valueOf(index));
        // The request is subscribed on the io scheduler and observed on the main thread, so both
        // callbacks can touch views; the inherited bindToLifecycle is composed in as well.
        ResultService.getInstance().getApi().srhNearbyDoc(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // The matching indicator is stopped first, even when the response reports
                        // failure or has no list.
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // On failure or a missing "usr" list the rows stay as they were; otherwise
                        // a refresh replaces them and a load more appends to them.
                        if (!util.isFailed()) {
                            List<UsrModel> usrList = util.optModelList("usr", new TypeToken<List<UsrModel>>() {
                            }.getType());
                            if (null != usrList) {
                                if (isRefresh) {
                                    mAdapter.replaceAll(usrList);
                                } else {
                                    mAdapter.addAll(usrList);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error goes to JsonUtil.showError and the indicator is stopped; the
                        // list is not changed.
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
