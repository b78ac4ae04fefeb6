/*
 * Lets the user pick a place on a Baidu map and returns it to the calling activity. A
 * LocationClient reports position. The first fix centres the map and starts a reverse geocode.
 * After that, each time the map stops moving, the screen point under the centre marker is turned
 * into a LatLng and reverse geocoded again. Each successful geocode replaces mMapListInfo with one
 * province and city entry, which MapAdapter lists and the commit button sends back. The SDK
 * objects are created in initView from onCreate and released in onDestroy, which relies on that
 * setup having run.
 */
package com.pelroren.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.pelroren.busjie.R;
import com.pelroren.busjie.data.MapSelectAdressInfo;
import com.pelroren.busjie.widget.MapAdapter;
import com.pelroren.common.utils.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class MapActivity extends Activity implements View.OnClickListener,
		OnGetSuggestionResultListener {
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	private ListView mMapLcationListview;
	private Button mButtonCommit;
	private LocationClient mlocationClient;
	private MapView mBaiduMap = null;
	/**
	 * Cleared by the first location callback, so only that fix recentres the map and sets ll.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private TextView mZoomOut;
	private TextView mZoomIn;
	private BaiduMap mMap;
	private Projection mProjection;
	private MapStatus mapStatus;
	private GeoCoder mGeoCoder;
	private ProgressBar mProgressBar;
	private ImageView mImageView;
	private RelativeLayout mFrameLayout;
	private ReverseGeoCodeResult.AddressComponent addressComponent;
	private ImageView mLocationReset;
	/**
	 * Position of the first fix; until it arrives this is null and the reset button does nothing.
	 */
	private LatLng ll;
	/**
	 * Row chosen in the list; the commit button sends the mMapListInfo entry at this index.
	 */
	private int select = 0;
	/**
	 * Zoom bounds that refreshZoomControlView compares against to enable or disable the two zoom
	 * views.
	 */
	private  float MaxLevel = 17f;
	private  float MinLevel = 5f;
	private  ArrayList<MapSelectAdressInfo> mMapListInfo  = new ArrayList<MapSelectAdressInfo>();
	private ImageView mBackBtn;
	private MyLocationListenner myListener = new MyLocationListenner();
	private MapAdapter myAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_location);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Tears down location updates first, then the my-location layer, then the three search
		// objects, then the MapView, and super last. Each call assumes initView ran, since these
		// fields are created there.
		mlocationClient.unRegisterLocationListener(myListener);
		mlocationClient.stop();
		mMap.setMyLocationEnabled(false);
		mGeoCoder.destroy();
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		mBaiduMap.onDestroy();
		super.onDestroy();
	}

	public void initView() {

		mBackBtn = (ImageView) findViewById(R.id.map_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapActivity.this.finish();
			}
		});
		mZoomOut = (TextView) findViewById(R.id.map_lacation_zoom_out);
		mZoomIn = (TextView) findViewById(R.id.map_lacation_zoom_in);
		mProgressBar = (ProgressBar) findViewById(R.id.map_location_progressbar);
		mButtonCommit = (Button) findViewById(R.id.button_map);
		// Stays disabled until a successful reverse geocode has put an entry in the list, so
		// commit cannot run before the list has one.
		mButtonCommit.setEnabled(false);
		mPoiSearch = PoiSearch.newInstance();
		mGeoCoder = GeoCoder.newInstance();
		mSuggestionSearch = SuggestionSearch.newInstance();
		mImageView = (ImageView) findViewById(R.id.map_lacation_imageview_diwei);
		mFrameLayout = (RelativeLayout) findViewById(R.id.map_location_title_layout);
		mBaiduMap = (MapView) findViewById(R.id.bmapView);
		mLocationReset = (ImageView) findViewById(R.id.map_lacation_my_location);
		mLocationReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ll != null) {
					mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
				}
			}
		});
		mZoomOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The view held in mZoomOut zooms the map in, and mZoomIn zooms out. mapStatus is
				// read back first because refreshZoomControlView uses mapStatus.zoom and only
				// these two handlers assign it.
				mMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
				mapStatus = mMap.getMapStatus();
				refreshZoomControlView();
			}
		});
		mZoomIn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
				mapStatus = mMap.getMapStatus();
				refreshZoomControlView();
			}
		});

		mBaiduMap.showScaleControl(false);
		mBaiduMap.showZoomControls(false);
		mMap = mBaiduMap.getMap();
		mMap.setMyLocationEnabled(true);
		mMapLcationListview = (ListView) findViewById(R.id.map_lacation_listview_search);

		mlocationClient = new LocationClient(this);
		mlocationClient.registerLocationListener(myListener);
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		mMapLcationListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mMapLcationListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Records the tapped row both in the adapter, as its selected position, and in
				// select, which the commit button reads.
				myAdapter.setSelectedPosition(arg2);
				select = arg2;
				myAdapter.notifyDataSetInvalidated();
			}
		});
		myAdapter = new MapAdapter(MapActivity.this, mMapListInfo);
		mMapLcationListview.setAdapter(myAdapter);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms. Every fix updates the my-location layer, but only the
		// first one moves the map.
		option.setScanSpan(1000);
		mlocationClient.setLocOption(option);
		mlocationClient.start();

		mGeoCoder
				.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

					@Override
					public void onGetReverseGeoCodeResult(
							ReverseGeoCodeResult result) {
						// On success the list is replaced rather than extended: it is cleared,
						// then given one entry whose mName and mProvince hold the province and
						// whose mAdress and mCity hold the city. Then the adapter is refreshed,
						// the spinner hidden, row 0 marked selected and commit enabled. On failure
						// only a toast is shown and the old list and button state stay as they
						// were.
						if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
							addressComponent = result.getAddressDetail();
							mMapListInfo.clear();
							MapSelectAdressInfo mapinfo = new MapSelectAdressInfo();
							mapinfo.mName = addressComponent.province;
							mapinfo.mAdress = addressComponent.city;
							mapinfo.mCity = addressComponent.city;
							mapinfo.mProvince = addressComponent.province;
							mMapListInfo.add(mapinfo);
							myAdapter.notifyDataSetChanged();
							mProgressBar.setVisibility(android.view.View.INVISIBLE);
							myAdapter.setSelectedPosition(0);
							mButtonCommit.setEnabled(true);

						} else {
							ToastHelper.showToast("没有找到此位置信息");
						}
					}

					@Override
					public void onGetGeoCodeResult(GeoCodeResult arg0) {
					}
				});
		mButtonCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// The entry is cast to Serializable for the extra, so MapSelectAdressInfo must
				// implement it or this throws ClassCastException. The caller gets result code 2
				// with the entry under the key "result".
				intent.putExtra("result", (Serializable) mMapListInfo.get(select));
				MapActivity.this.setResult(2, intent);
				MapActivity.this.finish();

			}
		});
		mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				// The projection is taken only once the map has loaded; until then the
				// status-change handler below returns without geocoding.
				mProjection = mMap.getProjection();
			}
		});
		mMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				if (mProjection == null) {
					return;
				}
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				int frameLayoutHeight = mFrameLayout.getHeight();
				int mMapViewHeight = mBaiduMap.getHeight();
				int mImageViewHeight = mImageView.getHeight();
				// x is half the screen width. For example, 1080 px wide gives x = 540. y is half
				// the map height, plus the title bar height, plus half the marker height. For
				// example, with a 1600 px map, a 100 px title bar and a 60 px marker, y = 800 +
				// 100 + 30 = 930.
				Point point = new Point(metric.widthPixels / 2,
						mMapViewHeight / 2 + frameLayoutHeight
								+ mImageViewHeight / 2);
				// Converts that screen point to map coordinates, shows the spinner and reverse
				// geocodes it; the geocode callback above then rebuilds the list. Any pan or zoom
				// ends up here, including ones from the zoom views, the reset button and the
				// first-fix animation.
				LatLng latlng2 = mProjection.fromScreenLocation(point);
				mProgressBar.setVisibility(android.view.View.VISIBLE);
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(latlng2));

			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}
		});

	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
	}

	@Override
	public void onClick(View arg0) {
	}

	private void refreshZoomControlView() {
		// Enables both views when zoom is strictly between MinLevel and MaxLevel. At exactly 5,
		// mZoomIn, which zooms out, is disabled. Any other zoom falls to the last branch and
		// disables mZoomOut, which zooms in. For example, 12 enables both, 5 leaves only mZoomOut
		// active, and 17 leaves only mZoomIn active.
		float zoom = mapStatus.zoom;
		if (zoom > MinLevel && zoom < MaxLevel) {
			if (!mZoomIn.isEnabled()) {
				mZoomIn.setEnabled(true);
			}
			if (!mZoomOut.isEnabled()) {
				mZoomOut.setEnabled(true);
			}
		} else if (zoom == MinLevel) {
			mZoomIn.setEnabled(false);
			mZoomOut.setEnabled(true);
		} else {
			mZoomOut.setEnabled(false);
			mZoomIn.setEnabled(true);
		}
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Skips null fixes. Each accepted fix feeds the my-location layer with its accuracy
			// radius and a fixed direction of 100.
			if (location == null || mMap == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mMap.setMyLocationData(locData);
			// First fix only: keeps the point in ll for the reset button, reverse geocodes it to
			// fill the list, and animates the map there.
			if (isFirstLoc) {
				isFirstLoc = false;
				ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
