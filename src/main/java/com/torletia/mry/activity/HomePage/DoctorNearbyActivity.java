/*
 * Finds the user's location once, then lists doctors near that point with department, hospital,
 * field and distance. The list loads page by page and supports pull to refresh. The shared map
 * holds latitude, longitude, page index and page count, and is sent whole as the query. A location
 * fix, or an address picked on the address-search screen, writes new coordinates into the map and
 * triggers a refresh; load-more changes only the page index. The header shows the chosen place and
 * city, and the search view opens the search screen only once coordinates are known. initView
 * loads no page itself, so the first load waits for a location.
 */
package com.torletia.mry.activity.HomePage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.PoiInfo;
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
import com.lordazo.baidumapmodule.MapLocationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DoctorNearbyActivity extends BaseActivity implements XRecyclerView.LoadingListener, BDLocationListener {
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    CommonAdapter<UsrModel> mAdapter;
    @Bind(R.id.actionBarTitle)
    TextView mTitle;
    @Bind(R.id.actionBarMenuText)
    TextView mMenuText;
    /**
     * Query parameters for every nearby request. lat and lon start empty, pageIndex is rewritten
     * before each call, and pageCount stays "10".
     */
    HashMap<String,String> map;
    LocationClient client;
    /**
     * Filling the map in the constructor puts every key in place before any callback reads it, so
     * map.get never returns null for these keys.
     */
    public DoctorNearbyActivity() {
        map = new HashMap<>();
        map.put("lat","");
        map.put("lon","");
        map.put("pageIndex","0");
        map.put("pageCount","10");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_nearby);
    }

    @Override
    protected void initView() {
        // The shared service supplies the default client options; only the scan span is changed
        // before a client for this activity is started.
        MapLocationService service = MapLocationService.getInstance(mContext);
        LocationClientOption option = service.getDefaultLocationClientOption();
        option.setScanSpan(-1);
        client= new LocationClient(this);
        client.setLocOption(option);
        // The activity registers itself, so location fixes arrive in onReceiveLocation.
        client.registerLocationListener(this);
        client.start();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(25);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Rows use the nearby layout and show real name, department and position separated by a
        // tab, hospital, field and distance.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<UsrModel>(new ArrayList<UsrModel>(), R.layout.item_doctor_nearby) {
            @Override
            public void convert(CommonHolder holder, final UsrModel item, int position) {
                holder.setText(R.id._name, item.getRealname());
                holder.setImageFresco(R.id._img, "http://img.clinic.example/" + item.getImgHead() + "@240w");
                holder.setText(R.id._jub,item.getDepartment()+"\t"+item.getPosition());
                holder.setText(R.id._hospital,item.getCompany());
                holder.setText(R.id._hospital,item.getCompany());
                holder.setText(R.id._field,item.getSkill2());
                // Distance is shown as the model's value followed by " km"; for example, a value
                // of 1.5 becomes "1.5 km".
                holder.setText(R.id._distance,String.valueOf(item.getDistance())+" km");
                holder.setOnConvertViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("model",gson.toJson(item));
                        readyGo(InfoDoctorActivity.class,bundle);
                    }

                });
            }


        });
        // No onRefresh call here, because the first request is made from onReceiveLocation or
        // onActivityResult once coordinates exist.
        mRecyclerView.setLoadingListener(this);
    }
    /**
     * One handler serves three views, told apart by their ids.
     */
    @OnClick({R.id.actionBarBack,R.id.actionBarTitle,R.id.searchView})
    public void click(View v){
        switch (v.getId()){
            case R.id.actionBarBack:
                finish();
                break;
            case R.id.actionBarTitle:
                // 64 is the request code that onActivityResult matches to read back the picked
                // place.
                readyGo(AddressSearchActivity.class,64);
                break;
            case R.id.searchView:
                // Until a fix or a picked place has filled lat and lon, search is refused with a
                // message; otherwise the same coordinate strings the query uses are passed on.
                if (TextUtils.isEmpty(map.get("lat")) || TextUtils.isEmpty(map.get("lon"))){
                    showMsg("获取位置信息失败");
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("lat",map.get("lat"));
                    bundle.putString("lon",map.get("lon"));
                    readyGo(SearchActivity.class,bundle);
                }

                break;
        }

    }

    @Override
    protected void onDestroy() {
        // client is still null if initView never ran; stopping it here ends location updates when
        // the screen goes away.
        if (client != null){
            client.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix is ignored and the client is not stopped, so a later fix can still arrive.
        if (location != null){
            // Stopping the client on the first fix means the list loads once per location, not on
            // every update.
            client.stop();
            // The title joins district, street and street number with no separator between them.
            mTitle.setText(String.format("%s%s%s",location.getDistrict(),location.getStreet(),location.getStreetNumber()));
            mMenuText.setText(location.getCity());
            map.put("lat",String.valueOf(location.getLatitude()));
            map.put("lon",String.valueOf(location.getLongitude()));
            // Loads the first page for the new coordinates, replacing whatever the list showed.
            qrynearbydoc(true);
        }
    }

    @Override
    public void onRefresh() {
        qrynearbydoc(true);
    }

    @Override
    public void onLoadMore() {
        qrynearbydoc(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled address search keeps the current
        // place and list.
        if (RESULT_OK == resultCode){
            switch (requestCode){
                case 64:
                    // The picked place arrives as a PoiInfo parcel under "model"; its coordinates
                    // replace lat and lon, and the list reloads from offset 0.
                    PoiInfo info = data.getParcelableExtra("model");
                    KLog.e(info.location.latitude);
                    KLog.e(info.location.longitude);
                    mTitle.setText(info.name);
                    mMenuText.setText(info.city);
                    map.put("lat",String.valueOf(info.location.latitude));
                    map.put("lon",String.valueOf(info.location.longitude));
                    qrynearbydoc(true);
                    break;
            }
        }
    }

    private void qrynearbydoc(final boolean isRefresh) {
        // Example: if nextIndex reports 10 after the first page, a load-more sets pageIndex to
        // "10"; a refresh resets it to "0".
        int index;
        if (isRefresh) {
            index = 0;
        } else {
            if (mAdapter.hasMore()) {
                index = mAdapter.nextIndex();
            } else {
                index = mAdapter.nextIndex();
            }
        }
        // The index is written into the shared map, which is then sent whole together with the
        // last stored coordinates.
        map.put("pageIndex",String.valueOf(index));
        // The request runs on the io scheduler, results come back on the main thread, and the
        // subscription is bound to this activity's lifecycle.
        ResultService.getInstance().getApi().qryNearbyDoc(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // The matching spinner is ended before the response is inspected, so it
                        // stops even when nothing is added.
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if (!util.isFailed()) {
                            List<UsrModel> usrList = util.optModelList("usr", new TypeToken<List<UsrModel>>() {
                            }.getType());
                            // A missing list leaves the rows as they are; otherwise a refresh
                            // replaces them and a load-more appends.
                            if (usrList != null) {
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
                        // Here the error is shown before the spinner is ended; both steps run on
                        // the main thread.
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
