/*
 * Lets a user build a trip request for one driver and send it to the server; the driver's details
 * arrive as a JSON string in the host activity's "data" extra. The driver card is filled once from
 * that JSON. Start and end points come back from MapActivity through onActivityResult, and times
 * come from TimeSelectDialog. Up to ten passing stations live in TraveListAdapter, whose rows
 * reuse the same dialog and map screen, keyed by row position. Pressing push runs checkData, and
 * only if it passes does pushData build the request from the views, the saved map results and the
 * adapter.
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.MapActivity;
import com.pelroren.busjie.entity.MapSelectAdressInfo;
import com.pelroren.busjie.entity.PassingStationInfo;
import com.pelroren.busjie.entity.ResultType;
import com.pelroren.busjie.entity.Tujing;
import com.pelroren.busjie.view.TimeSelectDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SlideCutListView;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Sends a trip request with optional passing stations for the selected driver.
 */
public class SearchPushFragment extends BaseFragment {
	@Bind(R.id.trevel_bus_order_time_start)
	TextView tvStartDate;
	@Bind(R.id.trevel_bus_order_time_end)
	TextView tvEndDate;
	@Bind(R.id.slideCutListView)
	SlideCutListView sclv;
	@Bind(R.id.ll_add)
	LinearLayout llAdd;
	@Bind(R.id.tv_start)
	TextView tvStart;
	@Bind(R.id.tv_end)
	TextView tvEnd;
	@Bind(R.id.trevel_bus_order_checkbox_eat)
	CheckBox cbEat;
	@Bind(R.id.trevel_bus_order_checkbox_eat_stay)
	CheckBox cbStay;
	@Bind(R.id.tv_person_number)
	EditText tvNumber;
	@Bind(R.id.button_push)
	Button bt_push;
	@Bind(R.id.tv)
	TextView tv;
	@Bind(R.id.tv_1)
	TextView tv1;
	@Bind(R.id.iv)
	ImageView iv;
	@Bind(R.id.rb)
	RatingBar rb;
	/**
	 * Driver record parsed in initView. checkData reads it again for the seat count, and pushData
	 * reads it for carid, cfid and cartype.
	 */
	JSONObject data;
	/**
	 * Request codes for MapActivity. Passing-station rows use their own position as the request
	 * code, and add caps the list at 10, so positions 0 to 9 never meet these two.
	 */
	private static final int START_RESULT_CODE = 10;
	private static final int END_RESULT_CODE = 11;
	private TraveListAdapter adapter;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.f_search_push, null);
		ButterKnife.bind(this, v);
		activity.setTitle("搜索");
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
		initData();
	}

	private void initView(){
		// Every later read of driver details goes through this object. The driverimg value is
		// appended to a fixed base address to form the image location.
		data = XString.getJSONObject(activity.getIntent().getStringExtra("data"));
		tv.setText(String.format("司机：%s", XString.getStr(data,"nickname")));
		tv1.setText(String.format("驾龄：%s",XString.getStr(data,"driving")));
		rb.setRating(XString.getInt(data,"score"));
		Picasso.with(activity).load("http://app.coachhire.example/carApp" + XString.getStr(data,"driverimg")).placeholder(R.mipmap.icon_driver).error(R.mipmap.icon_driver).transform(new CircleTransform()).into(iv);
	}

	private void initData() {
		adapter = new TraveListAdapter();
		sclv.setAdapter(adapter);
		// Swiping a row out deletes that station, and later rows shift down one position. This is
		// why rows read their position from tags set on each bind.
		sclv.setRemoveListener(new SlideCutListView.RemoveListener() {
			@Override
			public void removeItem(SlideCutListView.RemoveDirection direction,
					int position) {
				adapter.remove(position);
			}
		});
	}

	@OnClick(R.id.ll_add)
	void add() {
		// Caps passing stations at 10; an eleventh add only shows a toast.
		if (adapter.getCount() < 10)
			adapter.add(new Tujing());
		else
			app.toast("途径地不能超过10个");
	}

	@OnClick({ R.id.ll_ck, R.id.ll_ck1 })
	void onCK(View v) {
		// Tapping the surrounding layout toggles the checkbox inside it through performClick, so
		// its checked state changes as if it were tapped directly.
		switch (v.getId()) {
		case R.id.ll_ck:
			cbEat.performClick();
			break;
		case R.id.ll_ck1:
			cbStay.performClick();
			break;
		}
	}

	@OnClick({ R.id.trevel_bus_order_time_start, R.id.trevel_bus_order_time_end })
	void selectTime(TextView v) {
		selectTime(v, 0);
	}

	/**
	 * A null textView means the call comes from a passing-station row: the chosen date is stored
	 * in the Tujing at position and the list is redrawn. Otherwise the date goes straight into the
	 * view and position is ignored. The dialog is given a calendar set 15 minutes past now.
	 */
	public void selectTime(final TextView textView, final int position) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 15);
		TimeSelectDialog d = new TimeSelectDialog(activity, c);
		d.setOnSelectTimeListener(new TimeSelectDialog.SelectTimeListener() {
			@Override
			public void onSelect(String date) {
				if (textView == null) {
					adapter.getItem(position).date = date;
					adapter.notifyDataSetChanged();
				} else
					textView.setText(date);
			}
		});
		d.show();
	}

	@OnClick({ R.id.tv_start, R.id.tv_end })
	void selectAdress(View v) {
		switch (v.getId()) {
		case R.id.tv_start:
			startActivityForResult(new Intent(activity, MapActivity.class),
					START_RESULT_CODE);
			break;
		case R.id.tv_end:
			startActivityForResult(new Intent(activity, MapActivity.class),
					END_RESULT_CODE);
			break;
		}
	}

	@OnClick(R.id.button_push)
	void push() {
		if (checkData()) {
			pushData();
		}
	}

	private boolean checkData() {
		// All time texts, from the views and from the rows, must parse with this pattern. A parse
		// failure ends the check with false.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			if (tvNumber.getText().toString().isEmpty()){
				app.toast("请输入人数");
				return false;
			}
			// 判断人数
			if (Double.parseDouble(tvNumber.getText().toString())>63){
				app.toast("总人数超过63人请分开订车");
				return false;
			}else if(Integer.valueOf(tvNumber.getText().toString())>XString.getInt(data,"seat")-2){
				app.toast(String.format("此车最多可乘坐%s人",XString.getInt(data,"seat")-2));
				return false;
			}

			// 判断出发时间
			if (tvStartDate.getText().toString().isEmpty()) {
				app.toast("请选择出发时间");
				return false;
			}
			// oldDate tracks the latest time seen so far, starting at the start time, so the times
			// must never go backwards. With start 08:00, station 1 at 09:00 and station 2 at
			// 08:30, the check fails at station 2 because 08:30 is before 09:00.
			long date = dateformat.parse(tvStartDate.getText().toString()).getTime(), oldDate = date;
			// 判断出发地点
			if (tvStart.getText().toString().isEmpty()) {
				app.toast("请选择出发地点");
				return false;
			}
			int size = adapter.getCount();
			// 判断途径地点
			for (int i = 0; i < size; i++) {
				Tujing t = adapter.getItem(i);
				if (t.date == null) {
					app.toast("请选择途径地" + (i + 1) + "的出发时间");
					return false;
				}
				date = dateformat.parse(t.date.toString()).getTime();
				if (date < oldDate) {
					app.toast("途径地" + (i + 1) + "时间设置错误");
					return false;
				} else
					oldDate = date;
				if (t.address == null) {
					app.toast("请选择途径地" + (i + 1) + "的出发地点");
					return false;
				}
			}

			// 判断到达时间
			if (tvEndDate.getText().toString().isEmpty()) {
				app.toast("请选择结束时间");
				return false;
			} else if (dateformat.parse(tvEndDate.getText().toString())
					.getTime() < oldDate) {
				app.toast("到达时间设置错误");
				return false;
			}
			// 判断终点
			if (tvEnd.getText().toString().isEmpty()) {
				app.toast("请选择终点");
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * push data
	 */
	public void pushData() {
		AsyncHttpClient client = XHttp.getClient();
		// The start and end place fields come from the MapActivity results saved in
		// onActivityResult. checkData only sees that their text views are filled.
		RequestParams params = app.getParams_2();
		params.add("ordertype", "2");
		params.add("carid", XString.getStr(data,"carid"));
		params.add("cfid", XString.getStr(data,"cfid"));
		params.add("startcity", mStartAdressinfo.mCity);
		params.add("slon", mStartAdressinfo.lon);
		params.add("slat", mStartAdressinfo.lat);
		params.add("starttime", tvStartDate.getText().toString());
		params.add("startprovince", mStartAdressinfo.mProvince);
		params.add("startaddress", mStartAdressinfo.mAdress);
		params.add("endtime", tvEndDate.getText().toString());
		params.add("endcity", mEndAdressinfo.mCity);
		params.add("elon", mEndAdressinfo.lon);
		params.add("elat", mEndAdressinfo.lat);
		params.add("endaddress", mEndAdressinfo.mAdress);
		params.add("endprovince", mEndAdressinfo.mProvince);
		params.add("total", tvNumber.getText().toString());
		params.add("cartype", XString.getStr(data,"cartype"));
		// Passing stations are sent as one JSON array string, or as null when the list is empty.
		params.add("codes", getPassingStationInfoArray());
		params.add("live", cbStay.isChecked() ? "1" : "0");
		params.add("eat", cbEat.isChecked() ? "1" : "0");

		client.get("https://app.coachhire.example/buslk/orderrequire.htm", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// The button stays disabled while the request runs, and both callbacks
						// enable it again, so a second tap cannot send a duplicate order
						// meanwhile.
						bt_push.setEnabled(false);
						activity.dialog.setMessage("数据提交中...");
						activity.dialog.show();
					}

					@Override
					public void onFailure(int i, Header[] headers,
							String responseString, Throwable throwable) {
						bt_push.setEnabled(true);
						activity.dialog.dismiss();
						app.toast("提交失败，请检查网络后，再提交");
					}

					@Override
					public void onSuccess(int i, Header[] headers,
							String responseString) {
						bt_push.setEnabled(true);
						activity.dialog.dismiss();
						try {
							JSONObject result = new JSONObject(responseString);
							// This local data is the response's data object; it hides the driver
							// field of the same name.
							JSONObject data = XString.getJSONObject(result, "data");
							if (XString.getBoolean(result, "status")){
								int count = XString.getInt(data, "pushcount");
								// The screen closes only when at least one driver received the
								// request; with a count of 0 the user stays and can try again.
								app.toast(count == 0 ? "没有合适的司机，请稍后再试！" : "推送给"+count+"个司机，请等待司机报价");
								if(count != 0){
									activity.finish();
								}
							}else {
								app.toast(XString.getStr(data,"msg"));
							}
							// Posted with the tag main after any parsed response, whether status
							// was true or false. A body that is not JSON skips it.
							EventBus.getDefault().post(new MyEvent(""),"main");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 将PassingStationInfo 转Json
	 * 
	 * @return Json 格式的数据
	 */
	private String getPassingStationInfoArray() {
		if (adapter.getCount() <= 0)
			return null;
		JSONArray array = new JSONArray();
		int size = adapter.getCount();
		for (int i = 0; i < size; i++) {
			PassingStationInfo info = new PassingStationInfo();
			info.province = adapter.getItem(i).province;
			info.city = adapter.getItem(i).city;
			info.address = adapter.getItem(i).address;
			// Each object carries province, city, address, time, lon and lat from its row. A put
			// that throws only drops that row from the array.
			info.time = adapter.getItem(i).date;
			info.lon = adapter.getItem(i).lon;
			info.lat = adapter.getItem(i).lat;

			JSONObject obj;
			try {
				obj = new JSONObject();
				obj.put("province", info.province);
				obj.put("city", info.city);
				obj.put("address", info.address);
				obj.put("time", info.time);
				obj.put("lon", info.lon);
				obj.put("lat", info.lat);
				array.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array.toString();
	}

	// 出发点
	private MapSelectAdressInfo mStartAdressinfo;
	// 终点
	private MapSelectAdressInfo mEndAdressinfo;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results reported as OK that carry an Intent are used. The Intent parameter hides
		// the driver field named data.
		if (resultCode == ResultType.OK.ordinal() && data != null) {
			MapSelectAdressInfo info = (MapSelectAdressInfo) data
					.getSerializableExtra("result");
			switch (requestCode) {
			case START_RESULT_CODE:
				mStartAdressinfo = info;
				tvStart.setText(info.mAdress);
				break;

			case END_RESULT_CODE:
				mEndAdressinfo = info;
				tvEnd.setText(info.mAdress);
				break;

			// Any other code is a passing-station row position, set by that row's address click,
			// so it indexes the adapter directly.
			default:// 途径地
				Tujing t = adapter.getItem(requestCode);
				t.city = info.mCity;
				t.address = info.mAdress;
				t.province = info.mProvince;
				t.lon = info.lon;
				t.lat = info.lat;
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 适配
	 * 
	 */
	public class TraveListAdapter extends BaseAdapter {
		/**
		 * Passing stations in display order. Positions in this list double as the request codes
		 * and the dialog positions used by the rows.
		 */
		private List<Tujing> list = new ArrayList<Tujing>();

		public TraveListAdapter() {
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Tujing getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView hold;
			// Click listeners are attached only when a row view is first made. They read the row
			// position from the view tag at click time, so a recycled row acts on the row it now
			// shows.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.i_trave_list, null);
				hold = new HolderView();
				hold.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
				hold.address = (TextView) convertView
						.findViewById(R.id.tv_address);
				hold.tvDate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectTime(null, (Integer) v.getTag());
					}
				});
				hold.address.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivityForResult(new Intent(activity,
								MapActivity.class), (Integer) v.getTag());
					}
				});

				convertView.setTag(hold);
			} else {
				hold = (HolderView) convertView.getTag();
			}

			Tujing t = list.get(position);
			// The tag is set on every bind, so a recycled view always holds its current position.
			hold.tvDate.setTag(position);
			hold.address.setTag(position);
			// Text is cleared before the hint is set so a recycled row does not show the previous
			// row's value.
			if (t.date == null) {
				hold.tvDate.setText("");
				hold.tvDate.setHint("请选择上车时间");
			} else
				hold.tvDate.setText(t.date);

			if (t.address == null) {
				hold.address.setText("");
				hold.address.setHint("请选择上车地点");
			} else
				hold.address.setText(t.address);

			return convertView;
		}

		public void add(Tujing t) {
			list.add(t);
			notifyDataSetChanged();
		}

		public void remove(int position) {
			if (list.size() >= position) {
				list.remove(position);
				notifyDataSetChanged();
			}
		}

		/**
		 * Returns the adapter's own list, so changes made through it are not followed by
		 * notifyDataSetChanged.
		 */
		public List<Tujing> getList() {
			return list;
		}

		class HolderView {
			TextView tvDate, address;
		}
	}

}
