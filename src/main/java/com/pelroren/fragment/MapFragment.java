/*
 * Lets the user pick an address by dragging a map under a fixed marker, then returns the chosen
 * address to the caller. The location client centres the map on the first fix. Each finished map
 * move converts the marker's screen point to a coordinate and asks the geocoder for nearby places.
 * The reverse-geocode callback rebuilds mMapListInfo, which the adapter shows, and resets the
 * selection to the first entry. The commit button hands the selected entry back under "result" and
 * closes the fragment. A coordinate returned by another fragment under "latLng" starts the same
 * lookup and moves the map.
 */
package com.pelroren.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.baidu.mapapi.search.core.PoiInfo;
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
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends NodeFragment implements OnClickListener,
        OnGetSuggestionResultListener {

    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    private MapView mBaiduMap = null;

    // 定位相关
    private LocationClient mlocationClient;
    private MyLocationListenner myListener;
    private BaiduMap mMap;
    private ListView mMapLcationListview;
    private MapAdapter myAdapter2;
    /**
     * Cleared by the first location fix so that only that fix recentres the map and starts a
     * lookup; later fixes just move the location dot.
     */
    boolean isFirstLoc = true;// 是否首次定位

    private Button mButtonCommit;// 提交按钮

    private RelativeLayout mTitleLayout;

    /**
     * Set only once the map reports it has loaded; until then map moves can't be turned into
     * coordinates and are ignored.
     */
    private Projection mProjection; // 地图投影对象
    private GeoCoder mGeoCoder;// 反地址解析对象

    /**
     * Holds the first location fix, and the reset button returns the map to this point.
     */
    private LatLng ll;// 控制界面当前位置
    /**
     * Index into mMapListInfo that the commit button returns; each new lookup resets it to 0 and a
     * list tap changes it.
     */
    private int select = 0;

    private ProgressBar mProgressBar;// 进度条

    private ImageView mLocationReset; // 重新定位

    private ImageView mImageView;

    private TextView mZoomOut;

    private TextView mZoomIn;

    /**
     * Snapshot taken right after each zoom button press, read by refreshZoomControlView to enable
     * or disable the two buttons.
     */
    private MapStatus mapStatus;

    /**
     * Zoom bounds used to grey out the buttons: between them both buttons work, and at or past a
     * bound one is disabled.
     */
    private float MaxLevel = 17.0f;
    private float MinLevel = 5.0f;
    private ReverseGeoCodeResult.AddressComponent addressComponent;

    /**
     * One list instance shared by the adapter and the geocode callback, so clearing and refilling
     * it followed by a notify call is all the list view needs.
     */
    private ArrayList<MapSelectAdressInfo> mMapListInfo;

    /**
     * The listener and list are made here, before any view exists, so the adapter built in
     * onViewCreated wraps the same list the callback later fills.
     */
    public MapFragment() {
        myListener = new MyLocationListenner();
        myAdapter2 = null;
        mMapListInfo = new ArrayList<MapSelectAdressInfo>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent, so the layout's root layout parameters are not applied against
        // the container.
        return inflater.inflate(R.layout.map_location, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mZoomOut = (TextView) view.findViewById(R.id.map_lacation_zoom_out);
        mZoomIn = (TextView) view.findViewById(R.id.map_lacation_zoom_in);
        mProgressBar = (ProgressBar) view
                .findViewById(R.id.map_location_progressbar);
        mButtonCommit = (Button) view.findViewById(R.id.button_map);
        // Stays disabled until a lookup yields at least one place; otherwise
        // mMapListInfo.get(select) on commit would have nothing to return.
        mButtonCommit.setEnabled(false);
        mPoiSearch = PoiSearch.newInstance();
        mGeoCoder = GeoCoder.newInstance();
        mSuggestionSearch = SuggestionSearch.newInstance();
        mImageView = (ImageView) view
                .findViewById(R.id.map_lacation_imageview_diwei);
        mTitleLayout = (RelativeLayout) view
                .findViewById(R.id.map_location_title_layout);
        mBaiduMap = (MapView) view.findViewById(R.id.bmapView);// 地图界面
        mLocationReset = (ImageView) view
                .findViewById(R.id.map_lacation_my_location); // 重新定位
        mLocationReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ll is null until the first location fix arrives, so a press before then does
                // nothing.
                if (ll != null) {
                    mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
                }
            }
        });
        // 地图的放大缩小效果
        mZoomOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view held in mZoomOut zooms the map in; the new zoom is read back at once so
                // the buttons reflect it.
                mMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                mapStatus = mMap.getMapStatus();
                refreshZoomControlView();
            }
        });

        mZoomIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view held in mZoomIn zooms the map out, the mirror of the handler above.
                mMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                mapStatus = mMap.getMapStatus();
                refreshZoomControlView();
            }
        });

        mBaiduMap.showScaleControl(false);
        mBaiduMap.showZoomControls(false);
        // mMap is the controller behind mBaiduMap; every later map call, including the location
        // listener's, goes through it.
        mMap = mBaiduMap.getMap();
        // 开启定位图层
        mMap.setMyLocationEnabled(true);
        mMapLcationListview = (ListView) view
                .findViewById(R.id.map_lacation_listview_search);
        // 定位初始化
        mlocationClient = new LocationClient(getActivity());
        // Registered before start() below so the first fix reaches the listener.
        mlocationClient.registerLocationListener(myListener); // 注册监听函数

        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        mMapLcationListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mMapLcationListview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                                            int position, long id) {
                        // Records the tapped row both in the adapter, for highlighting, and in
                        // select, which the commit button reads.
                        myAdapter2.setSelectedPosition(position);
                        select = position;
                        myAdapter2.notifyDataSetInvalidated();
                    }
                });

        // Built after the list view is found and before any lookup can return, so the callback
        // always has an adapter to notify.
        myAdapter2 = new MapAdapter(getContext(), mMapListInfo);
        // 给ListView放上适配器
        mMapLcationListview.setAdapter(myAdapter2);
        // 通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a new fix every 1000 ms; fixes keep arriving until onDestroyView stops the
        // client.
        option.setScanSpan(1000);
        mlocationClient.setLocOption(option);
        mlocationClient.start();

        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A failed or missing result only shows a toast and leaves the current list and
                // button state as they were.
                if (result != null && SearchResult.ERRORNO.NO_ERROR == result.error) {
                    // 存值
                    addressComponent = result.getAddressDetail();
                    List<PoiInfo> infos = result.getPoiList();
                    // The old places are dropped before refilling, so the list always shows the
                    // latest lookup only.
                    mMapListInfo.clear();
                    // 当地图渲染范围有 poi点时填充列表，否则清空
                    if (infos != null && !infos.isEmpty()) {
                        for (PoiInfo poiInfo : infos) {
                            Log.e("MapFragment", "jdoe -- poiInfo string = " + poiInfo.toString());
                            MapSelectAdressInfo mapinfo = new MapSelectAdressInfo();
                            // Every row gets the same heading, city followed by district, from the
                            // address of the looked-up point; only the place name, postcode and
                            // province come from each row or the address.
                            mapinfo.mName = addressComponent.city
                                    + addressComponent.district;
                            mapinfo.mAdress = poiInfo.name;
                            mapinfo.mCity  = addressComponent.city;
                            mapinfo.mPostCode = poiInfo.postCode;
                            mapinfo.mProvince = addressComponent.province;
                            mMapListInfo.add(mapinfo);
                            // Runs once per place, so after the loop the list is refreshed, the
                            // spinner is hidden, row 0 is selected and commit is enabled; with
                            // three places these steps simply repeat three times.
                            myAdapter2.notifyDataSetChanged();
                            mProgressBar.setVisibility(View.INVISIBLE);
                            myAdapter2.setSelectedPosition(0);
                            select = 0;

                            mButtonCommit.setEnabled(true);
                        }
                    } else {
                        // With no nearby places the cleared list is shown empty and commit is
                        // disabled, since there is nothing to return.
                        myAdapter2.notifyDataSetChanged();
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mButtonCommit.setEnabled(false);
                    }
                } else {
                    ToastHelper.showToast("没有找到此位置信息");
                }
            }
        });

        mButtonCommit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NodeFragmentBundle data = new NodeFragmentBundle();
                // Returns the selected row object itself under "result"; setResult must come
                // before finishFragment so the caller receives it.
                data.putObject("result", mMapListInfo.get(select));
                setResult(ResultType.OK, data);
                finishFragment();
            }
        });

        mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                // The projection is fetched only after loading because the map-move handler needs
                // it to convert screen points.
                mProjection = mMap.getProjection();
            }
        });
        mMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {
            }

            @Override
            public void onMapStatusChange(MapStatus arg0) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus arg0) {
                // 获取屏幕宽度和高度(单位：像素)
                DisplayMetrics metric = new DisplayMetrics();
                // Only the screen width is used, to find the horizontal centre; the vertical
                // position comes from the views.
                getActivity().getWindowManager().getDefaultDisplay()
                        .getMetrics(metric);
                // 计算最上方的 title 就有多高
                int frameLayoutHeight = mTitleLayout.getHeight();
                int mMapViewHeight = mBaiduMap.getHeight();
                // The y coordinate below is the title height plus half the map height and half the
                // marker image height.
                int mImageViewHeight = mImageView.getHeight();
                // 得到定位点的屏幕坐标
                Point point = new Point(metric.widthPixels / 2,
                        mMapViewHeight / 2 + frameLayoutHeight
                                + mImageViewHeight / 2);
                // 传入point 得到屏幕的经纬度.
                if (mProjection == null) {
                    return;
                }
                LatLng latlng2 = mProjection.fromScreenLocation(point);
                // The spinner is shown here and hidden by the geocode callback when places arrive.
                mProgressBar.setVisibility(View.VISIBLE);
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(latlng2));
            }
        });
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 没有位置或地图时不处理
            if (location == null || mMap == null)
                return;
            // Accuracy comes from the fix radius, while the heading is always the fixed value 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mMap.setMyLocationData(locData);

            // Only the first fix stores ll, starts a lookup and animates the map there.
            if (isFirstLoc) {
                isFirstLoc = false;
                ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(ll));
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mMap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed and the client stopped first so no fix arrives after the
        // geocoder is destroyed.
        mlocationClient.unRegisterLocationListener(myListener);
        mlocationClient.stop();
        mGeoCoder.destroy();
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        super.onDestroyView();
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult arg0) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onFragmentResult(Class<? extends NodeFragment> fragment,
                                 int reqeustID, ResultType resultType, NodeFragmentBundle result) {
        super.onFragmentResult(fragment, reqeustID, resultType, result);
        // Expects a LatLng under "latLng"; the lookup refills the list and the map is centred on
        // that point.
        LatLng latLng = (LatLng) result.get("latLng");
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    /**
     * Uses the zoom saved in mapStatus, so it must run after mapStatus is refreshed.
     */
    private void refreshZoomControlView() {
        float zoom = mapStatus.zoom;
        // Strictly between the bounds both buttons are enabled, for example at zoom 10.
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
}
