/*
 * Builds a multi-day trip itinerary and submits it as an order. list holds one inner list per day,
 * and each inner list is a sequence of point maps keyed by "time" and "address". index picks the
 * day on screen: setIndex copies that day's start, end and, on the last day, return point into the
 * views, while the adapter lists the waypoints between them. Address picks go out to MapActivity
 * with a request code of twice the point's slot and come back through onActivityResult. The
 * day-count dialog, which cannot be cancelled, grows list to the chosen number of days; push then
 * validates each day with checkData and posts the form with postOrder.
 */
package com.pelroren.busjie.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.MapActivity;
import com.pelroren.busjie.entity.MapSelectAdressInfo;
import com.pelroren.busjie.entity.ResultType;
import com.pelroren.busjie.view.CarAgeView;
import com.daimajia.swipe.SwipeLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.VH;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 多日游制作行程单
 */
public class SercherMoreFragment extends BaseFragment {
	@Bind(R.id.tv)
	TextView tv;
	@Bind(R.id.rv)
	RecyclerView rv;
	@Bind(R.id.lv)
	ListView lv;
	@Bind(R.id.ll_back)
	LinearLayout llBack;
	@Bind(R.id.tv_start)
	TextView tvStart;
	@Bind(R.id.tv_end)
	TextView tvEnd;
	@Bind(R.id.tv_back)
	TextView tvBack;
	@Bind(R.id.tv_start_time)
	TextView tvStartTime;
	@Bind(R.id.tv_end_time)
	TextView tvEndTime;
	@Bind(R.id.cav)
	CarAgeView cav;
	@Bind(R.id.tv_price)
	TextView tvPrice;
	@Bind(R.id.tv_person_number)
	TextView tvPersonNumber;
	@Bind(R.id.bt_push)
	Button btPush;
	@Bind(R.id.cb)
	CheckBox cb;
	@Bind(R.id.cb_1)
	CheckBox cb1;
	@Bind(R.id.ll_1)
	LinearLayout ll1;

	boolean isUpload;
	String orderId;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.f_travel_more, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initData must run first, because initView's adapter and dialog index into list.
		initData();
		initView();
	}

	private void initData() {
		// Starts with one day holding two empty maps, start and end, so the adapter counts zero
		// rows rather than a negative number before days are chosen.
		list = new LinkedList<>();
		list.add(new LinkedList<Map<String, Object>>());
		list.get(0).add(new HashMap<String, Object>());
		list.get(0).add(new HashMap<String, Object>());
		days = list.size();
	}

	/**
	 * 每天的行程点列表；
	 * 第一天仅有起点和终点；
	 * 最后一天仅有起点、返程、终点；
	 * 途经点最多10个；
	 * 格式：
	 *【0】起点："time" -> Calendar, "address" -> MapSelectAdressInfo;
	 *【1 .. n-3】途经点；
	 *【n-2】(最后一天：返程点；其余天：途经点)；
	 *【n-1】终点；
	 */
	List<List<Map<String, Object>>> list;
	/**
	 * initData sets this to 1. The dialog button then sets it to the checked count between 2 and
	 * 7, or to 0 when nothing is checked.
	 */
	int days;
	private void initView() {
		rv.setVisibility(View.GONE);
		ll1.setVisibility(View.GONE);
		/**
		 * 途经点；
		 */
		lv.setAdapter(adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// The last day, when it is not also day 0, keeps a return point before its end, so
				// it shows size minus 3 rows; other days show size minus 2. Example: a last day of
				// [start, waypoint, return, end] gives 1.
				return index == list.size() - 1&&index!=0
						? list.get(index).size() - 3
						:list.get(index).size() - 2;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				VH vh;
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.i_trvel_more_trip, parent, false);
					vh = new VH(convertView);
					convertView.setTag(vh);
					((ImageView) vh.getView(R.id.trash)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The tag holds the row position and waypoints start at slot 1, so row
							// 0 removes slot 1.
							list.get(index).remove(((Integer) v.getTag()).intValue() + 1);
							adapter.notifyDataSetChanged();
						}
					});
					((TextView) vh.getView(R.id.tv_address)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The request code is twice the slot, so row 2 (slot 3) asks with 6,
							// and onActivityResult halves it back.
							startActivityForResult(new Intent(activity, MapActivity.class),
									(((Integer) v.getTag()).intValue() + 1) * 2);
						}
					});
				} else {
					vh = (VH) convertView.getTag();
				}
				// Listeners are set once per recycled row, so the current position goes into the
				// tags on every bind rather than being captured by the listeners.
				Map<String, Object> m = list.get(index).get(position + 1);
				((ImageView) vh.getView(R.id.trash)).setTag(position);
				((TextView) vh.getView(R.id.tv_address)).setTag(position);
				MapSelectAdressInfo adress = (MapSelectAdressInfo) m.get("address");
				((TextView) vh.getView(R.id.tv_address)).setText(adress==null?"":adress.getmAdress());
				((SwipeLayout) vh.getView(R.id.swipe)).setShowMode(SwipeLayout.ShowMode.PullOut);
				((SwipeLayout) vh.getView(R.id.swipe)).getSurfaceView().setEnabled(true);
				return convertView;
			}
		});

		/**
		 * 选择 行程天数
		 */
		final AlertDialog d = new AlertDialog.Builder(activity)
									   .setTitle("选择行程总天数")
									   .create();
		d.setCancelable(false);
		View v = View.inflate(activity, R.layout.d_select_days, null);
		Button bt = (Button) v.findViewById(R.id.bt);
		final RadioGroup rg = (RadioGroup) v.findViewById(R.id.rg);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing checked, the default case sets days to 0, which the check below
				// rejects, leaving the dialog open.
				switch (rg.getCheckedRadioButtonId()) {
					case R.id.rb: //2
						days = 2;
						break;
					case R.id.rb_1: //3
						days = 3;
						break;
					case R.id.rb_2: //4
						days = 4;
						break;
					case R.id.rb_3: //5
						days = 5;
						break;
					case R.id.rb_4: //6
						days = 6;
						break;
					case R.id.rb_5: //7
						days = 7;
						break;
					default://0
						days = 0;
				}
				if (days < 2) {
					app.toast("请选择行程总天数");
				} else {
					// Day 0 already exists from initData, so the loop adds days 1 to days-1, each
					// with a start and an end.
					for (int i = 1; i < days; i++) {//天数列表；
						list.add(new LinkedList<Map<String, Object>>());
						list.get(i).add(new HashMap<String, Object>());//起点、
						list.get(i).add(new HashMap<String, Object>());//终点；
					}
					// The last day gets a third empty map appended. The maps are empty, so
					// position decides their role: slot 1 becomes the return point and slot 2 the
					// end.
					list.get(days - 1).add(new HashMap<String, Object>());//返程点；
					d.dismiss();
					setIndex(0);
				}
			}
		});
		d.setView(v);
		d.show();
	}

	/**
	 * 增加途经点
	 */
	@OnClick(R.id.iv)
	void addTravel() {
		// Waypoints per day are capped at 10 through the adapter's row count.
		if (adapter.getCount() >= 10) { //每天最多10个途经点
			app.toast("每天最多添加10个途经点");
		} else {
			// Inserts before the end on ordinary days and before the return point on the last day.
			// Example: a last day of size 3 inserts at 1, giving [start, new, return, end].
			list.get(index).add(index == list.size() - 1
					? list.get(index).size() - 2
					: list.get(index).size() - 1, new HashMap<String, Object>());
			adapter.notifyDataSetChanged();
		}
	}

	@OnClick(R.id.tv)
	void selectData() {
		final Calendar c;
		// The first-day date lives in tv's tag. A missing or past date is raised to now, so the
		// picker opens on a day it allows.
		if (tv.getTag() == null) {
			c = Calendar.getInstance();
		} else {
			c = (Calendar) tv.getTag();
		}
		long time = System.currentTimeMillis();
		if(time>c.getTimeInMillis()){
			c.setTimeInMillis(time);
		}
		DatePickerDialog dpd = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// c is the same object as the tag, so this updates the stored date in place before
				// re-tagging it.
				c.set(year, monthOfYear, dayOfMonth);
				tv.setTag(c);
				// Redraws from day 0 so the label shows the new first date.
				setIndex(0);
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dpd.setTitle("选择第一天行程日期");
		dpd.getDatePicker().setMinDate(time);
		dpd.show();
	}


	@OnClick({R.id.tv_start_time, R.id.tv_end_time})
	void pickTime(final TextView v) {
		final int i;
		// The start time belongs to slot 0; the other time view belongs to slot size-2, which is
		// the return point on the last day.
		if (v.getId() == R.id.tv_start_time) {
			i = 0;
		} else {
			i = list.get(index).size() - 2;
		}
		final Calendar c;
		if (list.get(index).get(i).get("time") == null) {
			c = Calendar.getInstance();
			// The Calendar is stored only once a time is set, so cancelling the dialog leaves
			// the time unset.
		} else {
			c = (Calendar) list.get(index).get(i).get("time");
		}
		TimePickerDialog tpd = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Only hour and minute are kept; getTime later applies them to the first-day date
				// plus the day index.
				c.set(Calendar.HOUR_OF_DAY, hourOfDay);
				c.set(Calendar.MINUTE, minute);
				list.get(index).get(i).put("time", c);
				v.setText(DataUtils.getHHmm(c.getTimeInMillis()));
			}
		}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
		tpd.show();
	}

	@OnClick({R.id.left, R.id.right})
	void chageIndex(View v) {
		switch (v.getId()) {
			case R.id.left:
				if (index > 0) {
					setIndex(index - 1);
				}
				break;
			case R.id.right:
				// Stepping stops at the first and last day.
				if (index < list.size() - 1) {
					setIndex(index + 1);
				}
				break;
		}
	}

	@OnClick({R.id.tv_start, R.id.tv_back, R.id.tv_end})
	void selectAdress(View v) {
		switch (v.getId()) {
			case R.id.tv_start:
				startActivityForResult(new Intent(activity, MapActivity.class), 0);
				break;
			case R.id.tv_back:
				// Codes are twice the target slot: 0 for start, (size-2)*2 for return, (size-1)*2
				// for end. On a last day of size 3 these are 0, 2 and 4.
				startActivityForResult(new Intent(activity, MapActivity.class), (list.get(index).size() - 2) * 2);
				break;
			case R.id.tv_end:
				startActivityForResult(new Intent(activity, MapActivity.class), (list.get(index).size() - 1) * 2);
				break;
		}
	}

	//当前显示的天数下标
	int index;

	/**
	 * 设置显示内容；
	 *
	 * @param index 当前index
	 */
	public void setIndex(int index) {
		// The field takes the requested day as given, and the label's date is the first date plus
		// index days.
		this.index = index;
		Calendar c1 = (Calendar) tv.getTag();
		Calendar c=Calendar.getInstance();
		if(c1!=null) {
			c.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH));
			c.add(Calendar.DATE, index);
			tv.setText(String.format("第%d天（共%d天）\n%s", index + 1,days, DataUtils.getYer(c.getTimeInMillis())));
		}else{
			tv.setText(String.format("第%d天（共%d天）\n%s", index + 1,days, "选择第一天行程日期"));
		}
		// In this branch only the local parameter is set to the last day. The return row is shown,
		// and tvEndTime and tvBack are filled from slot size-2.
		if (index >= list.size() - 1&&index!=0) { //最后一天
			index = list.size() - 1;
			llBack.setVisibility(View.VISIBLE);
			int i = list.get(index).size() - 2;
			Calendar c2 = (Calendar) list.get(index).get(i).get("time");
			tvEndTime.setText(c2 == null ? "" : DataUtils.getHHmm(c2.getTimeInMillis()));
			MapSelectAdressInfo info = (MapSelectAdressInfo) list.get(index).get(i).get("address");
			tvBack.setText(info == null ? "" : info.getmAdress());
		} else {
			llBack.setVisibility(View.GONE);
		}
		// The start is always slot 0 and the end is always the day's last map, whatever the
		// waypoint count.
		MapSelectAdressInfo info = (MapSelectAdressInfo) list.get(index).get(0).get("address");
		tvStart.setText(info == null ? "" : info.getmAdress());
		Calendar c2 = (Calendar) list.get(index).get(0).get("time");
		tvStartTime.setText(c2 == null ? "" : DataUtils.getHHmm(c2.getTimeInMillis()));
		info = (MapSelectAdressInfo) list.get(index).get(list.get(index).size() - 1).get("address");
		tvEnd.setText(info == null ? "" : info.getmAdress());
		adapter.notifyDataSetChanged();
	}

	/**
	 * 点击地址后回调；
	 *
	 * @param requestCode requestCode / 2 代表当天列表下标
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only even codes come from this fragment's map requests. Halving gives the slot, so code
		// 4 writes slot 2 of the shown day.
		if (resultCode == ResultType.OK.ordinal() && data != null && requestCode % 2 == 0) {
			MapSelectAdressInfo info = (MapSelectAdressInfo)
					data.getSerializableExtra("result");
			list.get(index).get(requestCode / 2).put("address", info);
			// The end check runs before the return check, so on a size-3 last day slot 2 updates
			// tvEnd and slot 1 updates tvBack. Any other slot is a waypoint row, redrawn by the
			// adapter.
			if (requestCode / 2 == 0) {
				tvStart.setText(info.getmAdress());
			} else if (requestCode / 2 == list.get(index).size() - 1) {
				tvEnd.setText(info.getmAdress());
			} else if (requestCode / 2 == list.get(index).size() - 2&&index==days-1) {
				tvBack.setText(info.getmAdress());
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@OnClick(R.id.bt_push)
	void push() {
		// Nothing is posted unless every check passes.
		if (checkData()) {
			postOrder();
		}
	}

	/**
	 * 检查数据；
	 * @return
	 * true -ok;
	 */
	boolean checkData() {
		// Checks run in order and stop at the first gap, with a toast naming it.
		if (TextUtils.isEmpty(tvPersonNumber.getText().toString())) {
			app.toast("输入总人数");
			return false;
		}
		if (tv.getTag() == null) {
			app.toast("选择第一天行程日期");
			return false;
		}
		for (int i = 0; i < this.days; i++) {
			// Each day is shown before it is checked, so a failing toast leaves that day on
			// screen; on success the last day stays shown.
			setIndex(i);
			if (list.get(i).get(0).get("time")==null) {
				app.toast(String.format("请选择第%d天出发时间", i + 1));
				return false;
			}else if(getTime(i, 0).compareTo(DataUtils.getSimpleFormatTime(System.currentTimeMillis()))<=0){
				app.toast(String.format("第%s出发时间需大于当前时间", i + 1));
				return false;
			}else if (list.get(i).get(0).get("address") == null) {
				app.toast(String.format("请选择第%d天出发地点" ,i + 1));
				return false;
			} else {
				int size = list.get(i).size();
				// Slots 1 to size-3 are waypoints. Slot size-2 is the return point on the last
				// day; on other days it is the last waypoint, or slot 0 when the day has none,
				// which was already checked.
				for (int k = 1; k < size - 2; k++) {
					if (list.get(i).get(k).get("address") == null) {
						app.toast(String.format("请选择第%d天第%d个途经点", i + 1, k));
						return false;
					}
				}
				// Return-time checks apply only to the last day, whose return must come after that
				// day's start.
				if (i == days - 1&&list.get(i).get(size - 2).get("time")==null) {
					app.toast("请选择返程时间");
					return false;
				}else if (i == days - 1&&getTime(i, size - 2).compareTo(getTime(i, 0))<=0){
					app.toast("返程时间需大于当天出发时间");
					return false;
				}else if (list.get(i).get(size - 2).get("address") == null) {
					app.toast(i == days - 1 ? "请选择返程地点" : String.format("请选择第%d天第%d个途经点地点", i + 1, size - 2));
					return false;
				}
				if (list.get(i).get(size - 1).get("address") == null) { //终点;
					app.toast(String.format("请选择第%d天终点",i+1));
					return false;
				}
			}
		}

		return true;
	}
	/**
	 * 第i天第j个点的日期时间；
	 * @param i
	 *        天数Index （从0开始）
	 * @param j
	 *        list下标（从0开始----size-2）
	 * @return
	 */
	String getTime(int i,int j){
		// Needs the first date in tv's tag and a time at slot j; checkData ensures both before the
		// order is built. Example: first date day D, i = 2, slot time 09:30 gives day D+2 at
		// 09:30.
		Calendar c=Calendar.getInstance();
		// Copies the tag's millis so the stored first date is not changed.
		c.setTimeInMillis(((Calendar) tv.getTag()).getTimeInMillis());
		Calendar c1=(Calendar)list.get(i).get(j).get("time");
		c.set(Calendar.HOUR_OF_DAY,c1.get(Calendar.HOUR_OF_DAY));
		c.set(Calendar.MINUTE,c1.get(Calendar.MINUTE));
		c.add(Calendar.DAY_OF_YEAR,i);
		return   DataUtils.getSimpleFormatTime(c.getTimeInMillis());
	}

	/**
	 * 提交订单
	 */
	void postOrder() {
		// carid and cfid come from the JSON passed to the host activity in its "data" extra.
		JSONObject data = XString.getJSONObject(activity.getIntent().getStringExtra("data"));
		AsyncHttpClient client = XHttp.getClient();
		RequestParams params = app.getParams_2();
		// The order's start is day 0, slot 0, and its end is the last day's final slot; the points
		// between them go in codes.
		MapSelectAdressInfo address = (MapSelectAdressInfo) list.get(0).get(0).get("address");
		params.put("days",days);
		params.put("orderno",orderId);
		params.add("carid", XString.getStr(data, "carid"));
		params.add("cfid", XString.getStr(data, "cfid"));
		params.put("startcity", address.mCity);
		params.put("slon",address.lon);
		params.put("slat", address.lat);
		params.put("starttime",getTime(0,0));
		params.put("startprovince", address.mProvince);
		params.put("startaddress",address.mAdress);
		address = (MapSelectAdressInfo)list.get(days - 1).get(list.get(days - 1).size() - 1).get("address");
		params.put("endcity",address.mCity);
		params.put("elon",address.lon);
		params.put("elat", address.lat);
		params.put("endaddress",address.mAdress);
		params.put("endprovince",address.mProvince);
		params.put("total",tvPersonNumber.getText().toString());
		params.put("ordertype",2);
		params.put("codes",getPassingStationInfoArray());
		params.put("eat",cb.isChecked()? "1" : "0");
		params.put("live",cb1.isChecked()? "1" : "0");
		params.put("carage",cav.getWhere());
		params.put("intentbid",tvPrice.getText().toString());
		client.post("https://api.example/app/travel_placeanorder.htm",params,new TextHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				// The button stays disabled while the request runs, so a second push cannot post
				// again.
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
				JSONObject data = XString.getJSONObject(result,"data");
				// The activity closes only when at least one driver was notified. The "main" event
				// is posted after every success response, whatever the status.
				if(XString.getBoolean(result,"status")){
					int count = XString.getInt(data, "pushcount");
					app.toast(count == 0 ? "没有合适的司机，请稍后再试！" : "推送给" + count + "个司机，请等待司机报价");
					if (count != 0) {
						activity.finish();
					}
				}else{
					app.toast(XString.getStr(data,"msg"));
				}
				EventBus.getDefault().post(new MyEvent("") ,"main");
			}
		});
	}

	/**
	 * 获取列表传参
	 * 除第一天起点和最后一天终点外的所有点；
	 * 每天起点和最后一天返程点带时间；
	 * @return JSON数组字符串
	 */
	private String getPassingStationInfoArray() {
		JSONArray array=new JSONArray();
		for(int i=0;i<days;i++){
			int size=list.get(i).size();
			for(int k=0;k<size;k++){
				// The skipped slots are the trip's overall start and end, already sent as separate
				// fields. Example: two days, [s, e] and [s, r, e], give three entries: day 0's
				// end, day 1's start with time, and day 1's return with time.
				if(i==0&&k==0)continue;     //第一天出发地
				if(i==days-1&&k==size-1)continue;//最后一天终点
				JSONObject obj=new JSONObject();
				if(i==days-1&&k==size-2){ //最后一天返程点
					XString.put(obj,"time",getTime(i, k));
				}
				// Each day's start carries its time, and the return point keeps the time set just
				// above.
				if(k==0){
					XString.put(obj,"time",getTime(i, k));
				}
				MapSelectAdressInfo info = (MapSelectAdressInfo) list.get(i).get(k).get("address");
				XString.put(obj, "province", info.mProvince);
				XString.put(obj, "city", info.mCity);
				XString.put(obj, "address",info.mAdress);
				XString.put(obj, "lon", info.lon);
				XString.put(obj, "lat", info.lat);
				array.put(obj);
			}
		}
		return array.toString();
	}
	/**
	 * Kept so the click handlers, setIndex and onActivityResult can refresh the waypoint rows;
	 * initView assigns it.
	 */
	BaseAdapter adapter;
}
