/*
 * Runs a chartered-bus order screen: the user picks a city, a car type with its price, a number of
 * cars, a start time and start and end addresses, then submits an order. The screen inflates and
 * binds its layout, starts a location lookup that may set cityName, and loads the car-type price
 * list for a city code. getData fills mCarTypelist and creates the pager and list adapters; after
 * that, refresh reloads into them. The pager and list share the selected index, and the selected
 * list row writes the price panel and unitPrice. Clicks are dispatched by view id in onClick, and
 * map screens return addresses through onActivityResult with request codes 0 (start) and 1 (end).
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.HaMmapActivity;
import com.pelroren.busjie.activity.MapActivity;
import com.pelroren.busjie.entity.MapSelectAdressInfo;
import com.pelroren.busjie.entity.ResultType;
import com.pelroren.busjie.utils.AppUtils;
import com.pelroren.busjie.view.TimeSelectDialog;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.MyLinearLayoutManager;
import com.x.utils.xutils.view.SimpleHolder;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class CharteredFragment extends BaseFragment {
	/**
	 * These view fields are filled by the matching ViewBinder. Note that btSend is declared as a
	 * TextView even though it acts as a button.
	 */
	@Bind(R.id.vp_car)
	ViewPager vpCar;
	@Bind(R.id.rv)
	RecyclerView rv;
	@Bind(R.id.tv_price)
	TextView tvPrice;
	@Bind(R.id.tv_time)
	TextView tvTime;
	@Bind(R.id.tv_number)
	TextView tvNumber;
	@Bind(R.id.tv_total)
	TextView tvTotal;
	@Bind(R.id.tv_over)
	TextView tvOver;
	@Bind(R.id.tv_2)
	TextView tvStarttime;
	@Bind(R.id.tv_3)
	TextView tvStartplace;
	@Bind(R.id.tv_4)
	TextView tvEndplace;
	@Bind(R.id.bt_send)
	TextView btSend;
	@Bind(R.id.bt_reduce)
	Button btReduce;
	@Bind(R.id.bt_add)
	Button btAdd;

	/**
	 * This list holds two slots, indexed by the request code that onActivityResult receives: slot
	 * 0 keeps the last start address and slot 1 the last end address.
	 */
	List<Map<String, Object>> mlist;
	/**
	 * Number of cars, kept between 1 and 10 by the reduce and add buttons. Price totals are
	 * computed as unitPrice*count.
	 */
	private int count=1;
	RecyclerView.Adapter adapter;
	/**
	 * Set by onBindViewHolder from the selected row's price, and read by the total display and by
	 * postOrder.
	 */
	int unitPrice;


	/**
	 * Set only in onActivityResult and read by postOrder. checkData checks only the text views,
	 * not these fields.
	 */
	private MapSelectAdressInfo mStartAdressinfo;
	private MapSelectAdressInfo mEndAdressinfo;
	@Bind(R.id.chart_citv_tv)
	TextView tvLocation;
	@Bind(R.id.chart_city_btn)
	LinearLayout btn_selectCity;
	/**
	 * cityDialog is built once in chooseCity. cityName is the current city, set by the location
	 * fix or by the dialog, and is passed to the map screens. backCity is the city of the last
	 * start address the map returned.
	 */
	private AlertDialog cityDialog;
	private String cityName;
	private String backCity;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.f_chartered, container, false);
		ButterKnife.bind(this, v);
		activity.setTitle(activity.getIntent().getStringExtra("title"));
		// The location lookup is asynchronous, so cityName may still be null when the price list
		// first loads or when the user opens a map.
		initLocation();
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run before any city code is loaded, because it builds the city dialog and
		// the address slots.
		initView();
		// With no city extra, or a name outside this list, the Beijing code is loaded.
		if(activity.getIntent().getStringExtra("cityName")==null){
			getData(110000);
		}else if(activity.getIntent().getStringExtra("cityName").equals("北京市")){
			getData(110000);
		}else if(activity.getIntent().getStringExtra("cityName").equals("上海市")){
			getData(310000);
		}else if(activity.getIntent().getStringExtra("cityName").equals("深圳市")){
			getData(440300);
		}else if(activity.getIntent().getStringExtra("cityName").equals("长沙市")){
			getData(430100);
		}else if(activity.getIntent().getStringExtra("cityName").equals("成都市")){
			getData(510100);
		}else if(activity.getIntent().getStringExtra("cityName").equals("天津市")){
			getData(120000);
		}else if(activity.getIntent().getStringExtra("cityName").equals("杭州市")){
			getData(330100);
		}else if(activity.getIntent().getStringExtra("cityName").equals("南京市")){
			getData(320100);
		}else if(activity.getIntent().getStringExtra("cityName").equals("张家界市")) {
			getData(430800);
		}else {
			getData(110000);
		}
	}

	private void initView() {
		// Two empty maps are added so that mlist.get(0) and mlist.get(1) exist before the first
		// map result arrives.
		mlist = new LinkedList<>();
		mlist.add(new HashMap<String, Object>());
		mlist.add(new HashMap<String, Object>());
		// The dialog is built before the click listener, so cityDialog is never null when the
		// button is tapped.
		chooseCity();
		btn_selectCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppUtils.isNetworkAvailable(getActivity())){
					cityDialog.show();
				}else{
					app.toast(  "当前没有网络");
				}
			}
		});
	}
	//	城市选择
	private void chooseCity() {
		// The dialog is not cancelable, so it closes only by picking a city (while online) or by
		// tapping the close icon.
		cityDialog = new AlertDialog.Builder(activity).create();
		cityDialog.setCancelable(false);
		View v = View.inflate(activity, R.layout.f_select_days, null);
		Button button=(Button)v.findViewById(R.id.bt);
        ImageView iv_close=(ImageView)v.findViewById(R.id.iv_close);

		RadioGroup rg= (RadioGroup)v.findViewById(R.id.rg);
		// Each branch works the same way: it shows and stores the city name, reloads prices for
		// that city's code, clears the start text if needed, and closes the dialog.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(AppUtils.isNetworkAvailable(getActivity())){
                   switch (checkedId){
					   case R.id.rb_beijing:
						   tvLocation.setText("北京市");
						   cityName = "北京市";
						   refresh(110000);
						   // The start place text is cleared only when a start address was already
						   // chosen in a different city. If backCity is null, the text is left as
						   // it is.
						   if (backCity != null&&!backCity.equals(cityName)) {
							   tvStartplace.setText("");
						   }
						   cityDialog.dismiss();
						   break;
					   case R.id.rb_shanghai:
						   tvLocation.setText("上海市");
						   cityName = "上海市";
						   refresh(310000);
						   if (backCity != null&&!backCity.equals(cityName)) {
							   tvStartplace.setText("");
						   }
						   cityDialog.dismiss();
						   break;
					   case R.id.rb_shenzhen:
						   tvLocation.setText("深圳市");
						   cityName = "深圳市";
						   refresh(440300);
						   if (backCity != null&&!backCity.equals(cityName)) {
							   tvStartplace.setText("");
						   }
						   cityDialog.dismiss();
						   break;
					   case R.id.rb_changsha:
						   tvLocation.setText("长沙市");
						   cityName = "长沙市";
						   refresh(430100);
						   if (backCity != null&&!backCity.equals(cityName)) {
							   tvStartplace.setText("");
						   }
						   cityDialog.dismiss();
						   break;
					   case R.id.rb_chengdu:
						   tvLocation.setText("成都市");
						   cityName = "成都市";
						   refresh(510100);
						   if (backCity != null&&!backCity.equals(cityName)) {
							   tvStartplace.setText("");
						   }
						   cityDialog.dismiss();
						   break;
					   case R.id.rb_tianjin:
						   tvLocation.setText("天津市");
						   cityName = "天津市";
						   refresh(120000);
						   if (backCity != null&&!backCity.equals(cityName)) {
							   tvStartplace.setText("");
						   }
						   cityDialog.dismiss();
						   break;
					   case R.id.rb_hangzhou:
						   tvLocation.setText("杭州市");
						   cityName = "杭州市";
						   refresh(330100);
						   if (backCity != null&&!backCity.equals(cityName)) {
							   tvStartplace.setText("");
						   }
						   cityDialog.dismiss();
						   break;
					   case R.id.rb_zhengzhou:
						   tvLocation.setText("郑州市");
						   cityName = "郑州市";
						   refresh(410100);
						   if (backCity != null&&!backCity.equals(cityName)) {
							   tvStartplace.setText("");
						   }
						   cityDialog.dismiss();
						   break;
					   case R.id.rb_nanjing:
						   tvLocation.setText("南京市");
						   cityName = "南京市";
						   refresh(320100);
						   if (backCity != null&&!backCity.equals(cityName)) {
							   tvStartplace.setText("");
						   }
						   cityDialog.dismiss();
						   break;
					   case R.id.rb_zhangjiajie:
						   tvLocation.setText("张家界市");
						   cityName = "张家界市";
						   refresh(430800);
						   if (backCity != null&&!backCity.equals(cityName)) {
							   tvStartplace.setText("");
						   }
						   cityDialog.dismiss();
						   break;
				   }
				}else{
					// When offline, the pick is not applied and the dialog stays open.
					app.toast(  "当前没有网络");
				}
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cityDialog.dismiss();
			}
		});
		cityDialog.setView(v);
	}
	/**
	 * Reloads the price list for a city into the existing adapters; before getData has created
	 * them, the city is loaded through getData instead.
	 */
	private void refresh(int citycode) {
		if (adapter == null || pAdapter == null) {
			getData(citycode);
			return;
		}
		AsyncHttpClient client_1 = XHttp.getClient();
		RequestParams params_2 = app.getParams_2();
		// The request uses the same endpoint and parsing as getData, but reuses pAdapter and
		// adapter instead of building new ones and adding another page listener.
		params_2.put("citycode",citycode);
		client_1.post("https://app.coach-hire.example/api/charteredbus_pricecontrolLst.htm", params_2,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						app.toast("网络失败");
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						LogUtils.d(responseString);

						// A missing or unparsable data array gives a length of 0, so the list ends
						// up empty and the pager and list show nothing.
						JSONArray data = XString.getJSONArray(XString.getJSONObject(responseString), "data");
						int len = 0;
						if(data!=null){
							len = data.length();
						}
						int i;
						// The list is cleared first so that it reflects only this response. Only
						// rows whose cdaytype is 1 are kept; for example, rows with cdaytype 1, 2,
						// 1 give two entries.
						mCarTypelist.clear();
						for (i = 0; i < len; i++) {
							try {
								if(XString.getInt(data.getJSONObject(i), "cdaytype")==1){
										JSONObject mCarTypeMap = new JSONObject();
										mCarTypeMap.put("cdaytype", XString.getStr(data.getJSONObject(i), "cdaytype"));
										mCarTypeMap.put("distance", XString.getStr(data.getJSONObject(i), "distance"));
										mCarTypeMap.put("time", XString.getStr(data.getJSONObject(i), "time"));
										mCarTypeMap.put("price", XString.getStr(data.getJSONObject(i), "price"));
										mCarTypeMap.put("cartype", XString.getStr(data.getJSONObject(i), "cartype"));
										mCarTypeMap.put("carname",  XString.getStr(data.getJSONObject(i), "carname"));
										mCarTypeMap.put("caritypeimg",  XString.getStr(data.getJSONObject(i), "caritypeimg"));
										mCarTypeMap.put("overtime",  XString.getStr(data.getJSONObject(i), "overtime"));
										mCarTypeMap.put("supermileage",  XString.getStr(data.getJSONObject(i), "supermileage"));
										mCarTypelist.add(mCarTypeMap);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						try {
							for(i=0;i<mCarTypelist.size();i++){
								LogUtils.d((String) mCarTypelist.get(i).get("cartype"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The selection index and pager are reset to the first car type after a
						// reload.
						index = 0;
						// Setting the adapter again makes the pager rebuild its pages from the new
						// list and return to page 0, which matches index = 0.
						vpCar.setAdapter(pAdapter);
						adapter.notifyDataSetChanged();
					}
				});

	}

	//	获取车型价格列表
	private void getData(int citycode) {
		AsyncHttpClient client_1 = XHttp.getClient();
		RequestParams params_2 = app.getParams_2();
		params_2.put("citycode",citycode);
		// This is the first load. It fills mCarTypelist and then creates both adapters and the
		// page listener that the rest of the screen relies on.
		client_1.post("https://app.coach-hire.example/api/charteredbus_pricecontrolLst.htm", params_2,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						app.toast("网络失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						JSONArray data = XString.getJSONArray(XString.getJSONObject(responseString), "data");
						int len = 0;
						if(data!=null){
							len = data.length();
						}
						mCarTypelist.clear();
						int i;
						for (i = 0; i < len; i++) {
							try {
								if(XString.getInt(data.getJSONObject(i), "cdaytype")==1){
									JSONObject mCarTypeMap = new JSONObject();
									mCarTypeMap.put("cdaytype", XString.getStr(data.getJSONObject(i), "cdaytype"));
									mCarTypeMap.put("distance", XString.getStr(data.getJSONObject(i), "distance"));
									mCarTypeMap.put("time", XString.getStr(data.getJSONObject(i), "time"));
									mCarTypeMap.put("price", XString.getStr(data.getJSONObject(i), "price"));
									mCarTypeMap.put("cartype", XString.getStr(data.getJSONObject(i), "cartype"));
									mCarTypeMap.put("carname",  XString.getStr(data.getJSONObject(i), "carname"));
									mCarTypeMap.put("caritypeimg",  XString.getStr(data.getJSONObject(i), "caritypeimg"));
									mCarTypeMap.put("overtime",  XString.getStr(data.getJSONObject(i), "overtime"));
									mCarTypeMap.put("supermileage",  XString.getStr(data.getJSONObject(i), "supermileage"));
									mCarTypelist.add(mCarTypeMap);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						try {
							for(i=0;i<mCarTypelist.size();i++){
								LogUtils.d((String) mCarTypelist.get(i).get("cartype"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The adapter is stored in pAdapter so that refresh can tell a first load
						// from a reload. Each page is an ImageView whose picture is loaded from a
						// fixed base URL followed by the row's caritypeimg path.
						vpCar.setAdapter(pAdapter = new PagerAdapter() {
							@Override
							public int getCount() {
								return mCarTypelist == null ? 0 : mCarTypelist.size();
							}

							@Override
							public boolean isViewFromObject(View view, Object object) {
								// Each page's key object is its own view, so a view matches only
								// the object that instantiateItem returned for it.
								return view == object;
							}

							@Override
							public Object instantiateItem(ViewGroup container, int position) {
								ImageView v = new ImageView(activity);
								v.setScaleType(ImageView.ScaleType.FIT_CENTER);
								try {
									Picasso.with(activity).load("http://app.coach-hire.example/carApp"+mCarTypelist.get(position).get("caritypeimg")).into(v);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								container.addView(v);
								return v;
							}

							@Override
							public void destroyItem(ViewGroup container, int position, Object object) {
								container.removeView((View) object);
							}
						});
//					调整车型列表
						rv.setLayoutManager(new MyLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
						rv.setItemAnimator(new DefaultItemAnimator());
						// Horizontal list of car names. Tapping a row selects it, and the selected
						// row drives the price panel.
						rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {
							@Override
							public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
								final SimpleHolder sh = new SimpleHolder(getActivity().getLayoutInflater().inflate(R.layout.i_chartered_car_type, parent, false));
								sh.setTag(R.id.iv, R.id.tv);
								sh.itemView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Setting the pager's current item also fires
										// onPageSelected, which sets index again and additionally
										// sets jobj.
										index = sh.getIndex();
										adapter.notifyDataSetChanged();
										vpCar.setCurrentItem(index);
									}
								});
								return sh;
							}

							@Override
							public void onBindViewHolder(SimpleHolder holder, int position) {
								holder.setIndex(position);
								// The row at the selected index shows highlight colors and writes
								// the shared price panel. Other rows only reset their colors.
								final JSONObject jo = mCarTypelist.get(holder.getIndex());
									((TextView) holder.getTag(R.id.tv)).setText(XString.getStr(jo, "carname"));
									if (index == position) {
										((ImageView) holder.getTag(R.id.iv)).setImageResource(R.mipmap.icon_cricle_s);
										((TextView) holder.getTag(R.id.tv)).setTextColor(getResources().getColor(R.color.text_green));

										tvPrice.setText(String.format("%s元", XString.getStr(jo, "price")));
										// The price must be an integer string, because a value
										// such as "150.5" makes Integer.parseInt throw.
										unitPrice=Integer.parseInt(XString.getStr(jo, "price"));
										tvTime.setText(String.format("%s小时%s公里", XString.getStr(jo, "time"),XString.getStr(jo,"distance")));
										tvNumber.setText(String.valueOf(count));
										// For example, with a price of 150 and count 3, the total
										// shows "总计：450元".
										tvTotal.setText(String.format("总计：%s元", unitPrice*count).toString());
										tvOver.setText(String.format("%s %s",XString.getStr(jo, "overtime"),XString.getStr(jo, "supermileage")));
										// Scrolls the list so the selected row stays visible when
										// the selection comes from the pager.
										rv.scrollToPosition(index);
									} else {
										((TextView) holder.getTag(R.id.tv)).setTextColor(getResources().getColor(R.color.text_secead));
										((ImageView) holder.getTag(R.id.iv)).setImageResource(R.mipmap.icon_cricle);
									}

							}

							@Override
							public int getItemCount() {
								return mCarTypelist == null ? 0 : mCarTypelist.size();
							}
						});
//					选择车型
						vpCar.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							@Override
							public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

							}

							@Override
							public void onPageSelected(int position) {
								index=position;
								jobj = mCarTypelist.get(position);
								adapter.notifyDataSetChanged();

							}

							@Override
							public void onPageScrollStateChanged(int state) {

							}
						});
					}
				});

	}

	@OnClick({R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.bt_send, R.id.bt_reduce, R.id.bt_add})
	public void onClick(View v) {
		// All six click targets wired by the ViewBinder arrive here and are told apart by view id.
		switch (v.getId()) {
			case R.id.bt_reduce://减
				// Reducing stops at 1. For example, going from 2 to 1 greys out the reduce button,
				// and going from 10 to 9 makes add green again.
				if (count > 1) {
					count--;
					if (count == 1) {
						btReduce.setTextColor(getResources().getColor(R.color.grey_d));
					} else {
						btReduce.setTextColor(getResources().getColor(R.color.text_green));
					}
					if (count == 10) {
						btAdd.setTextColor(getResources().getColor(R.color.grey_d));
					} else {
						btAdd.setTextColor(getResources().getColor(R.color.green));
					}

					tvNumber.setText(String.valueOf(count));
					tvTotal.setText(String.format("总计：%s元", unitPrice*count).toString());
				}
				break;
			case R.id.bt_add://加
				// Adding stops at 10, where the add button is greyed out. The total is recomputed
				// from the current unitPrice.
				if (count < 10) {
					count++;
					if (count == 1) {
						btReduce.setTextColor(getResources().getColor(R.color.grey_d));
					} else {
						btReduce.setTextColor(getResources().getColor(R.color.text_green));
					}
					if (count == 10) {
						btAdd.setTextColor(getResources().getColor(R.color.grey_d));
					} else {
						btAdd.setTextColor(getResources().getColor(R.color.green));
					}
					tvNumber.setText(String.valueOf(count));
					tvTotal.setText(String.format("总计：%s元", unitPrice*count).toString());

				}
				break;
			case R.id.tv_2:
				// The position argument is not read by selectTime.
				selectTime(tvStarttime, 0);
				break;

			case R.id.tv_3:
				// Request codes 0 and 1 choose both the address slot in mlist and the branch taken
				// in onActivityResult.
				Intent intent_3 = new Intent(activity, HaMmapActivity.class);
				intent_3.putExtra("cityName",cityName);
				startActivityForResult(intent_3, 0);
				break;
			case R.id.tv_4:
				Intent intent_4=new Intent(activity,MapActivity.class);
				intent_4.putExtra("cityName",cityName);

				startActivityForResult(intent_4,1);
				break;
			case R.id.bt_send:
				// The order is sent only after every check in checkData passes.
				if (checkData()) {
					postOrder();
				}
				break;
		}
	}
	/**
	 * jobj, index and mCarTypelist are shared by the adapters, the page listener and postOrder.
	 * index is the selected car row.
	 */
	JSONObject jobj;
	PagerAdapter pAdapter;
	int index;
	List<JSONObject> mCarTypelist = new ArrayList<>();

	private void postOrder() {
		// With no car types loaded, the current pager item cannot be read, so the order is
		// refused.
		if (mCarTypelist.isEmpty()) {
			app.toast("当前城市暂无可用车型");
			return;
		}
		jobj = mCarTypelist.get(vpCar.getCurrentItem());
		AsyncHttpClient client = XHttp.getClient();
		RequestParams params = app.getParams_2();
		params.put("startcity", mStartAdressinfo.mCity);
		params.put("slon", mStartAdressinfo.lon);
		params.put("slat", mStartAdressinfo.lat);
		params.put("starttime", tvStarttime.getText().toString());
		params.put("startprovince",mStartAdressinfo.mProvince);
		params.put("startaddress", mStartAdressinfo.mAdress);
		params.put("endcity", mEndAdressinfo.mCity);
		params.put("elon", mEndAdressinfo.lon);
		params.put("elat", mEndAdressinfo.lat);
		params.put("endaddress", mEndAdressinfo.mAdress);
		params.put("endprovince",mEndAdressinfo.mProvince);
		// These three values are sent as fixed constants, whatever the screen shows.
		params.put("total", "0");
		params.put("ordertype", "10");
		params.put("cdaytype", "1");
		params.put("distance", XString.getStr(jobj, "distance"));
		params.put("time", XString.getStr(jobj, "time"));
		params.put("carsum", tvNumber.getText().toString());
		// For example, with a unit price of 150 and 3 cars, pricesum is 450 and priceone is 150.
		params.put("pricesum", unitPrice*count);
		params.put("priceone", unitPrice);
		params.put("ccartype",XString.getStr(jobj, "cartype"));
		client.post("https://app.coach-hire.example/api/day_placeanorder.htm", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// The send button stays disabled while the request runs, blocking a second
						// submit, and both outcomes enable it again.
						btSend.setEnabled(false);
						activity.dialog.setMessage("数据提交中...");
						activity.dialog.show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						btSend.setEnabled(true);
						activity.dialog.dismiss();
						app.toast("提交失败，请检查网络后，再提交");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						btSend.setEnabled(true);
						activity.dialog.dismiss();
						try {
							JSONObject result = new JSONObject(responseString);
							JSONObject data = XString.getJSONObject(result, "data");
							boolean status = XString.getBoolean(result, "status");
							if (status) {
								// This local count holds the server's pushcount and hides the
								// field count. The screen closes only when the order was pushed to
								// at least one driver.
								int count = XString.getInt(data, "pushcount");
								app.toast(count == 0 ? "没有合适的司机，请稍后再试！" : "推送给" + count + "个司机，请等待司机报价");
								if(count!=0)
								activity.finish();
							} else {
								app.toast(XString.getStr(data, "msg"));
							}

							// The "main" event is posted after any response that parses, whether
							// its status is true or false.
							EventBus.getDefault().post(new MyEvent(""),"main");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	private boolean checkData() {
		boolean isTrue = false;
		try {
			// Checks run in this order: start time present, start time parseable, start time more
			// than ten minutes ahead, start place set, start and end places different, end place
			// set. The first failure shows its message and returns false.
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			if(tvStarttime.getText().toString().isEmpty()){
				app.toast("请选择出发时间");
				return isTrue;
			}
			long time=dateformat.parse(tvStarttime.getText().toString()).getTime() - System.currentTimeMillis();
			// 1000*60*10 is 600000 ms. A start time exactly ten minutes away is refused, while ten
			// minutes and one second is accepted.
			if (time <=1000*60*10) {
				app.toast(String.format("出发时间需大于当前时间10分钟"));
				return isTrue;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return isTrue;
		}
		if (tvStartplace.getText().toString().isEmpty()) {
			app.toast("请选择出发地点");
		}else if(tvStartplace.getText().toString().equals(tvEndplace.getText().toString())) {
			app.toast("出发地点和目的地重复");
		}else if (tvEndplace.getText().toString().isEmpty()) {
			app.toast("请选择目的地点");
		} else {
			isTrue = true;
		}
		return isTrue;

	}

	//	地图地址选择结果返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is compared with the ordinal of ResultType.OK. Any other code, or
		// missing data, leaves the current addresses as they are.
		if (resultCode == ResultType.OK.ordinal() && data != null) {
			MapSelectAdressInfo m = (MapSelectAdressInfo) data.getSerializableExtra("result");
			// The request code is used directly as the index into mlist, so it must be 0 or 1.
			mlist.get(requestCode).put("address", m);

			if (requestCode == 0) {
				// backCity is updated even when the address is then refused, so a later city pick
				// compares against this returned city.
				backCity = m.getmCity();
				// Throws NullPointerException if the map returns no city; a start address outside
				// cityName is refused and the old one kept. With no cityName yet (no fix with a city
				// and none picked), any city is taken, as the map screen does.
				if(cityName == null || m.getmCity().equals(cityName)){
					tvStartplace.setText("("+m.mName+")" + m.getmAdress());
					mStartAdressinfo = m;
				}else {
					Toast.makeText(activity,"该地址不在当前城市，请重新选择",Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == 1) {
				// The end address is accepted with no city check.
				tvEndplace.setText("("+m.mName+")" + m.getmAdress());
				mEndAdressinfo = m;
			}
		}


	}
	//  个性化时间选择

	public void selectTime(final TextView textView, int position) {
		// The dialog opens at the current time plus 15 minutes, which is beyond the ten-minute
		// lead that checkData requires.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 15);
		TimeSelectDialog timeDialog = new TimeSelectDialog(activity, c);
		timeDialog.setOnSelectTimeListener(new TimeSelectDialog.SelectTimeListener() {
			@Override
			public void onSelect(String time) {
				// With a null text view, the picked time is not stored and the list is simply
				// redrawn. The one call in onClick passes tvStarttime.
				if (textView == null) {
					adapter.notifyDataSetChanged();
				} else {
					textView.setText(time);
				}

			}
		});
		timeDialog.show();
	}
	//	百度定位
	private void initLocation() {
		// The client is local to this method and is stopped inside its own listener after the
		// first callback.
		final LocationClient mLocationClient = new LocationClient(getActivity());
		BDLocationListener listener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Only these three fix types set cityName. Any other result shows 定位失败 and leaves
				// cityName as it was.
				switch (location.getLocType()) {
					case BDLocation.TypeGpsLocation:
					case BDLocation.TypeOffLineLocation:
					case BDLocation.TypeNetWorkLocation:
						cityName = location.getCity();
						tvLocation.setText(location.getCity());
						// When a fix carries no city, the label shows 北京市 but cityName is set to
						// null.
						if (location.getCity() == null) {
							tvLocation.setText("北京市");
						}
						break;
					default:
						tvLocation.setText("定位失败");
						break;
				}
				mLocationClient.stop();
			}
		};
		mLocationClient.registerLocationListener(listener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		int span = 1000;
		// Results are requested every 1000 ms, but the listener stops the client after the first
		// result it receives.
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}
}
