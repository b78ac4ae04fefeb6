/*
 * Collects a one-day coach trip, optionally with a return leg and up to ten waypoints, and posts
 * it as an order. All stops live in one list of maps: index 0 is the start, the last index is the
 * end, the one before it is the return leg, and everything between is a waypoint row in the
 * ListView. Address picks go through MapActivity with a request code of twice the list index, and
 * onActivityResult writes the result back to that index. The push button runs checkData, which
 * must pass before postOrder reads the list, the date tag and the form fields.
 */
package com.pelroren.busjie.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.RadioButton;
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

public class SercherOneFragment extends BaseFragment  {
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.rg)
    RadioGroup rg;
    @Bind(R.id.rb_1)
    RadioButton rb1;
    @Bind(R.id.ll)
    LinearLayout ll;
    @Bind(R.id.ll_1)
    LinearLayout ll1;
    @Bind(R.id.tv_start)
    TextView tvStart;
    @Bind(R.id.tv_end)
    TextView tvEnd;
    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.bt_push)
    Button btPush;
    @Bind(R.id.tv_back)
    TextView tvBack;
    String orderId;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_person_number)
    TextView tvPersonNumber;
    @Bind(R.id.cb)
    CheckBox cb;
    @Bind(R.id.cb_1)
    CheckBox cb1;
    @Bind(R.id.cav)
    CarAgeView cav;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.ll_3)
    LinearLayout ll3;
    boolean isUpload;

    /**
     * Entries may hold "address" (MapSelectAdressInfo) and "time" (a Calendar used for hour and
     * minute); since only waypoint rows can be removed and addTravel caps growth, size stays
     * between 3 and 13.
     */
    List<Map<String, Object>> list;
    BaseAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_travel_one, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initData must run first, because ListView.setAdapter in initView asks getCount, which
        // reads list.
        initData();
        initView();
    }

    private void initView() {

        rv.setVisibility(View.GONE);
        ll3.setVisibility(View.GONE);

        // The listener is attached before rb1 is checked, so checking rb1 fires it and hides ll
        // and ll1 on first display; rb1 is also the option under which checkData skips the return
        // leg.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb:
                        ll.setVisibility(View.VISIBLE);
                        ll1.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_1:
                        ll.setVisibility(View.GONE);
                        ll1.setVisibility(View.GONE);
                        break;
                }
            }
        });
        rb1.setChecked(true);

        lv.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Counts only the waypoints, since start, return and end are always in the list
                // besides them; size 5 gives 2 rows.
                return list.size() - 3;
            }

            @Override
            public Object getItem(int position) {
                // Row position p is list index p + 1 because index 0 is the start.
                return list.size() > 3 ? list.get(position + 1) : null;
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
                    // Listeners are attached only when a row view is created, so they read the row
                    // position from the view's tag, which is refreshed on every bind below; a
                    // recycled view then acts on its current row.
                    convertView.setTag(vh);

                    ((ImageView) vh.getView(R.id.trash)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Trash on row 0 removes index 1, the first waypoint; the int cast
                            // unboxes the tag so remove(int) is chosen rather than remove(Object).
                            list.remove((int) v.getTag() + 1);
                            adapter.notifyDataSetChanged();
                        }
                    });

                    ((TextView) vh.getView(R.id.tv_address)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request code (position + 1) * 2 encodes the list index: row 1
                            // gives 4, and onActivityResult divides by 2 to get index 2 back.
                            startActivityForResult(new Intent(activity, MapActivity.class), ((int) v.getTag() + 1) * 2);
                        }
                    });

                } else {
                    vh = (VH) convertView.getTag();
                }

                Map<String, Object> item = list.get(position + 1);

                ((ImageView) vh.getView(R.id.trash)).setTag(position);
                ((TextView) vh.getView(R.id.tv_address)).setTag(position);
                MapSelectAdressInfo adress = (MapSelectAdressInfo) item.get("address");
                ((TextView) vh.getView(R.id.tv_address)).setText(adress == null ? "" : adress.getmAdress());
                ((SwipeLayout) vh.getView(R.id.swipe)).setShowMode(SwipeLayout.ShowMode.PullOut);
                ((SwipeLayout) vh.getView(R.id.swipe)).getSurfaceView().setEnabled(true);
                return convertView;
            }
        });
    }


    private void initData() {
        // Three empty maps give the start, return and end slots; waypoints are inserted between
        // them later.
        list = new LinkedList<>();
        list.add(new HashMap<String, Object>());
        list.add(new HashMap<String, Object>());
        list.add(new HashMap<String, Object>());
    }


    @OnClick({R.id.tv_start_time, R.id.tv_end_time})
    void pickTime(final TextView v) {
        final Calendar c;
        // The end-time view writes to the return entry at size - 2, e.g. index 3 when size is 5.
        int i = v.getId() == R.id.tv_start_time ? 0 : list.size() - 2;
        if (list.get(i).get("time") == null) {
            c = Calendar.getInstance();
            // The Calendar is stored only once a time is set, so cancelling the dialog leaves the
            // time unset for the null check in checkData.
        } else {
            c = (Calendar) list.get(i).get("time");
        }

        // Only hour and minute are set on c in 24-hour mode; getTime later joins them with the
        // trip date.
        TimePickerDialog tpd = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);
                list.get(i).put("time", c);
                v.setText(DataUtils.getHHmm(c.getTimeInMillis()));
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        tpd.show();
    }


    @OnClick(R.id.tv_date)
    void setDate(final TextView tv) {
        Calendar c;
        if (tv.getTag() == null) {
            c = Calendar.getInstance(); // 选中系统当前日期的DatePickerDialog
        } else {
            c = (Calendar) tv.getTag();
        }

        // finalDate is the same object as c, so moving c up to now below also changes the Calendar
        // kept in the tag.
        final Calendar finalDate = c;

        long time = System.currentTimeMillis();
        // A stored date already in the past is moved to now, so the dialog never opens before its
        // minimum date.
        if (time > c.getTimeInMillis()) {
            c.setTimeInMillis(time);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Only the day changes here; getTime takes hour and minute from each stop,
                        // not from this Calendar.
                        finalDate.set(year, monthOfYear, dayOfMonth);
                        tv.setTag(finalDate);
                        tv.setText(DataUtils.getYer(finalDate.getTimeInMillis()));
                    }
                }, c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH)// 传入天数
        );
        datePickerDialog.setTitle("选择行程日期");
        datePickerDialog.getDatePicker().setMinDate(time);
        datePickerDialog.show();

    }


    @OnClick({R.id.tv_start, R.id.tv_back, R.id.tv_end})
    void selectAdress(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                startActivityForResult(new Intent(activity, MapActivity.class), 0);
                break;
            case R.id.tv_back:
                // Return and end codes are computed from the current size: with 4 entries they are
                // 4 and 6, even like every code here, so onActivityResult accepts them.
                startActivityForResult(new Intent(activity, MapActivity.class), (list.size() - 2) * 2);
                break;
            case R.id.tv_end:
                startActivityForResult(new Intent(activity, MapActivity.class), (list.size() - 1) * 2);
                break;
        }
    }


    @OnClick(R.id.iv)
    void addTravel() {
        // 13 entries means 10 waypoints plus start, return and end, the limit the toast states.
        if (list.size() >= 13) {
            app.toast("每天最多添加10个途经点");
        } else {
            // Inserting at size - 2 puts the new stop just before the return entry: at size 3 it
            // goes to index 1 and the return moves to index 2.
            list.add(list.size() - 2, new HashMap<String, Object>());
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only even request codes come from the map launches in this fragment, and halving one
        // gives the list index.
        if (resultCode == ResultType.OK.ordinal() && data != null && requestCode % 2 == 0) {
            MapSelectAdressInfo info = (MapSelectAdressInfo) data.getSerializableExtra("result");
            list.get(requestCode / 2).put("address", info);
            // Index 0, size - 1 and size - 2 have their own text views; any other index is a
            // waypoint row, so the adapter is refreshed instead.
            if (requestCode / 2 == 0) {
                tvStart.setText(info.getmAdress());
            } else if (requestCode / 2 == list.size() -1) {
                tvEnd.setText(info.getmAdress());
            } else if (requestCode / 2 == list.size() -2) {
                tvBack.setText(info.getmAdress());
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.bt_push)
    void push() {
        if (checkData()) {
            postOrder();
        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure with a toast; the date and
     * start-time checks come before any getTime call because getTime dereferences both. Return-leg
     * checks apply only while rb1 is unchecked.
     */
    boolean checkData() {
        if (TextUtils.isEmpty(tvPersonNumber.getText().toString())) {
            app.toast("输入总人数");
            return false;
        }
        // parseInt throws on non-numeric or out-of-range text, which gets the same prompt as empty.
        int total;
        try {
            total = Integer.parseInt(tvPersonNumber.getText().toString());
        } catch (NumberFormatException e) {
            app.toast("输入总人数");
            return false;
        }
        // 63 is the largest total accepted; 64 or more is refused with a prompt to split the
        // order.
        if (total > 63) {
            app.toast("总人数超过63人请分开订车");
            return false;
        }
        if (tvDate.getTag() == null) {
            app.toast("选择行程日期");
            return false;
        }
        if (list.get(0).get("time") == null) {
            app.toast("请选择出发时间");
            return false;
        }
        // Start date plus time is compared as formatted text with the current moment and must come
        // strictly after it.
        if (getTime(0).compareTo(DataUtils.getSimpleFormatTime(System.currentTimeMillis())) <= 0) {
            app.toast("出发时间需大于当前时间");
            return false;
        }
        if (list.get(0).get("address") == null) {
            app.toast("请选择出发地点");
            return false;
        }


        // Indices 1 to size - 3 are waypoints, and i doubles as the waypoint number in the
        // message, so index 2 is reported as the second.
        for (int i = 1; i < list.size() - 2; i++) {
            if (list.get(i).get("address") == null) {
                app.toast(String.format("请选择第%d个途经点", i));
                return false;
            }
        }
        if (!rb1.isChecked() && list.get(list.size() - 2).get("time") == null) {
            app.toast("请选择返程时间");
            return false;
        }
        // Both sides use the same trip date, so the return must fall later on that same day.
        if (!rb1.isChecked() && getTime(list.size() - 2).compareTo(getTime(0)) <= 0) {
            app.toast("返程时间需大于出发时间");
            return false;
        }

        if (!rb1.isChecked() && list.get(list.size() - 2).get("address") == null) {
            app.toast("请选择返程地点");
            return false;
        }

        if (list.get(list.size() - 1).get("address") == null) {
            app.toast("请选择终点");
            return false;
        }

        return true;
    }


    /**
     * Year, month and day come from the Calendar in tvDate's tag and hour and minute from the
     * entry's time; both must be set, or this throws.
     */
    String getTime(int position) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(((Calendar) tvDate.getTag()).getTimeInMillis());
        Calendar stationTime = ((Calendar) list.get(position).get("time"));
        c.set(Calendar.HOUR_OF_DAY, stationTime.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, stationTime.get(Calendar.MINUTE));
        return DataUtils.getSimpleFormatTime(c.getTimeInMillis());
    }


    void postOrder() {
        // carid and cfid are read from a JSON string that the host activity received under "data".
        JSONObject data = XString.getJSONObject(activity.getIntent().getStringExtra("data"));

        AsyncHttpClient client = XHttp.getClient();

        RequestParams params = app.getParams_2();

        MapSelectAdressInfo start = (MapSelectAdressInfo) list.get(0).get("address");
        params.put("days", 1); // 预计天数
        params.put("orderno", orderId); // 计划单号
        params.add("carid", XString.getStr(data, "carid")); // 车辆id
        params.add("cfid", XString.getStr(data, "cfid")); // 车队id
        params.put("startcity", start.mCity); // 开始城市
        params.put("slon", start.lon); // 开始经度
        params.put("slat", start.lat); // 开始纬度
        params.put("starttime", getTime(0)); // 开始时间
        params.put("startprovince", start.mProvince); // 开始省份
        params.put("startaddress", start.mAdress); // 开始地址

        MapSelectAdressInfo end = (MapSelectAdressInfo) list.get(list.size() - 1).get("address");
        params.put("endcity", end.mCity); // 结束城市
        params.put("elon", end.lon); // 结束经度
        params.put("elat", end.lat); // 结束纬度
        params.put("endaddress", end.mAdress); // 结束地址
        params.put("endprovince", end.mProvince); // 结束省份
        params.put("total", tvPersonNumber.getText().toString()); // 总人数

        params.put("ordertype", 2); // 行程类型
        params.put("codes", getPassingStationInfoArray()); // 途经点
        params.put("eat", cb.isChecked() ? "1" : "0");
        params.put("live", cb1.isChecked() ? "1" : "0");
        params.put("carage", cav.getWhere()); // 车的年限
        params.put("intentbid", tvPrice.getText().toString()); // 意向价格
        params.put("typeofcar", rb1.isChecked() ? "1" : "2"); // 单程往返

        // onStart disables the push button and shows the progress dialog; failure and success both
        // re-enable and dismiss it before handling the result.
        client.post("https://app.coach.example/coach/travel_placeanorder.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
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
                // A true status with a nonzero pushcount closes the activity, while zero leaves
                // the form open to retry; a false status shows the server's msg.
                if (XString.getBoolean(result, "status")) {
                    int count = XString.getInt(data, "pushcount");
                    app.toast(count == 0 ? "没有合适的司机，请稍后再试！" : "推送给" + count + "个司机，请等待司机报价");
                    if (count != 0) {
                        activity.finish();
                    }
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
                // The "main" event is posted after every response that reaches onSuccess, whatever
                // its status, but not after onFailure.
                EventBus.getDefault().post(new MyEvent(""), "main");
            }
        });


    }


    /**
     * One JSON object is built per entry between start and end: waypoints carry their address
     * fields, and the return entry is added, with its time, only for a round trip. Size 5 gives
     * indices 1, 2 and 3 for a round trip, 1 and 2 for one-way.
     */
    private String getPassingStationInfoArray() {

        JSONArray array = new JSONArray();

        int size = list.size();

        for (int i = 0; i < size; i++) {

            JSONObject obj = new JSONObject();

            if (i == 0) {
                continue;
            }

            if (i == size -1 ) {
                continue;
            }

            if (i == size - 2 ) {
                if (rb1.isChecked()) {
                    continue;
                } else {
                    XString.put(obj, "time", getTime(i));
                }

            }

            MapSelectAdressInfo item = (MapSelectAdressInfo) list.get(i).get("address");
            XString.put(obj, "province", item.mProvince); // 经过省份
            XString.put(obj, "city", item.mCity); // 经过城市
            XString.put(obj, "address", item.mAdress); // 详细地址
            XString.put(obj, "lon", item.lon); // 经度
            XString.put(obj, "lat", item.lat); // 纬度
            array.put(obj);
        }
        return array.toString();
    }
}
