/*
 * Shows a map with the device's position and scattered bus markers, and lets the user pick a car
 * type, a start time, start and end addresses and up to ten waypoints, then checks and posts the
 * order. Location fixes arrive in MyLocationListenner; the first fix centers the map, saves mlat
 * and mlon and draws markers through initOverlay. The car-type ViewPager and the RecyclerView grid
 * share index, and a page change redraws the markers with that type's icon and spread. The address
 * and time pickers fill list, an ordered list of maps whose first entry is the start and last the
 * end. checkData must pass before postOrder builds the request from that list.
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.MapActivity;
import com.pelroren.busjie.entity.MapSelectAdressInfo;
import com.pelroren.busjie.entity.ResultType;
import com.pelroren.busjie.view.TimeSelectDialog;
import com.daimajia.swipe.SwipeLayout;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.MyGridLayoutManager;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.VH;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ImmediatelyBusFragment extends BaseFragment {


	@Bind(R.id.tv_start)
	TextView tvStart;
	@Bind(R.id.tv_end)
	TextView tvEnd;
	@Bind(R.id.lv)
	ListView lv;
	@Bind(R.id.bt_push)
	Button btPush;
	@Bind(R.id.tv_person_number)
	TextView tvPersonNumber;
	@Bind(R.id.rv)
	RecyclerView rv;
	@Bind(R.id.vp_car)
	ViewPager vpCar;
	@Bind(R.id.tv_start_time)
	TextView tvStarttime;
	// data
	List<Map<String, Object>> list;
	// view
	RecyclerView.Adapter rvadapter;
	PagerAdapter pAdapter;
	BaseAdapter adapter;
	Button requestLocButton;
	RadioGroup.OnCheckedChangeListener radioButtonListener;

	/**
	 * Position of the first fix, reused as the camera target by initOverlay and locationReaset; it
	 * stays null until that fix arrives.
	 */
	private LatLng ll;
	/**
	 * Set to a car-type object both when grid cells bind and when a page is selected.
	 */
	JSONObject jobj;

	/**
	 * Car types filled by getData; their positions match both the pager pages and the grid cells.
	 */
	List<JSONObject> mCarTypelist = new ArrayList<>();
	/**
	 * Selected car-type position shared by the grid and the pager; the starting value 0 selects
	 * the first type.
	 */
	int index;

	boolean isUpload;

	// 定位相关
	LocationClient mLocClient;
	/**
	 * Registered with mLocClient in onCreateView, so every fix goes through it.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	private static final int accuracyCircleFillColor = 0xAAFFFF88;
	private static final int accuracyCircleStrokeColor = 0xAA00FF00;
	boolean isFirstLoc = true;// 是否首次定位

	/**
	 * Boxed so that null means no fix yet; onPageSelected redraws markers only when both are set.
	 */
	Double mlat, mlon;

	private Marker mMarkerA;
	private Marker mMarkerB;

	private Marker mMarkerC;
	private Marker mMarkerD;
	MapView mMapView;
	BaiduMap mBaiduMap;
	/**
	 * Icon used by initOverlay; set to bdA on the first fix and per page in onPageSelected.
	 */
	BitmapDescriptor bdX;
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.mipmap.icon_bussizea);
	BitmapDescriptor bdB = BitmapDescriptorFactory
			.fromResource(R.mipmap.icon_bussizeb);
	BitmapDescriptor bdC = BitmapDescriptorFactory
			.fromResource(R.mipmap.icon_bussizec);
	BitmapDescriptor bdD = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_markd);
	BitmapDescriptor bd = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	BitmapDescriptor bdGround = BitmapDescriptorFactory
			.fromResource(R.drawable.ground_overlay);

	/**
	 * 1-based car type from 1 to 3; it picks the zoom and marker spread in initOverlay and is sent
	 * with the order.
	 */
	int ccartype = 1;
	String orderId;
	/**
	 * n and m only count listener calls for log output.
	 */
	int n = 1;
	int m = 1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.f_immediatelybus, container, false);
		// Binding must come before any use of the bound views, including vpCar and rv in getData,
		// which runs from onViewCreated.
		ButterKnife.bind(this, v);
		// 地图初始化
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.mipmap.icon_center_red);
		mMapView = (MapView) v.findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(true);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
		mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
		mBaiduMap.setMyLocationEnabled(true);
		MyLocationConfiguration locationConfig = new MyLocationConfiguration(
				mCurrentMode, false, mCurrentMarker);
		mBaiduMap.setMyLocationConfigeration(locationConfig);
		// 定位初始化
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix about every 1000 ms; each one calls onReceiveLocation.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		// Starts delivering fixes to myListener until onDestroy stops the client.
		mLocClient.start();
		return v;
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.d("TAG", "进来定位了"+(n++)+"次");
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// The accuracy radius comes from the fix, while the heading is a fixed 100 degrees.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix moves the camera and draws markers; later fixes just move the
			// location dot, so the markers stay where they were first placed.
			if (isFirstLoc) {
				isFirstLoc = false;
				Log.d("TAG", "第一次进来定位了"+(m++)+"次");
				ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(20.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(builder.build()));
				mlat = location.getLatitude();
				mlon = location.getLongitude();
				bdX = bdA;
				initOverlay(location.getLatitude(), location.getLongitude());
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Scatters markers with icon bdX around (lat, lon) and zooms by ccartype. The first fix calls
	 * it on an empty map, and onPageSelected clears the map before each redraw.
	 */
	private void initOverlay(Double lat, Double lon) {
		// Each offset is 0.001 * (floor(random * 49) - 24), a whole step count from -24 to 24, so
		// up to ±0.024 degrees; for example random 0.5 gives floor(24.5) - 24 = 0.
		LatLng latLng = new LatLng(
				lat
						+ (0.001 * (Math.floor(Math.random() * 49.0) - 24.0)),
				lon
						+ (0.001 * (Math.floor(Math.random() * 49.0) - 24.0)));
		LatLng latLng2 = new LatLng(
				lat
						+ (0.001 * (Math.floor(Math.random() * 49.0) - 24.0)),
				lon
						+ (0.001 * (Math.floor(Math.random() * 49.0) - 24.0)));
		LatLng latLng3 = new LatLng(
				lat
						+ (0.001 * (Math.floor(Math.random() * 49.0) - 24.0)),
				lon
						+ (0.001 * (Math.floor(Math.random() * 49.0) - 24.0)));
		MapStatus.Builder builder = new MapStatus.Builder();
		// Larger types zoom further out: type 1 uses 19, type 2 uses 18 and type 3 uses 15; any
		// other value leaves the builder without a target or zoom.
		if (ccartype == 1) {
			builder.target(ll).zoom(19.0f);
		} else if (ccartype == 2) {
			builder.target(ll).zoom(18.0f);
		} else if (ccartype == 3) {
			builder.target(ll).zoom(15.0f);
		}
		mBaiduMap
				.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

		// Step size per type: 0.0001 keeps type 1 markers within ±0.0024 degrees, and 0.0010
		// spreads type 3 markers within ±0.024.
		double haomanycar = 0;
		if (ccartype == 1) {
			haomanycar = 0.0001;
		} else if (ccartype == 2) {
			haomanycar = 0.0002;
		} else if (ccartype == 3) {
			haomanycar = 0.0010;
		}
		// The bound is redrawn on every test and lies between 7 and 12, so each call draws at
		// least 7 and at most 12 markers, with the count varying from call to call.
		for (int i = 0; i < 7 + Math.floor(Math.random() * 6.0); i++) {
			LatLng llA = new LatLng(
					lat +
							(haomanycar * (Math.floor(Math.random() * 49.0) - 24.0)),
					lon +
							(haomanycar * (Math.floor(Math.random() * 49.0) - 24.0)));
			MarkerOptions ooA = new MarkerOptions().position(llA)
					.icon(bdX).perspective(false).anchor(0.5f, 0.5f)
					.rotate(new Random().nextInt(12) * 90 + 1).zIndex(7)
					.period(200);
			// mMarkerA keeps only the most recently added marker.
			mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
		}
		// Both corners shift by the same two differences in opposite directions; the northeast
		// sums evaluate left to right to lat plus the difference. The box is therefore centered on
		// (lat, lon), and the update below centers the map there.
		LatLng southwest = new LatLng(lat - (39.947246 - 39.92235), lon - (116.414977 - 116.380338));
		LatLng northeast = new LatLng(lat + 39.947246 - 39.92235, lon + 116.414977 - 116.380338);
		LatLngBounds bounds = new LatLngBounds.Builder().include(northeast)
				.include(southwest).build();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
		mBaiduMap.setMapStatus(u);
		// When a marker drag ends, a toast shows the marker's new latitude and longitude.
		mBaiduMap
				.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
					public void onMarkerDrag(Marker marker) {
						// 拖拽中

					}

					public void onMarkerDragEnd(Marker marker) {
						// 拖拽结束
						Toast.makeText(
								ImmediatelyBusFragment.this.getActivity(),
								"拖拽结束，新位置：" + marker.getPosition().latitude
										+ ", " + marker.getPosition().longitude,
								Toast.LENGTH_LONG).show();
					}

					public void onMarkerDragStart(Marker marker) {
						// 拖拽开始

					}
				});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initData must run first, because it creates list, which the adapter built in initView
		// reads.
		initData();
		initView();
	}

	private void initView() {
		lv.setAdapter(adapter = new BaseAdapter() {
			// The list view shows only waypoint rows, so the count is size - 3; for example, after
			// one addTravel a size of 4 gives one row.
			@Override
			public int getCount() {
				//留一条给出发地和终点
				return list.size() - 3;
			}

			@Override
			public Object getItem(int position) {
				// Row position p maps to list entry p + 1, skipping the start entry.
				return list.size() > 3 ? list.get(position + 1) : null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				VH vh;
				// Listeners are attached once per inflated row and read the position from the view
				// tag, which is reset on every bind, so a recycled row acts on its current
				// position.
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.i_trvel_more_trip, parent, false);
					vh = new VH(convertView);
					convertView.setTag(vh);
					((ImageView) vh.getView(R.id.trash)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tag p removes list entry p + 1, which is that row's waypoint.
							list.remove(((Integer) (v.getTag())).intValue() + 1);
							adapter.notifyDataSetChanged();
						}
					});
					((TextView) vh.getView(R.id.tv_address)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.d("TAG", String.valueOf((v.getTag())));
							// Request code (p + 1) * 2 is even and halves back to the list index
							// in onActivityResult; for example, row 1 gives code 4 and entry 2.
							startActivityForResult(new Intent(activity, MapActivity.class), (((Integer) (v.getTag())).intValue() + 1)*2);
						}
					});
				} else {
					vh = (VH) convertView.getTag();
				}
				Map<String, Object> m = list.get(position + 1);
				((ImageView) vh.getView(R.id.trash)).setTag(position);
				((TextView) vh.getView(R.id.tv_address)).setTag(position);
				// Entries with no chosen address show empty text.
				MapSelectAdressInfo adress = (MapSelectAdressInfo) m.get("address");
				((TextView) vh.getView(R.id.tv_address)).setText(adress == null ? "" : ("(" + adress.mName + ")"+adress.getmAdress()));
				((SwipeLayout) vh.getView(R.id.swipe)).setShowMode(SwipeLayout.ShowMode.PullOut);
				((SwipeLayout) vh.getView(R.id.swipe)).getSurfaceView().setEnabled(true);
				return convertView;
			}


		});
	}

	private void initData() {
		// The three empty maps are index 0 for the start, a spare entry at size - 2 and the end at
		// size - 1; addTravel inserts waypoints in front of the spare.
		list = new LinkedList<>();
		list.add(new HashMap<String, Object>());
		list.add(new HashMap<String, Object>());
		list.add(new HashMap<String, Object>());
		// The title comes from the launching intent's "title" extra.
		activity.setTitle(activity.getIntent().getStringExtra("title"));
		getData();
	}

	private void getData() {
		// Car types are read from a local JSON literal, not fetched over the network.
		String data = "{\"data\":[{\"caritypeimg\":\"/image/cartypeimg/7_2.png\",\"carname\":\"7座商务车\",\"cartype\":1,\"cdaytype\":1,\"distance\":50,\"price\":350,\"time\":4},{\"caritypeimg\":\"/image/cartypeimg/15_2.png\",\"carname\":\"15座中巴\",\"cartype\":2,\"cdaytype\":1,\"distance\":50,\"price\":450,\"time\":4},{\"caritypeimg\":\"/image/cartypeimg/20_2.png\",\"carname\":\"20座中巴\",\"cartype\":3,\"cdaytype\":1,\"distance\":50,\"price\":600,\"time\":4}],\"status\":true}";
		//暂时获取本地
		JSONArray array = XString.getJSONArray(XString.getJSONObject(data), "data");
		int len = 0;
		if(array!=null){
			len = array.length();
		}
		//分析这里筛选分类用车，将用车时间筛选1
			mCarTypelist.clear();

			for (int i = 0; i < len; i++) {
				try {
					// Only entries with cdaytype 1 are kept, and each is copied into a new object
					// with its values stored as strings, so "cartype" reads back as a String.
					if (XString.getInt(array.getJSONObject(i), "cdaytype") == 1) {
						JSONObject mCarTypeMap=new JSONObject();
						mCarTypeMap.put("cdaytype", XString.getStr(array.getJSONObject(i), "cdaytype"));
						mCarTypeMap.put("distance", XString.getStr(array.getJSONObject(i), "distance"));
						mCarTypeMap.put("time", XString.getStr(array.getJSONObject(i), "time"));
						mCarTypeMap.put("price", XString.getStr(array.getJSONObject(i), "price"));
						mCarTypeMap.put("cartype", XString.getStr(array.getJSONObject(i), "cartype"));
						mCarTypeMap.put("carname", XString.getStr(array.getJSONObject(i), "carname"));
						mCarTypeMap.put("caritypeimg", XString.getStr(array.getJSONObject(i), "caritypeimg"));
						mCarTypelist.add(mCarTypeMap);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		try{
			for (int i = 0; i < mCarTypelist.size(); i++) {
				// The cast to String relies on the loop above having stored every value as a
				// string.
				LogUtils.d((String) mCarTypelist.get(i).get("cartype"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		vpCar.setAdapter(pAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return mCarTypelist == null ? 0 : mCarTypelist.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView v = new ImageView(activity);
				// Only positions 0 to 2 get an image; any further type gets an empty ImageView.
				switch (position) {
					case 0:
						v.setScaleType(ImageView.ScaleType.FIT_START);
						v.setImageResource(R.mipmap.bus_size_a);
						break;
					case 1:
						v.setScaleType(ImageView.ScaleType.FIT_CENTER);
						v.setImageResource(R.mipmap.bus_size_b);
						break;
					case 2:
						v.setScaleType(ImageView.ScaleType.FIT_END);
						v.setImageResource(R.mipmap.bus_size_c);
						break;
				}

				// The view is both added and returned, so isViewFromObject can match it by
				// identity.
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		GridLayoutManager ll = new MyGridLayoutManager(activity, 3);
		rv.setLayoutManager(ll);
		rv.setItemAnimator(new DefaultItemAnimator());
		rv.setAdapter(rvadapter = new RecyclerView.Adapter<SimpleHolder>() {
			@Override
			public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				final SimpleHolder sh = new SimpleHolder(getActivity().getLayoutInflater().inflate(R.layout.i_chartered_car_type_immediately, parent, false));
				sh.setTag(R.id.iv, R.id.tv);
				sh.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking a cell redraws the grid highlights. setCurrentItem then changes
						// the pager page, which fires onPageSelected and redraws the markers.
						index = sh.getIndex();
						rvadapter.notifyDataSetChanged();
						vpCar.setCurrentItem(index);
					}
				});
				return sh;
			}

			@Override
			public void onBindViewHolder(SimpleHolder holder, int position) {
				holder.setIndex(position);
				JSONObject jo = mCarTypelist.get(holder.getIndex());
				jobj = mCarTypelist.get(holder.getIndex());
				((TextView) holder.getTag(R.id.tv)).setText(XString.getStr(jo, "carname"));
				// The selected cell gets the filled circle and green text, and every other cell is
				// reset, because holders are recycled.
				if (index == position) {
					((ImageView) holder.getTag(R.id.iv)).setImageResource(R.mipmap.icon_cricle_s);
					((TextView) holder.getTag(R.id.tv)).setTextColor(getResources().getColor(R.color.text_green));
					rv.scrollToPosition(index);
				}
				else {
					((TextView) holder.getTag(R.id.tv)).setTextColor(getResources().getColor(R.color.text_secead));
					((ImageView) holder.getTag(R.id.iv)).setImageResource(R.mipmap.icon_cricle);
				}
			}

			@Override
			public int getItemCount() {
				return mCarTypelist == null ? 0 : mCarTypelist.size();
			}
		});
		vpCar.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The page position drives everything that follows: index, jobj, the marker icon,
				// and ccartype = position + 1, so page 2 gives type 3.
				index = position;
				jobj = mCarTypelist.get(position);
				rvadapter.notifyDataSetChanged();
				// 改变地图上的图纸
				mBaiduMap.clear();
				// Positions past 2 keep the previous bdX and ccartype.
				switch (index) {
					case 0:
						bdX = bdA;
						ccartype = index + 1;
						break;
					case 1:
						bdX = bdB;
						ccartype = index + 1;

						break;
					case 2:
						bdX = bdC;
						ccartype = index + 1;

						break;
				}
				// Markers are redrawn only after the first fix has set mlat and mlon.
				if (mlat != null && mlon != null) {
					initOverlay(mlat, mlon);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Opens the time dialog, which writes the chosen time into the clicked view.
	 */
	@OnClick(R.id.tv_start_time)
	void pickTime(TextView v) {
		selectTime(v,0);
	}

	@OnClick({R.id.tv_start, R.id.tv_end})
	void selectAdress(View v) {
		// The start uses request code 0 and the end uses (size - 1) * 2, so onActivityResult
		// halves them back to list indexes 0 and size - 1.
		switch (v.getId()) {
			case R.id.tv_start:
				startActivityForResult(new Intent(activity, MapActivity.class),0);
				break;
			case R.id.tv_end:
				startActivityForResult(new Intent(activity, MapActivity.class), (list.size() - 1) * 2);
				break;
		}
	}

	@OnClick(R.id.iv)
	void addTravel() {
		// Three entries are fixed, so 13 entries means ten waypoints, the limit given in the
		// toast.
		if (list.size() >= 10 +3) {
			app.toast("每天最多添加10个途经点");
		} else {
			Log.d("TAG", String.valueOf(list.size()));
			// Inserting at size - 2 keeps the spare and end entries last; for example, at size 3
			// the new entry lands at index 1.
			list.add(list.size() - 2, new HashMap<String, Object>());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Odd codes are ignored, and requestCode / 2 is the list index the picker was opened for.
		if (resultCode == ResultType.OK.ordinal() && data != null&&requestCode%2==0) {
			MapSelectAdressInfo adressInfo = (MapSelectAdressInfo) data.getSerializableExtra("result");//获取地址信息
			Log.d("TAG","requestcode:"+String.valueOf(requestCode));
			Log.d("TAG","listsize:"+String.valueOf(list.size()));

			// The address is stored before branching, so every entry keeps its result even when no
			// text view changes.
			list.get(requestCode / 2).put("address", adressInfo);
			if (requestCode / 2 == 0) {
				Log.d("TAG","aaaaaa"+requestCode);
				tvStart.setText("(" + adressInfo.mName + ")"+adressInfo.getmAdress());
			} else if (requestCode / 2 == list.size() - 1) {
				Log.d("TAG","bbb"+requestCode);

				tvEnd.setText("(" + adressInfo.mName + ")"+adressInfo.getmAdress());
			} else if (requestCode / 2 == list.size() - 2) {
				Log.d("TAG","ccc"+requestCode);

				//终点地址前一项
			} else {
				Log.d("TAG","ddd"+requestCode);

				//中间项
				adapter.notifyDataSetChanged();
			}
			Log.d("TAG","eeee"+String.valueOf(list.size()));
		}
	}

	@OnClick(R.id.bt_push)
	void push() {
		if (!checkData()) return;
		postOrder();
	}

	boolean checkData() {
		// The start time must be set, parse as yyyy-MM-dd HH:mm, and lie more than 10 minutes
		// ahead.
		if (tvStarttime.getText().toString().isEmpty()) {
			app.toast("请选择出发时间");
			return false;
		} else {
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long date = 0;
			try {
				date = dateformat.parse(tvStarttime.getText().toString()).getTime();
				// 10 * 60 * 1000 is 600000 ms, so a time exactly 10 minutes ahead is rejected. A
				// ParseException is only printed, and checking continues.
				if((date-System.currentTimeMillis())<=(10*60*1000)){
					app.toast(String.format("出发时间需大于当前时间10分钟"));
					return false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if (list.get(0).get("address") == null) {
			app.toast("请选择出发地点");
			return false;
		}
		int size = list.size();
		// Waypoints are entries 1 to size - 3; the spare at size - 2 is not checked.
		for (int i = 1; i < size - 2; i++) {
			if (list.get(i).get("address") == null) {
				// %d shows the entry index, which is also the waypoint's 1-based number.
				app.toast(String.format("请选择第%d个途经点", i));
				return false;
			}
		}
		LogUtils.d(String.valueOf(list.get(size-1).get("address")));
		if (list.get(size-1).get("address") == null) {
			app.toast("请选择终点");
			return false;
		}
		//获取到地址的经纬度处理
		List<String> mdata = new ArrayList<String>();
		// Collects the set addresses in list order, skipping empty entries such as the spare.
		for (int i = 0; i < list.size(); i++) {
			MapSelectAdressInfo adress = (MapSelectAdressInfo) (list.get(i)).get("address");
			if (adress != null) {
				mdata.add(adress.getmAdress());
			}
		}
		// Only neighbours are compared, so A, B, A passes while A, A, B is rejected.
		for (int i = 0; i < mdata.size() - 1; i++) {
			if ((mdata.get(i).toString()).equals(mdata.get(i + 1).toString())) {
				app.toast("地点重复");
				return false;
			}
		}
		return true;
	}

	void postOrder() {
		AsyncHttpClient client = XHttp.getClient();
		RequestParams params = app.getParams_2();
		// The start comes from entry 0 and the end from the last entry; checkData has required
		// both before postOrder runs.
		MapSelectAdressInfo address = (MapSelectAdressInfo) list.get(0).get("address");
		params.put("orderno", orderId);
		params.put("startcity",address.mCity);
		params.put("slon",address.lon);
		params.put("slat",address.lat);
		params.put("startprovince",address.mProvince);
		params.put("startaddress",address.mAdress);
		params.put("starttime", tvStarttime.getText().toString());
		MapSelectAdressInfo address1 = (MapSelectAdressInfo) list.get(list.size() - 1).get("address");
		params.put("endcity", address1.mCity);
		params.put("elon", address1.lon);
		params.put("elat", address1.lat);
		params.put("endaddress", address1.mAdress);
		params.put("endprovince", address1.mProvince);
		params.put("ordertype", activity.getIntent().getStringExtra("ordertype"));
		// Waypoints are sent as a JSON array string.
		params.put("codes", getPassingStationInfoArray());
		params.put("ccartype", ccartype);
		client.post("https://app.example/api/realtime_placeanorder.htm", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The button is disabled while the request runs and re-enabled in both callbacks,
				// so it can't be pressed again mid-request.
				btPush.setEnabled(false);
				activity.dialog.setMessage("数据提交中...");
				activity.dialog.show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				btPush.setEnabled(true);
				activity.dialog.dismiss();
				app.toast("提交失败，请检查网络后，再提交");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				btPush.setEnabled(true);
				activity.dialog.dismiss();
				JSONObject result = XString.getJSONObject(responseString);
				JSONObject data = XString.getJSONObject(result, "data");
				// When status is true, pushcount decides the outcome: zero keeps the screen open
				// with a retry toast, and any other count closes the activity. Otherwise data's
				// msg is shown.
				if (XString.getBoolean(result, "status")) {
					int count = XString.getInt(data, "pushcount");
					app.toast(count == 0 ? "没有合适的司机，请稍后再试！" : "推送给" + count + "个司机，请等待司机报价");
					if (count != 0)
						activity.finish();
				} else {
					app.toast(XString.getStr(data, "msg"));
				}
				// Every successful HTTP response posts the refresh event under tag "main",
				// whatever its status.
				EventBus.getDefault().post(new MyEvent(""), "main");//刷新主页面
			}
		});
	}

	//准备提交的途经点数据
	private String getPassingStationInfoArray() {
		// One object is emitted per entry except index 0, size - 1 and size - 2; for example, a
		// size of 5 emits entries 1 and 2.
		JSONArray array = new JSONArray();
		int size = list.size();
		Log.d("TAG","passing的list.size"+String.valueOf(list.size()));
		for (int i = 0; i < size; i++) {
			JSONObject obj = new JSONObject();
			if (i != 0 && i !=size-1&&i!=size-2) {
				// Each emitted waypoint needs an address, which checkData makes sure of before
				// postOrder runs.
				MapSelectAdressInfo address = (MapSelectAdressInfo) (list.get(i)).get("address");
				XString.put(obj, "province", address.mProvince);
				XString.put(obj, "city", address.mCity);
				XString.put(obj, "address", address.mAdress);
				XString.put(obj, "lon", address.lon);
				XString.put(obj, "lat", address.lat);
				array.put(obj);
			}
		}
		return array.toString();
	}


	@Override
	public void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// Nulling mMapView makes any late fix return early in onReceiveLocation; the marker
		// descriptors are recycled afterwards.
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
		bdB.recycle();
		bdC.recycle();
		bdD.recycle();
		bd.recycle();
		bdGround.recycle();
	}
	@OnClick(R.id.map_lacation_my_location)
	void locationReaset() {
		// Does nothing before the first fix has set ll.
		if (ll != null) {
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(ll).zoom(18.0f);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		}
	}

	public void selectTime(TextView textView, int position) {
		Calendar c = Calendar.getInstance();
		// The dialog starts 15 minutes ahead, past the 10-minute minimum that checkData enforces.
		c.add(Calendar.MINUTE, 15);
		TimeSelectDialog d = new TimeSelectDialog(activity, c);
		d.setOnSelectTimeListener(new TimeSelectDialog.SelectTimeListener() {

			@Override
			public void onSelect(String date) {
				// A null view makes the selection only refresh the list; otherwise the time is
				// written into the view.
				if (textView == null) {
					adapter.notifyDataSetChanged();
				} else {
					textView.setText(date);
				}
			}
		});
		d.show();
	}

}
