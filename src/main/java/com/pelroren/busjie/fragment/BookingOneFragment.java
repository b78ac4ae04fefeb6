/*
 * Collects a bus trip booking: trip date, start and return times, start, waypoint, return and end
 * addresses, meal and lodging options, vehicle age and an intended price. All leg data lives in
 * list, where each entry maps "address" and "time". Address picks go through MapActivity with a
 * request code of twice the entry's index, and onActivityResult decodes that code. The trip date
 * is kept as a Calendar in tvDate's tag. push runs checkData, fills the request params with
 * postOrder and opens the car-type screen. initData must run before initView because the adapter
 * reads list.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.MapActivity;
import com.pelroren.busjie.entity.MapSelectAdressInfo;
import com.pelroren.busjie.entity.ResultType;
import com.pelroren.busjie.utils.AppUtils;
import com.pelroren.busjie.view.CarAgeView;
import com.daimajia.swipe.SwipeLayout;
import com.loopj.android.http.RequestParams;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.other.CacheUtils;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.VH;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookingOneFragment extends BaseFragment {
    @Bind(R.id.rg)
    RadioGroup rg;
    @Bind(R.id.rb_1)
    RadioButton rb1;
    @Bind(R.id.rb)
    RadioButton rb;
    @Bind(R.id.ll)
    LinearLayout ll;
    @Bind(R.id.ll_1)
    LinearLayout ll1;
    @Bind(R.id.tv_start)
    TextView tvStart;
    @Bind(R.id.tv_end)
    TextView tvEnd;
    @Bind(R.id.tv_back)
    TextView tvBack;
    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.bt_push)
    Button btPush;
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

    BaseAdapter adapter;
    boolean isUpload;
    /**
     * Index 0 is the start, size-1 the end and size-2 the return leg, with waypoints in between.
     * It always has at least three entries, because initData seeds three and only waypoint rows
     * can be removed.
     */
    List<Map<String, Object>> list;
    String orderId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_booking_one, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setAdapter in initView calls getCount, which reads list.
        initData();
        initView();
        // When the cached "ordertype13" flag is set, this opens the ad stored under key "13" and
        // then clears the flag, so the ad opens once.
        if(CacheUtils.getCatchBooleanData(getActivity(),"ordertype13",false)){
            AppUtils.adOpen(getActivity(), CacheUtils.getCatchStringData(getActivity(),"13",""));
            CacheUtils.catchBooleanData(getActivity(), "ordertype13", false);
        }
    }

    private void initView() {
        // rb (round trip) shows the return rows and relabels the end field. rb_1 (one way) hides
        // those rows, and checkData and getPassingStationInfoArray then skip the return entry.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb:
                        ll.setVisibility(View.VISIBLE);
                        ll1.setVisibility(View.VISIBLE);
                        tvEnd.setHint("返程终点");
                        break;
                    case R.id.rb_1:
                        ll.setVisibility(View.GONE);
                        ll1.setVisibility(View.GONE);
                        tvEnd.setHint("终点");
                        break;

                }
            }
        });

        // Checking rb fires the listener above, so the screen starts in round-trip mode with the
        // return rows visible.
        rb.setChecked(true);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Rows are waypoints only, so the three fixed entries are excluded; with 5 entries
                // there are 2 rows.
                return list.size() - 3;
            }

            @Override
            public Object getItem(int position) {
                // The +1 skips the start entry, so row 0 maps to list index 1.
                return list.size() > 3 ? list.get(position + 1) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Log.e("HPY", "getView--------------");

                VH vh;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.i_trvel_more_trip, parent, false);
                    vh = new VH(convertView);
                    convertView.setTag(vh);

                    // Listeners are attached only when a row is inflated. They read the view's tag
                    // at click time, and getView resets the tags on every call, so recycled rows
                    // act on their current position.
                    ImageView imageView = vh.getView(R.id.trash);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds the row position; adding 1 turns it into a list index,
                            // so row 0 removes index 1.
                            int index = (int) v.getTag() + 1;
                            list.remove(index);
                            adapter.notifyDataSetChanged();
                        }
                    });


                    TextView tvAdress = vh.getView(R.id.tv_address);
                    tvAdress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("HPY", "tag=" + v.getTag());

                            // The request code is twice the list index: row 1 is index 2, so the
                            // code is 4, and onActivityResult stores the result at 4/2 = 2.
                            startActivityForResult(new Intent(activity, MapActivity.class), ((int) v.getTag() + 1) * 2);
                        }
                    });
                } else {
                    vh = (VH) convertView.getTag();
                }
                Map<String, Object> m = list.get(position + 1);
                ImageView imageView = vh.getView(R.id.trash);
                imageView.setTag(position);
                TextView tvAdress = vh.getView(R.id.tv_address);
                tvAdress.setTag(position);
                MapSelectAdressInfo adress = (MapSelectAdressInfo) m.get("address");
                tvAdress.setText(adress == null ? "" : (adress.mName + "(" + adress.getmAdress() + ")"));
                SwipeLayout swipeLayout = vh.getView(R.id.swipe);
                // PullOut mode slides the trash icon in beside the surface when the row is swiped.
                swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                swipeLayout.getSurfaceView().setEnabled(true);
                return convertView;
            }
        };
        lv.setAdapter(adapter);
    }

    private void initData() {
        list = new LinkedList<>();
        // The three seed maps are the start, return and end entries.
        list.add(new HashMap<String, Object>());
        list.add(new HashMap<String, Object>());
        list.add(new HashMap<String, Object>());

        activity.setTitle(activity.getIntent().getStringExtra("title"));


    }


    @OnClick({R.id.tv_start_time, R.id.tv_end_time})
    void pickTime(final TextView v) {
        // tv_start_time edits entry 0, and tv_end_time edits the return entry at size-2; with one
        // waypoint (size 4) that is index 2.
        final int i = v.getId() == R.id.tv_start_time ? 0 : list.size() - 2;
        final Calendar calendar;
        if (list.get(i).get("time") == null) {
            calendar = Calendar.getInstance();
            // The Calendar is stored once a time is set, so a cancelled dialog saves nothing.
            // Only the hour and minute fields are used later.
        } else {
            // The stored Calendar is changed in place, so picking again reuses the last hour and
            // minute.
            calendar = (Calendar) list.get(i).get("time");
        }

        TimePickerDialog tpd = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                list.get(i).put("time", calendar);
                v.setText(DataUtils.getHHmm(calendar.getTimeInMillis()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        tpd.show();
    }

    @OnClick(R.id.tv_date)
    void setDate(final TextView tv) {
        final Calendar calendar;
        // The tag holds the last chosen date as a Calendar, or null before the first pick.
        if (tv.getTag() == null) {
            calendar = Calendar.getInstance();
        } else {
            calendar = (Calendar) tv.getTag();
        }
        long time = System.currentTimeMillis();
        // A stored date now in the past is moved forward to now, so the dialog does not open
        // before its minimum date.
        if (time > calendar.getTimeInMillis()) {
            calendar.setTimeInMillis(time);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only the year, month and day are changed here; getTime and getTimeLong later
                // replace the hour and minute with the picked times.
                calendar.set(year, monthOfYear, dayOfMonth);
                tv.setTag(calendar);
                tv.setText(DataUtils.getYer(calendar.getTimeInMillis()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setTitle("选择旅程日期");
        datePickerDialog.getDatePicker().setMinDate(time);
        // The casts to long keep 90 days = 7,776,000,000 ms from overflowing int, whose maximum is
        // about 2.1 billion.
        datePickerDialog.getDatePicker().setMaxDate(time + (long) 90 * (long) 24 * (long) 60 * (long) 60 * (long) 1000);
        datePickerDialog.show();
    }

    @OnClick({R.id.tv_start, R.id.tv_back, R.id.tv_end})
    void selectAdress(View v) {
        // The codes are even so onActivityResult accepts them. With three entries they are 0 for
        // the start, 2 for the return and 4 for the end.
        switch (v.getId()) {
            case R.id.tv_start:
                startActivityForResult(new Intent(activity, MapActivity.class), 0);
                break;
            case R.id.tv_back:
                startActivityForResult(new Intent(activity, MapActivity.class), 2 * (list.size() - 2));
                break;
            case R.id.tv_end:
                startActivityForResult(new Intent(activity, MapActivity.class), 2 * (list.size() - 1));

                break;
        }
    }

    @OnClick(R.id.ll_add)
    void addTravel() {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("确定要增加途经地点吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 13 entries is 10 waypoints plus the three fixed ones.
                        if (list.size() >= 10 + 3) {
                            app.toast("每天最多添加10个途经点");
                        } else {
                            // The new map goes just before the return and end entries. After the
                            // insert its index is size-3: from 3 entries it lands at 1, size
                            // becomes 4 and the picker code is 2.
                            list.add(list.size() - 2, new HashMap<String, Object>());
                            adapter.notifyDataSetChanged();
                            startActivityForResult(new Intent(activity, MapActivity.class), 2 * (list.size() - 3));
                        }
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Odd request codes are ignored. Half of an even code is the list index that the picker
        // was opened for.
        if (resultCode == ResultType.OK.ordinal() && data != null && requestCode % 2 == 0) {

            MapSelectAdressInfo info = (MapSelectAdressInfo) data.getSerializableExtra("result");
            Log.d("TAG", "requestcode:" + String.valueOf(requestCode));
            Log.d("TAG", "listsize:" + String.valueOf(list.size()));
            // The address is stored before the branches, which only refresh the matching text.
            // Index 0 is tested first, so with three entries index 1 is the return leg and index 2
            // the end.
            list.get(requestCode / 2).put("address", info);
            if (requestCode / 2 == 0) {
                Log.d("TAG", "aaaaaa" + requestCode);
                //出发地点
                tvStart.setText(info.mName + "(" + info.getmAdress() + ")");
                // In round-trip mode with no end chosen yet, the start address also fills the end
                // entry and its text.
                if (rb.isChecked() && TextUtils.isEmpty(tvEnd.getText())) {
                    tvEnd.setText(info.mName + "(" + info.getmAdress() + ")");
                    list.get(list.size() - 1).put("address", info);
                }
            } else if (requestCode / 2 == list.size() - 1) {
                Log.d("TAG", "bbb" + requestCode);
                //终点
                tvEnd.setText(info.mName + "(" + info.getmAdress() + ")");
            } else if (requestCode / 2 == list.size() - 2) {
                Log.d("TAG", "ccc" + requestCode);
                //返程
                tvBack.setText(info.mName + "(" + info.getmAdress() + ")");
            } else {
                Log.d("TAG", "ddd" + requestCode);
                //途经地址
                adapter.notifyDataSetChanged();
            }
            Log.d("TAG", "eeee" + String.valueOf(list.size()));
        }
    }

    @OnClick(R.id.bt_push)
    void push() {
        // postOrder fills params in place, and the same object is then passed to
        // SelectCarTypeFragment as an extra.
        if (checkData()) {
            //加上封装的网络请求参数
            RequestParams params = app.getParams_2();
            postOrder(params);
            Intent intent = new Intent();
            intent.putExtra("params", params);
            intent.putExtra("ordertype", "13");
            activity.startFragment(BackActivity.class, SelectCarTypeFragment.class, intent);
        }
    }


    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns false. The date
     * and start time are checked before getTimeLong(0) is used, so that call always has both
     * values.
     */
    boolean checkData() {

        if (tvDate.getTag() == null) {
            app.toast("选择旅程日期");
            return false;
        }

        if (list.get(0).get("time") == null) {
            app.toast("请选择出发时间");
            return false;
        }

        // The start must be more than 10 minutes (600,000 ms) past now, counting the chosen date
        // together with the picked hour and minute.
        if (getTimeLong(0) - System.currentTimeMillis() <= 10 * 60 * 1000) {
            app.toast("出发时间需大于当前时间10分钟");
            return false;
        }


        if (list.get(0).get("address") == null) {
            app.toast("请选择出发地点");
            return false;
        }

        int size = list.size();
        // Waypoints are indices 1 to size-3, and the message numbers them by index, so the first
        // waypoint is reported as 1.
        for (int i = 1; i < size - 2; i++) {
            if (list.get(i).get("address") == null) {
                app.toast(String.format("请选择第%d个途经点", i));
                return false;
            }
        }

        // The return checks apply only when the one-way button is not checked.
        if (!rb1.isChecked() && list.get(size - 2).get("time") == null) {
            app.toast("请选择返程时间");
            return false;
        }
        // Both times are combined with the single trip date from tvDate, so the return leg is
        // compared on the same day as the start.
        if(!rb1.isChecked() && (getTime(size - 2).compareTo(getTime(0)) <= 0)){
            app.toast("返程时间需大于出发时间");
            return false;
        }

        if (!rb1.isChecked() && list.get(size - 2).get("address") == null) {
            app.toast("请选择返程地点");
            return false;
        }


        if (list.get(size - 1).get("address") == null) {
            app.toast("请选择终点");
            return false;
        }

        // Only non-null addresses are collected, in list order, and only neighbours are compared.
        // A one-way trip's empty return entry is skipped, and the same place appearing twice but
        // not side by side passes.
        List<String> mdata = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            MapSelectAdressInfo adress = (MapSelectAdressInfo) list.get(i).get("address");
            if (adress != null) {
                mdata.add(adress.getmAdress());
            }
        }
        for (int i = 0; i < mdata.size() - 1; i++) {
            if (mdata.get(i).toString().equals(mdata.get(i + 1).toString())) {
                app.toast("地点重复");
                return false;
            }
        }

        return true;
    }

    /**
     * Takes the date from tvDate's tag and the hour and minute from the entry's time. Callers must
     * make sure both are set, as checkData does for indices 0 and size-2.
     */
    String getTime(int position) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(((Calendar) tvDate.getTag()).getTimeInMillis());
        Calendar c1 = (Calendar) list.get(position).get("time");
        c.set(Calendar.HOUR_OF_DAY, c1.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c1.get(Calendar.MINUTE));

        return DataUtils.getSimpleFormatTime(c.getTimeInMillis());
    }

    /**
     * Same combination as getTime, returned as epoch milliseconds so checkData can do arithmetic
     * on it.
     */
    Long getTimeLong(int position) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(((Calendar) tvDate.getTag()).getTimeInMillis());
        Calendar c1 = (Calendar) list.get(position).get("time");
        c.set(Calendar.HOUR_OF_DAY, c1.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c1.get(Calendar.MINUTE));

        return c.getTimeInMillis();
    }

    /**
     * Relies on checkData having passed, since the start and end addresses are dereferenced
     * without null checks.
     */
    void postOrder(RequestParams params) {
        XHttp.getClient();


        MapSelectAdressInfo address = (MapSelectAdressInfo) list.get(0).get("address");
        params.put("days", 1);
        params.put("orderno", orderId);
        params.put("startcity", address.mCity);
        params.put("slon", address.lon);
        params.put("slat", address.lat);
        params.put("starttime", getTime(0));
        params.put("startprovince", address.mProvince);
        params.put("startaddress", address.mName + "(" + address.mAdress + ")");
        address = (MapSelectAdressInfo) list.get(list.size() - 1).get("address");
        params.put("endcity", address.mCity);
        params.put("elon", address.lon);
        params.put("elat", address.lat);
        params.put("endaddress", address.mName + "(" + address.mAdress + ")");
        params.put("endprovince", address.mProvince);
        params.put("ordertype", activity.getIntent().getStringExtra("ordertype"));
        // codes carries the waypoints and return leg as a JSON array string built below.
        params.put("codes", getPassingStationInfoArray());

        params.put("eat", cb.isChecked() ? "1" : "0");
        params.put("live", cb1.isChecked() ? "1" : "0");

        params.put("carage", cav.getWhere());
        params.put("intentbid", tvPrice.getText().toString());
        // typeofcar is "1" for a one-way trip and "2" for a round trip.
        params.put("typeofcar", rb1.isChecked()?"1":"2");

    }

    /**
     * Skips the start and end entries and adds one object per waypoint with its address fields.
     * The return entry also gets a time, but it is left out when one-way is checked. For example,
     * a round trip with 4 entries yields objects for indices 1 and 2.
     */
    private String getPassingStationInfoArray() {
        //往返时间
        JSONArray array = new JSONArray();
        int size = list.size();
        Log.d("TAG", "passing的list.size" + String.valueOf(list.size()));

        for (int i = 0; i < size; i++) {
            JSONObject obj = new JSONObject();
            // The start and end already go into their own params, so they add nothing to the
            // array.
            if (i == 0 || i == size - 1) {
            } else {
                if (i == size - 2) {
                    if (rb1.isChecked()) continue;

                    XString.put(obj, "time", getTime(i));
                }
                MapSelectAdressInfo address = (MapSelectAdressInfo) list.get(i).get("address");
                XString.put(obj, "province", address.mProvince);
                XString.put(obj, "city", address.mCity);
                XString.put(obj, "address", address.mName + "(" + address.mAdress + ")");
                XString.put(obj, "lon", address.lon);
                XString.put(obj, "lat", address.lat);


                array.put(obj);
            }
        }
        return array.toString();
    }

}
