/*
 * Builds a charter-bus order form and submits it as a GET request. The user picks a car type,
 * start and end times, start and end addresses from a map screen, optional passing stops, meal and
 * lodging options and a head count. Butter Knife binds the views in onCreateView, and
 * onViewCreated then sets the title and defaults. Address picks come back through
 * onActivityResult, which tells the start, the end and each passing stop apart by request code.
 * push runs checkData before pushData, which reads the saved address objects and the form fields,
 * and the server reply decides whether the screen closes.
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
import android.widget.LinearLayout;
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

public class TravelOrderFragment extends BaseFragment {

    @Bind(R.id.btn_putong)
    Button btPutong;
    @Bind(R.id.btn_shushi)
    Button btShushi;
    @Bind(R.id.btn_haohua)
    Button btHaoHua;
    @Bind(R.id.trevel_bus_order_time_start)
    TextView tvStartDate;   //出发日期
    @Bind(R.id.trevel_bus_order_time_end)
    TextView tvEndDate;   //结束日期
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
    @Bind(R.id.ll)
    LinearLayout ll;
    private TraveListAdapter adapter;

    /**
     * Set only in onActivityResult from the map screen's result; pushData reads their city,
     * province, street and coordinates.
     */
    private MapSelectAdressInfo mStartAdressinfo;
    private MapSelectAdressInfo mEndAdressinfo;

    /**
     * These are the request codes for the map screen. Passing-stop rows use their list position as
     * the request code instead. Because add keeps at most ten stops (positions 0 to 9), those
     * codes never equal 10 or 11.
     */
    private static final int START_RESULT_CODE = 10;
    private static final int END_RESULT_CODE = 11;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_travel_order, null);
        // Binding has to happen here, because initView and initData use the bound ll, btPutong and
        // sclv in onViewCreated.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        initData();
    }

    private void initView() {
        // The title comes from the hosting activity's intent extra, with a default when it is
        // absent. Only the two pickup titles compared below hide ll; every other title shows it.
        String title = activity.getIntent().getStringExtra("title");
        if (title == null) title = "旅游包车";
        activity.setTitle(title);
        if (title.equals("接送飞机") || title.equals("接送火车")) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // performClick runs the bound listener and so chexing, so each form starts with the first
        // car type selected.
        btPutong.performClick();

        adapter = new TraveListAdapter();
        sclv.setAdapter(adapter);
        // Swiping a row off the list removes that stop from the adapter by its position.
        sclv.setRemoveListener(new SlideCutListView.RemoveListener() {
            @Override
            public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
                adapter.remove(position);
            }
        });
    }

    @OnClick(R.id.iv)
    void add() {
        // A count below 10 lets the add go ahead, so the list can reach ten stops; the eleventh
        // tap only shows the toast.
        if (adapter.getCount() < 10)
            adapter.add(new Tujing());
        else app.toast("途径地不能超过10个");
    }

    @OnClick({R.id.ll_ck, R.id.ll_ck1})
    void onCK(View v) {
        switch (v.getId()) {
            case R.id.ll_ck:
                // performClick toggles the check box as if it were tapped directly. This makes the
                // whole ll_ck row the touch target for the eat box, and ll_ck1 the target for the
                // stay box.
                cbEat.performClick();
                break;
            case R.id.ll_ck1:
                cbStay.performClick();
                break;
        }
    }

    @OnClick({R.id.btn_putong, R.id.btn_shushi, R.id.btn_haohua})
    void chexing(View v) {
        // Exactly one of the three buttons ends up selected, and pushData reads that selected
        // state to choose cartype 1, 2 or 3.
        switch (v.getId()) {
            case R.id.btn_putong:
                btPutong.setSelected(true);
                btShushi.setSelected(false);
                btHaoHua.setSelected(false);
                break;
            case R.id.btn_shushi:
                btShushi.setSelected(true);
                btPutong.setSelected(false);
                btHaoHua.setSelected(false);
                break;
            case R.id.btn_haohua:
                btHaoHua.setSelected(true);
                btShushi.setSelected(false);
                btPutong.setSelected(false);
                break;
        }
    }

    @OnClick({R.id.trevel_bus_order_time_start, R.id.trevel_bus_order_time_end})
    void selectTime(TextView v) {
        // Position 0 has no effect here, because a non-null TextView always receives the date.
        selectTime(v, 0);
    }

    public void selectTime(final TextView textView, final int position) {
        // The dialog is given the current time plus 15 minutes; for example, a tap at 09:50 passes
        // 10:05.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, 15);
        TimeSelectDialog d = new TimeSelectDialog(activity, c);
        d.setOnSelectTimeListener(new TimeSelectDialog.SelectTimeListener() {
            @Override
            public void onSelect(String date) {
                // A null textView sends the chosen date to the passing stop at position and
                // refreshes the list. Otherwise the string is written straight into the tapped
                // view.
                if (textView == null) {
                    adapter.getItem(position).date = date;
                    adapter.notifyDataSetChanged();
                } else
                    textView.setText(date);
            }
        });
        d.show();
    }

    @OnClick({R.id.tv_start, R.id.tv_end})
    void selectAdress(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                // The map screen's result arrives in onActivityResult under the request code that
                // marks which field it fills.
                startActivityForResult(new Intent(activity, MapActivity.class), START_RESULT_CODE);
                break;
            case R.id.tv_end:
                startActivityForResult(new Intent(activity, MapActivity.class), END_RESULT_CODE);
                break;
        }
    }

    @OnClick(R.id.button_push)
    void push() {
        // Nothing is sent unless every check passes.
        if (checkData()) pushData();
    }

    private boolean checkData() {
        // Checks run in a fixed order and stop at the first failure with a toast: head count
        // present and at most 63, start time, start place, an address for every passing stop, end
        // time not before start, then end place. For example, "64" fails while "63" passes. Both
        // times are parsed with this pattern, so the dialog's text must match it; a parse failure
        // returns false without a toast.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            if (tvNumber.getText().toString().isEmpty()) {
                app.toast("请输入人数");
                return false;
            }
            if (Integer.parseInt(tvNumber.getText().toString()) > 63) {
                app.toast("总人数超过63人请分开订车");
                return false;
            }
            if (tvStartDate.getText().toString().isEmpty()) {
                app.toast("请选择出发时间");
                return false;
            }
            // The start time is kept in milliseconds to compare with the end time below. Equal
            // times pass; only an end strictly earlier is rejected.
            long oldDate = dateformat.parse(tvStartDate.getText().toString()).getTime();
            if (tvStart.getText().toString().isEmpty()) {
                app.toast("请选择出发地点");
                return false;
            }
            if (!tvStart.getText().toString().isEmpty()) {
                for (int i = 0, l = adapter.getCount(); i < l; i++) {
                    Tujing t = adapter.getItem(i);
                    if (t.address == null) {
                        // Stops are numbered from 1, so a first stop with no address is reported
                        // as 1.
                        app.toast("请选择途径地" + (i + 1) + "的出发地点");
                        return false;
                    }
                }
            }
            if (tvEndDate.getText().toString().isEmpty()) {
                app.toast("请选择结束时间");
                return false;
            } else if (dateformat.parse(tvEndDate.getText().toString()).getTime() < oldDate) {
                app.toast("到达时间设置错误");
                return false;
            }
            if (tvEnd.getText().toString().isEmpty()) {
                app.toast("请选择终点");
                return false;
            }
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void pushData() {

        // The common parameter set from app.getParams_2 is extended with the order fields. The
        // start fields come from the object saved when the map screen returned under
        // START_RESULT_CODE, and the end fields from END_RESULT_CODE.
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        //起始位置
        params.put("startcity", mStartAdressinfo.mCity);
        params.put("slon", mStartAdressinfo.lon);
        params.put("slat", mStartAdressinfo.lat);
        //出发时间
        params.put("starttime", tvStartDate.getText().toString());
        params.put("startprovince", mStartAdressinfo.mProvince);
        //具体街道
        params.put("startaddress", mStartAdressinfo.mAdress);
        //结束时间
        params.put("endtime", tvEndDate.getText().toString());
        //终点
        params.put("endcity", mEndAdressinfo.mCity);

        params.put("elon", mEndAdressinfo.lon);
        params.put("elat", mEndAdressinfo.lat);
        //具体街道
        params.put("endaddress", mEndAdressinfo.mAdress);
        params.put("endprovince", mEndAdressinfo.mProvince);

        params.put("total", tvNumber.getText().toString());
        // ordertype is passed through unchanged from the hosting activity's intent.
        params.put("ordertype", activity.getIntent().getStringExtra("ordertype"));

        //车型
        int cartype = 1;
        // cartype stays 1 if nothing is selected. Since chexing leaves exactly one button
        // selected, only one of these checks matches.
        if (btPutong.isSelected()) cartype = 1;
        if (btShushi.isSelected()) cartype = 2;
        if (btHaoHua.isSelected()) cartype = 3;
        params.add("cartype", cartype + "");
        //经过地
        params.add("codes", getPassingStationInfoArray());
        //是否住宿、用餐
        params.add("live", cbStay.isChecked() ? "1" : "0");
        // Stops go out as codes (see getPassingStationInfoArray), and the two check boxes as "1"
        // or "0".
        params.add("eat", cbEat.isChecked() ? "1" : "0");

        client.get("https://app.example/service/orderrequire.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Disabling the button while the request runs blocks a second submission. The
                // failure and success callbacks both enable it again and dismiss the dialog.
                bt_push.setEnabled(false);
                activity.dialog.setMessage("数据提交中...");
                activity.dialog.show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                bt_push.setEnabled(true);
                activity.dialog.dismiss();
                app.toast("提交失败，请检查网络后，再提交");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                bt_push.setEnabled(true);
                activity.dialog.dismiss();

                try {
                    JSONObject result = new JSONObject(responseString);
                    JSONObject data = XString.getJSONObject(result, "data");
                    boolean success = XString.getBoolean(result, "status");
                    // When status is true, pushcount decides the outcome. A count of 0 keeps the
                    // form open with a retry toast, while a count such as 3 shows that number and
                    // closes the activity. When status is false, the server's data.msg is shown.
                    if (success) {
                        int count = XString.getInt(data, "pushcount");
                        app.toast(count == 0 ? "没有合适的司机，请稍后再试！" : "推送给" + count + "个司机，请等待司机报价");
                        if (count != 0)
                            activity.finish();
                    } else {
                        app.toast(XString.getStr(data, "msg"));
                    }
                    // The "main"-tagged event is posted after either status branch, but not when
                    // the reply fails to parse as JSON.
                    EventBus.getDefault().post(new MyEvent(""), "main");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String getPassingStationInfoArray() {
        // An empty stop list sends null for codes rather than an empty array.
        if (adapter.getCount() <= 0) return null;
        else {
            JSONArray array = new JSONArray();
            for (int i = 0, l = adapter.getCount(); i < l; i++) {
                // Each stop is copied into a PassingStationInfo and serialized field by field. A
                // JSONException on one stop is printed, and that stop is left out of the array.
                PassingStationInfo info = new PassingStationInfo();
                info.province = adapter.getItem(i).province;
                info.city = adapter.getItem(i).city;
                info.address = adapter.getItem(i).address;
                info.lon = adapter.getItem(i).lon;
                info.lat = adapter.getItem(i).lat;
                try {
                    JSONObject obj = new JSONObject();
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is accepted only when resultCode equals the ordinal of ResultType.OK and data
        // is present. The chosen address comes back as a serializable "result" extra.
        if (resultCode == ResultType.OK.ordinal() && data != null) {
            MapSelectAdressInfo info = (MapSelectAdressInfo) data.getSerializableExtra("result");
            switch (requestCode) {
                case START_RESULT_CODE:
                    mStartAdressinfo = info;
                    tvStart.setText(info.mAdress);
                    break;
                case END_RESULT_CODE:
                    mEndAdressinfo = info;
                    tvEnd.setText(info.mAdress);
                    break;
                default:
                    // Any other request code is a stop's list position taken from the row's tag,
                    // so the result fills that stop's city, address, province and coordinates.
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
     * Backs the passing-stop list. Each item is a Tujing whose address stays null until it is
     * picked on the map.
     */
    public class TraveListAdapter extends BaseAdapter {

        private List<Tujing> list = new ArrayList<>();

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused: the holder and click listener are created once per new row. The
            // position tag is set on every bind, so a recycled row starts the map pick for its
            // current stop.
            HolderView hold = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.i_trave_list, null);
                hold = new HolderView();
                hold.address = (TextView) convertView.findViewById(R.id.tv_address);
                hold.address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(activity, MapActivity.class), (Integer) v.getTag());
                    }
                });
                convertView.setTag(hold);
            } else {
                hold = (HolderView) convertView.getTag();
            }
            Tujing t = list.get(position);
            hold.address.setTag(position);
            // A stop with no address shows empty text with a hint, so a recycled row never shows
            // another stop's text.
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
            // Positions at or beyond the list size are ignored.
            if (list.size() > position) {
                list.remove(position);
                notifyDataSetChanged();
            }
        }

        /**
         * Returns the adapter's own list, not a copy.
         */
        public List<Tujing> getList() {
            return list;
        }

        class HolderView {
            TextView address;
        }
    }
}
