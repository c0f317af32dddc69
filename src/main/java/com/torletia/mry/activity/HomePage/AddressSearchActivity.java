/*
 * Lets the user pick a nearby place from a Baidu map and return it to the caller. A one-shot
 * location fix or a typed address, forward geocoded within the current city, animates the map.
 * Each finished map move triggers a reverse geocode, and its point-of-interest list fills the
 * RecyclerView. Tapping a row sends that PoiInfo back as the "model" extra with RESULT_OK and
 * finishes. The city field is shared state: location fixes and reverse geocodes overwrite it, and
 * typed searches read it.
 */
package com.torletia.mry.activity.HomePage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.CommonAdapter;
import com.torletia.mry.base.CommonHolder;
import com.torletia.mry.widget.TitleBar;
import com.lordazo.baidumapmodule.MapLocationService;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchActivity extends BaseActivity implements OnGetGeoCoderResultListener, BDLocationListener
{
	@Bind(R.id.mapView)
	MapView mMapView ;
	@Bind(R.id.toolbar)
	TitleBar mToolbar ;
	@Bind(R.id.recyclerView)
	RecyclerView mRecyclerView ;
	@Bind(R.id._text)
	AppCompatEditText mSearchView ;

	BaiduMap mBaiduMap ;
	GeoCoder mSearch =null;
	LocationClient client ;
	CommonAdapter<PoiInfo> mAdapter ;
	/**
	 * Fallback city for typed address searches until a location fix or a reverse geocode replaces
	 * it.
	 */
	String city = "杭州市";
	/**
	 * Zoom level used for both the location-fix camera move and the search-result camera move.
	 */
	int zoomSize = 16;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_search);
	}

	@Override
	protected void initView()
	{
		mMapView.requestFocus();
		mMapView.showZoomControls(false);

		MapLocationService service = MapLocationService.getInstance(mContext);
		LocationClientOption option = service.getDefaultLocationClientOption();
		option.setScanSpan(-1);
		client = new LocationClient(this);
		client.setLocOption(option);
		// The listener stops this client on its first non-null fix, so the map is centred on the
		// user only once.
		client.registerLocationListener(this);
		client.start();


		mBaiduMap = mMapView.getMap();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// Registering this ties the list to the map: a fix, a search or a drag all move the
		// camera, and every move ends in a reverse geocode of the new centre.
		mBaiduMap.setOnMapStatusChangeListener(statusChangeListener);

		LinearLayoutManager manager = new LinearLayoutManager(mContext ,LinearLayoutManager.VERTICAL ,false);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setAdapter(mAdapter = new CommonAdapter<PoiInfo>(new ArrayList<PoiInfo>() ,android.R.layout.simple_list_item_1)
		{
			@Override
			public void convert(CommonHolder holder, final PoiInfo item, int position ) {
				holder.setText(android.R.id.text1 ,item.name);
				holder.setTextColor(android.R.id.text1 , Color.WHITE);
				holder.setOnConvertViewClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent();
						// Each item's city was filled in by onGetReverseGeoCodeResult, so the
						// returned PoiInfo carries it.
						intent.putExtra("model" , item);
						setResult(RESULT_OK ,intent);
						finish();
					}
				});
			}
		});

		mToolbar.setMenuTextListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hideSoftKeyboard();
				// Empty input shows a message and sends nothing; otherwise the address is geocoded
				// within the current city value.
				if (TextUtils.isEmpty(mSearchView.getText())){
					showMsg("内容为空！");
				}else{
					mSearch.geocode(new GeoCodeOption().city(city).address(mSearchView.getText().toString()));
				}
			}
		});
	}

	@Override
	protected void onPause()
	{
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		mMapView.onDestroy();
		mSearch.destroy();
		if (client != null){
			client.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation location)
	{
		// Besides moving the map, the fix sets city so that later typed searches are scoped to
		// where the user is.
		if (location != null){
			client.stop();
			city = location.getCity() ;
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude() ,location.getLongitude()) ,zoomSize));
		}
	}

	/** 百度地图状态监听 */
	private BaiduMap.OnMapStatusChangeListener statusChangeListener = new BaiduMap.OnMapStatusChangeListener()
	{
		public void onMapStatusChangeStart(MapStatus mapStatus) { }
		public void onMapStatusChange(MapStatus mapStatus)  { }
		// Only the finish callback acts, so a drag triggers one reverse geocode for its resting
		// centre rather than one per intermediate change.
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
		}
	};

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result)
	{
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR){
			showMsg("抱歉，未能找到结果");
		}else
		{
			// Moving the map here is what refreshes the list, through the status listener's
			// reverse geocode.
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(result.getLocation().latitude ,result.getLocation().longitude) ,zoomSize));
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
	{
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR){
			showMsg("抱歉，未能找到结果");
		}else{
			city = result.getAddressDetail().city ;
			List<PoiInfo> poiList = result.getPoiList();
			// A null list empties the adapter, so places from the previous centre can no longer be
			// picked.
			if (poiList == null){
				mAdapter.clearAll();
			}else{
				// Each place is stamped with the resolved city before replaceAll, because the row
				// click returns the PoiInfo object itself.
				for (PoiInfo poiInfo : poiList)
					poiInfo.city = city ;
				mAdapter.replaceAll(poiList);
			}
		}
	}
}
