/*
 * Lets the user type a place, shows matching suggestions and returns the chosen one's coordinates.
 * Each edit sends a suggestion request whose results refill listText, which the adapter displays.
 * Tapping a row forward-geocodes it, and a found location is returned to the caller under "latLng"
 * before the fragment closes. The search and geocoder objects are made in onCreateView and
 * destroyed in onDestroyView.
 */
package com.pelroren.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.pelroren.busjie.R;
import com.pelroren.busjie.data.MapSelectAdressInfo;
import com.pelroren.busjie.widget.MapAdapter;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;

import java.util.ArrayList;

public class MapSearchFragment extends NodeFragment implements OnClickListener,
		OnGetSuggestionResultListener {
	private BaiduMap mMap;
	private MapView mMapView;
	private GeoCoder mGeoCoder2;
	private MapAdapter myAdapter2 = null;
	/**
	 * Rows shown by the adapter; onGetSuggestionResult clears and refills this same list.
	 */
	private ArrayList<MapSelectAdressInfo> listText = new ArrayList<MapSelectAdressInfo>();
	private EditText mEditTextkeyWorldsView;
	private ListView mListviewSearchTextview;
	private LayoutInflater mInflater;
	private SuggestionSearch mSuggestionSearch = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		// The geocoder is created before the view so its listener is ready for any row tap.
		mGeoCoder2 = GeoCoder.newInstance();
		mGeoCoder2.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// A found point is returned under "latLng", the key MapFragment.onFragmentResult
				// reads; a missing one keeps this screen open with a toast.
				LatLng latLng = result.getLocation();
				if (latLng != null) {
					// 将获取点的对象通过 setResult 传到上级 Fragment
					NodeFragmentBundle data = new NodeFragmentBundle();
					data.putObject("latLng", latLng);
					setResult(ResultType.OK, data);
					finishFragment();
				} else {
					ToastHelper.showToast("请输入正确地址");
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
			}

		});
		return inflater.inflate(R.layout.map_search, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		myAdapter2 = new MapAdapter(getActivity(), listText);
		mEditTextkeyWorldsView = (EditText) view
				.findViewById(R.id.map_lacation_edittext_search_true);
		// Created in code, not taken from the layout; onDestroyView releases it.
		MapView mBaiduMap = new MapView(getActivity());
		mMap = mBaiduMap.getMap();
		mMapView = mBaiduMap;
		mListviewSearchTextview = (ListView) view
				.findViewById(R.id.map_lacation_listview_search_textview);

		mListviewSearchTextview.setAdapter(myAdapter2);
		mListviewSearchTextview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						GeoCodeOption geoCodeOption = new GeoCodeOption();
						// The row's heading (city followed by district) is passed as the city and
						// the suggestion keyword as the address.
						geoCodeOption.city(listText.get(arg2).mName);
						geoCodeOption.address(listText.get(arg2).mAdress);
						mGeoCoder2.geocode(geoCodeOption);
					}
				});
		mEditTextkeyWorldsView.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				// Clearing the field sends nothing, so the previous suggestions stay listed.
				if (cs.length() > 0) {

					// The city filter is the whole field text, the same text as the keyword.
					String city = mEditTextkeyWorldsView.getText().toString();
					mSuggestionSearch
							.requestSuggestion((new SuggestionSearchOption())
									.keyword(cs.toString()).city(city));
					System.out.println("mSuggestionSearch"
							+ mSuggestionSearch);
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		// The null check and reset let the release happen only once per instance.
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		mSuggestionSearch.destroy();
		mGeoCoder2.destroy();
		super.onDestroyView();
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// 处理sug检索结果
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		listText.clear();
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			// Suggestions without a keyword are dropped, since the keyword becomes the row's
			// address.
			if (info.key != null) {
				MapSelectAdressInfo addinfo = new MapSelectAdressInfo();
				System.out.println("info.city" + info.city);
				System.out.println("info.info.district)" + info.district);
				System.out.println("info.key" + info.key);
				// For a suggestion with city "A", district "B" and keyword "C", the row heading is
				// "AB" and its address is "C".
				addinfo.mName = info.city + info.district;
				addinfo.mAdress = info.key;
				listText.add(addinfo);
			}
		}
		myAdapter2.notifyDataSetChanged();
	}
}
