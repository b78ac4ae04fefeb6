/*
 * Collects and checks a transfer order, with its times, start and end addresses, optional
 * waypoints, car class, meal and lodging flags, passenger count and offer price, then hands the
 * request parameters to SelectCarTypeFragment. The intent title sets airport or train wording and
 * isTrain. Two toggle buttons in the host activity switch isJie between pickup, where the start
 * comes from a station list and the end from a map, and drop-off, where the two are swapped.
 * Picked addresses come back through onActivityResult, keyed by request code, or through an
 * EventBus event. push calls checkData first, then postOrder, which reads the stored address infos
 * and the waypoints held in TraveListAdapter.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.ListSorftOrderActivity;
import com.pelroren.busjie.activity.MapActivity;
import com.pelroren.busjie.entity.MapSelectAdressInfo;
import com.pelroren.busjie.entity.PassingStationInfo;
import com.pelroren.busjie.entity.ResultType;
import com.pelroren.busjie.entity.Tujing;
import com.pelroren.busjie.utils.AppUtils;
import com.pelroren.busjie.view.CarAgeView;
import com.pelroren.busjie.view.TimeSelectDialog;
import com.loopj.android.http.RequestParams;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.other.CacheUtils;
import com.x.utils.xutils.view.SlideCutListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Describe:其他出行方式的订单  包含包车 接机  送机
 */
public class OtherTravelOrderFragment extends BaseFragment {
    @Bind(R.id.btn_putong)
    Button btPutong;
    @Bind(R.id.btn_shushi)
    Button btShushi;
    @Bind(R.id.btn_haohua)
    Button btHaoHua;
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

    @Bind(R.id.ll)
    LinearLayout ll;

    @Bind(R.id.ll_fnumber)
    LinearLayout ll_fnumber;
    @Bind(R.id.et_fnumber)
    EditText et_fnumber;
    @Bind(R.id.iv_fnumber)
    ImageView iv_fnumber;
    @Bind(R.id.ll_end_time)
    LinearLayout ll_end_time;

    /**
     * Request codes for the start and end pickers. Waypoint pickers use the waypoint's list index
     * as their request code, and add() caps the list at 10 entries (indexes 0 to 9), so those
     * codes never reach 10 or 11.
     */
    private static final int START_RESULT_CODE = 10;
    private static final int END_RESULT_CODE = 11;
    Button bt_jiehuoche;
    Button bt_songhuoche;
    /**
     * Epoch millis of the chosen start time, read at the moment the dialog reports a pick. It is
     * checked against the 10-minute lead in checkData.
     */
    private long currentime;
    private TraveListAdapter adapter;
    private MapSelectAdressInfo mStartAdressinfo, mEndAdressinfo;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.cav)
    CarAgeView cav;

    private String title;
    /**
     * Set to true only when the title is the train transfer one. It selects train wording, the
     * cached ad key and the station suffix added to addresses.
     */
    private Boolean isTrain = false;

    private String StartAddress, EndAddress;
    private Boolean isChoosed = false;//是否已选择地址

    private Boolean isJie = true;//界面布局是接机还是送机状态，初始为接机状态

    /**
     * The EventBus registration here is paired with unregister in onDestroy, and it must happen
     * before any MapSelectAdressInfo event is posted.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_other_travel_order, null);
        ButterKnife.bind(this, v);
        EventBus.getDefault().register(this);
        return v;
    }

    /**
     * initView must run before initData, because initData clicks btPutong and sets up the list
     * view, which rely on the bound views being ready.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        // The cached flag ordertype3 (train) or ordertype1 (other) triggers AppUtils.adOpen once,
        // with the string cached under key 3 or 1. The flag is then stored as false so the call
        // does not repeat on the next visit.
        if (isTrain) {
            if (CacheUtils.getCatchBooleanData(getActivity(), "ordertype3", false)) {
                AppUtils.adOpen(getActivity(), CacheUtils.getCatchStringData(getActivity(), "3", ""));
                CacheUtils.catchBooleanData(getActivity(), "ordertype3", false);
            }
        } else {
            if (CacheUtils.getCatchBooleanData(getActivity(), "ordertype1", false)) {
                AppUtils.adOpen(getActivity(), CacheUtils.getCatchStringData(getActivity(), "1", ""));
                CacheUtils.catchBooleanData(getActivity(), "ordertype1", false);
            }
        }
    }

    /**
     * Reads title and an optional preset address from the host activity's intent, applies
     * mode-specific hints, and wires the two mode toggle buttons.
     */
    private void initView() {
        title = activity.getIntent().getStringExtra("title");
        // A missing title falls back to the charter title. That title matches neither branch
        // below, so isTrain stays false and the layout hints stay unchanged.
        if (title == null) {
            title = "旅游包车";
        }

        if (title.equals("接送飞机")) {
            isTrain = false;
            tvStart.setHint("请选择飞机场");
            et_fnumber.setHint("请输入航班班次（选填）");
            iv_fnumber.setImageResource(R.mipmap.icon_huiji);
            tvStartDate.setHint("飞机到达时间");
        } else if (title.equals("接送火车")) {
            isTrain = true;
            tvStart.setHint("请选择火车站");
            et_fnumber.setHint("请输入火车车次（选填）");
            iv_fnumber.setImageResource(R.mipmap.icon_address);
        }
        // A preset address only fills the visible text. mStartAdressinfo stays null, so checkData
        // still asks for a start point until one is picked.
        if (activity.getIntent().getStringExtra("address") != null)

        {
            tvStart.setText(activity.getIntent().

                    getStringExtra("address")

            );
        }

        ll.setVisibility(View.GONE);
        // These two buttons are looked up in the host activity, not in this fragment's layout. The
        // activity must contain them, or the setOnClickListener calls below have nothing to attach
        // to.
        bt_jiehuoche = (Button) getActivity().findViewById(R.id.bt_jiehuoche);
        bt_songhuoche = (Button) getActivity().findViewById(R.id.bt_songhuoche);

        // Pickup mode hides the end-time row and clears both address texts. Because isJie is set
        // to true first, the inner isJie test always takes its first branch here.
        bt_jiehuoche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_end_time.setVisibility(View.GONE);
                isJie = true;
                bt_jiehuoche.setBackgroundResource(R.drawable.icon_left_choose_jie);
                bt_songhuoche.setBackgroundResource(R.drawable.icon_right_song);
                bt_jiehuoche.setTextColor(getResources().getColor(R.color.text_white));
                bt_songhuoche.setTextColor(getResources().getColor(R.color.text_green));

                if (isTrain) {
                    tvStart.setText("");
                    tvStart.setHint("请选择火车站");
                    tvEnd.setText("");
                    tvEnd.setHint("请选择下车地点");
                    if (isJie) {
                        //                接送
                        tvStartDate.setHint("火车到达时间");
                    } else {
                        //                送到
                        tvStartDate.setHint("去火车站发车时间");
                        tvEndDate.setHint("火车发车时间");
                    }
                } else {
                    tvStart.setText("");
                    tvStart.setHint("请选择飞机场");
                    tvEnd.setText("");
                    tvEnd.setHint("请选择下车地点");
                    if (isJie) {
                        //                接送
                        tvStartDate.setHint("飞机到达时间");
                    } else {
                        //                送到
                        tvStartDate.setHint("去机场发车时间");
                        tvEndDate.setHint("飞机起飞时间");
                    }
                }
                // The listeners set here replace the ones bound to selectAdress. In pickup mode
                // the start comes from the station list (ListSorftOrderActivity, told the title)
                // and the end from the map.
                tvStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ListSorftOrderActivity.class);
                        intent.putExtra("jump_from", title);
                        startActivityForResult(intent, START_RESULT_CODE);
                    }
                });
                tvEnd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(activity, MapActivity.class), END_RESULT_CODE);
                    }
                });
            }
        });

        // Drop-off mode shows the end-time row, which checkData then requires. Because isJie is
        // set to false first, the inner test always takes the else branch.
        bt_songhuoche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isJie = false;
                ll_end_time.setVisibility(View.VISIBLE);
                bt_jiehuoche.setBackgroundResource(R.drawable.icon_left_jie);
                bt_songhuoche.setBackgroundResource(R.drawable.icon_right_choose_song);
                bt_jiehuoche.setTextColor(getResources().getColor(R.color.text_green));
                bt_songhuoche.setTextColor(getResources().getColor(R.color.text_white));
                if (isTrain) {
                    tvStart.setText("");
                    tvStart.setHint("请选择上车地点");
                    tvEnd.setText("");
                    tvEnd.setHint("请选择火车站");
                    if (isJie) {
                        //                接送
                        tvStartDate.setHint("火车到达时间");
                    } else {
                        //                送到
                        tvStartDate.setHint("去火车站发车时间");
                        tvEndDate.setHint("火车发车时间");
                    }
                } else {
                    tvStart.setText("");
                    tvStart.setHint("请选择上车地点");
                    tvEnd.setText("");
                    tvEnd.setHint("请选择飞机场");
                    if (isJie) {
                        //                接送
                        tvStartDate.setHint("飞机到达时间");
                    } else {
                        //                送到
                        tvStartDate.setHint("去机场发车时间");
                        tvEndDate.setHint("飞机起飞时间");
                    }
                }
                // The start and end pickers are swapped compared with pickup: the start comes from
                // the map and the end from the station list. Both keep the same request codes, so
                // onActivityResult still routes by start or end.
                tvStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(activity, MapActivity.class), START_RESULT_CODE);
                    }
                });
                tvEnd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ListSorftOrderActivity.class);
                        intent.putExtra("jump_from", title);
                        startActivityForResult(intent, END_RESULT_CODE);
                    }
                });
            }
        });
    }


    /**
     * The car class defaults to the standard one by clicking btPutong, so chexing marks it
     * selected and postOrder sends car type 1 unless the user changes it.
     */
    private void initData() {
        btPutong.performClick();
        adapter = new TraveListAdapter();
        sclv.setAdapter(adapter);
        // A swipe on a waypoint row removes that waypoint and refreshes the list.
        sclv.setRemoveListener(new SlideCutListView.RemoveListener() {
            @Override
            public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
                adapter.remove(position);
            }
        });
    }

    /**
     * Adds an empty waypoint only after the user confirms, then opens the map for it. The cancel
     * button just closes the dialog.
     */
    @OnClick(R.id.ll_add)
    void add() {
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要增加途经地点吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (adapter.getCount() < 10) {
                    adapter.add(new Tujing());
                    // The new waypoint is last, so getCount() - 1 is its index. For example, with
                    // two waypoints already present, the third gets index 2, which becomes the
                    // request code that onActivityResult uses to fill it.
                    startActivityForResult(new Intent(activity, MapActivity.class), adapter.getCount() - 1);
                } else {
                    app.toast("途经地不能超过10个");
                }
            }
        }).create().show();
    }

    /**
     * Tapping either label row toggles its checkbox through performClick, as if the checkbox
     * itself were tapped.
     */
    @OnClick({R.id.ll_ck, R.id.ll_ck1})
    void onCK(View v) {
        switch (v.getId()) {
            case R.id.ll_ck:
                cbEat.performClick();
                break;
            case R.id.ll_ck1:
                cbStay.performClick();
                break;
        }
    }

    /**
     * Keeps exactly one of the three car-class buttons selected. postOrder reads these selected
     * states to choose cartype.
     */
    @OnClick({R.id.btn_putong, R.id.btn_shushi, R.id.btn_haohua})
    void chexing(View v) {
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

    /**
     * Click entry point for both time fields. The position argument passed on is not used by the
     * overload.
     */
    @OnClick({R.id.trevel_bus_order_time_start, R.id.trevel_bus_order_time_end})
    void selectTime(TextView v) {
        selectTime(v, 0);
    }

    /**
     * Opens the time dialog, starting 15 minutes from now, and writes the picked string into
     * textView. A null textView only refreshes the waypoint list.
     */
    public void selectTime(final TextView textView, int position) {
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, 15);
        TimeSelectDialog d = new TimeSelectDialog(activity, c);
        d.setOnSelectTimeListener(new TimeSelectDialog.SelectTimeListener() {
            @Override
            public void onSelect(String date) {
                if (textView == null) {
                    adapter.notifyDataSetChanged();
                } else {
                    textView.setText(date);
                    // Only a start-time pick is kept for the lead check; the dialog has already
                    // written the pick into c.
                    if (textView == tvStartDate) {
                        currentime = c.getTimeInMillis();
                    }
                }
            }
        });
        d.show();
    }

    @OnClick({R.id.tv_start, R.id.tv_end})
    void selectAdress(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                Intent intent = new Intent(activity, ListSorftOrderActivity.class);
                intent.putExtra("jump_from", title);
                startActivityForResult(intent, START_RESULT_CODE);
                break;
            case R.id.tv_end:
                startActivityForResult(new Intent(activity, MapActivity.class), END_RESULT_CODE);
                break;
        }
    }

    /**
     * postOrder only fills params, and the same params object is then passed to
     * SelectCarTypeFragment in the host activity, together with the intent's order type.
     */
    @OnClick(R.id.button_push)
    void push() {
        if (checkData()) {
            RequestParams params = app.getParams_2();
            postOrder(params);
            Intent intent = new Intent();
            intent.putExtra("params", params);
            intent.putExtra("ordertype", activity.getIntent().getStringExtra("ordertype"));
            activity.startFragment(BackActivity.class, SelectCarTypeFragment.class, intent);
        }
    }

    /**
     * Returns true only when every rule passes, showing a toast for the first failure. The order
     * of checks is: start time present and lead, start address, waypoint addresses, end time in
     * drop-off mode, end address, repeated places, then price. A start or end text that does not
     * match yyyy-MM-dd HH:mm throws ParseException and returns false.
     */
    private boolean checkData() {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            if (tvStartDate.getText().toString().isEmpty()) {
                app.toast("请选择出发时间");
                return false;
            } else {
                // The stored start must be more than 10 minutes (600000 ms) ahead. A pick 9
                // minutes ahead gives 540000, which is not above 600000, so it is rejected. One
                // exactly 10 minutes ahead is rejected as well.
                if (currentime - System.currentTimeMillis() <= 10 * 60 * 1000) {
                    app.toast(String.format("出发时间需大于当前时间10分钟"));
                    return false;
                }
            }
            long date = dateformat.parse(tvStartDate.getText().toString()).getTime();
            // Both the visible start text and a stored start info are needed. Text alone, such as
            // the intent preset, fails with the choose-start-point toast.
            if (!tvStart.getText().toString().isEmpty() && mStartAdressinfo != null) {
                int size = adapter.getCount();
                for (int i = 0; i < size; i++) {
                    Tujing t = adapter.getItem(i);
                    if (t.address == null) {
                        app.toast("请选择途径地" + (i + 1) + "的出发地点");
                        return false;
                    }
                }
                // Only drop-off mode has an end time. It must exist and must not be earlier than
                // the start once both are parsed to milliseconds. An equal time passes.
                if (!isJie) {//送到
                    if (tvEndDate.getText().toString().isEmpty()) {
                        app.toast("请选择结束时间");
                        return false;
                    }
                    if (dateformat.parse(tvEndDate.getText().toString()).getTime() < date) {
                        app.toast("到达时间设置错误");
                        return false;
                    }
                }
                if (tvEnd.getText().toString().isEmpty()) {
                    app.toast("请选择终点");
                    return false;
                } else {
                    Log.d("TAG", "size===" + size);
                    // Only neighbouring waypoints are compared, by their stored address strings.
                    // For example, A, B, A passes, while A, A fails.
                    for (int i = 0; i < size - 1; i++) {
                        app.toast("进来了");
                        Tujing t = adapter.getItem(i);
                        Tujing t2 = adapter.getItem(i + 1);
                        Log.d("TAG", "size===" + size + "t---" + t.address + "t2---" + t2.address);
                        if (t.address.toString().equals(t2.address.toString())) {
                            app.toast("地点重复");
                            return false;
                        }
                    }
                    // A single waypoint is also compared against the start and end field texts.
                    // With two or more waypoints, no comparison with the endpoints is made.
                    if (size == 1) {
                        if (adapter.getItem(0).address.toString().equals(tvEnd.getText().toString()) || adapter.getItem(0).address.toString().equals(tvStart.getText().toString())) {
                            app.toast("地点重复");
                            return false;
                        }
                    }
                }
                // An empty price passes. Otherwise the field must parse as a number of at least
                // 100, or parseDouble throws NumberFormatException, which this catch does not handle.
                if (tvPrice.getText().toString().isEmpty() || (Double.parseDouble(tvPrice.getText().toString())) >= 100) {
                    return true;
                } else {
                    app.toast("意向金额需大于100元");
                    return false;
                }
            } else {
                app.toast("请选择出发地点");
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Expects both address infos to be set, because it reads their city, coordinates and province
     * directly. The empty end time in pickup mode is still sent as endtime.
     */
    void postOrder(RequestParams params) {
        XHttp.getClient();
        params.put("startcity", mStartAdressinfo.mCity);
        params.put("slon", mStartAdressinfo.lon);
        params.put("slat", mStartAdressinfo.lat);
        params.put("starttime", tvStartDate.getText().toString());
        params.put("startprovince", mStartAdressinfo.mProvince);
        params.put("carage", cav.getWhere());
        // Address strings depend on the mode. The station side sends its address alone, with the
        // station suffix in train mode. The map side sends name(address). For example, a train
        // pickup sends startaddress as the address plus the suffix, and endaddress as
        // name(address).
        if (isTrain) {
            if (isJie) {
                params.put("startaddress", mStartAdressinfo.mAdress + "火车站");
                params.put("endaddress", mEndAdressinfo.mName + "(" + mEndAdressinfo.mAdress + ")");
            } else {
                params.put("startaddress", mStartAdressinfo.mName + "(" + mStartAdressinfo.mAdress + ")");
                params.put("endaddress", mEndAdressinfo.mAdress + "火车站");
            }

        } else {
            if (isJie) {
                params.put("startaddress", mStartAdressinfo.mAdress);
                params.put("endaddress", mEndAdressinfo.mName + "(" + mEndAdressinfo.mAdress + ")");
            } else {
                params.put("startaddress", mStartAdressinfo.mName + "(" + mStartAdressinfo.mAdress + ")");
                params.put("endaddress", mEndAdressinfo.mAdress);

            }
        }

        params.put("endtime", tvEndDate.getText().toString());
        params.put("endcity", mEndAdressinfo.mCity);
        params.put("elon", mEndAdressinfo.lon);
        params.put("elat", mEndAdressinfo.lat);
        params.put("endprovince", mEndAdressinfo.mProvince);
        params.put("total", tvNumber.getText().toString());
        params.put("ordertype", activity.getIntent().getStringExtra("ordertype"));
        params.put("intentbid", tvPrice.getText().toString());
        // The flight or train number is optional and is only sent when it has more than
        // whitespace.
        if (et_fnumber != null && !et_fnumber.getText().toString().trim().isEmpty()) {
            params.put("fnumber", et_fnumber.getText().toString());
        }

        // If several buttons were selected, the last check would win. chexing keeps only one
        // selected, so the result is 1, 2 or 3 for standard, comfort or luxury. Starting at 1 also
        // covers the case where none is selected.
        int cartype = 1;
        if (btPutong.isSelected()) {
            cartype = 1;
        }
        if (btShushi.isSelected()) {
            cartype = 2;
        }
        if (btHaoHua.isSelected()) {
            cartype = 3;
        }
        params.add("cartype", cartype + "");
        // codes is the waypoint JSON array, or null when there are no waypoints.
        params.add("codes", getPassingStationInfoArray());
        params.add("live", cbStay.isChecked() ? "1" : "0");
        params.add("eat", cbEat.isChecked() ? "1" : "0");
    }

    /**
     * Builds a JSON array with one object per waypoint, in list order. Each object carries
     * province, city, name(address), time and coordinates. A waypoint whose JSON fails is skipped
     * and the rest are still added.
     */
    private String getPassingStationInfoArray() {
        if (adapter.getCount() <= 0) {
            return null;
        } else {
            JSONArray array = new JSONArray();
            int size = adapter.getCount();
            for (int i = 0; i < size; i++) {
                PassingStationInfo info = new PassingStationInfo();
                info.province = adapter.getItem(i).province;
                info.city = adapter.getItem(i).city;
                info.address = adapter.getItem(i).address;
                info.mName = adapter.getItem(i).mName;
                info.time = adapter.getItem(i).date;
                info.lon = adapter.getItem(i).lon;
                info.lat = adapter.getItem(i).lat;
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("province", info.province);
                    obj.put("city", info.city);
                    // This is the same name(address) form that the waypoint rows display. For
                    // example, name X with address Y is sent as X(Y).
                    obj.put("address", info.mName + "(" + info.address + ")");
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

    /**
     * Results count only when resultCode equals the ordinal of ResultType.OK, and only when data
     * carries the picked MapSelectAdressInfo under the key result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ResultType.OK.ordinal()) {
            if (data != null) {
                MapSelectAdressInfo info = (MapSelectAdressInfo) data.getSerializableExtra("result");
                switch (requestCode) {
                    case START_RESULT_CODE:
                        isChoosed = true;
                        mStartAdressinfo = info;
                        tvStart.setText(info.mName + "(" + info.getmAdress() + ")");
                        StartAddress = info.mAdress;
                        break;
                    case END_RESULT_CODE:
                        isChoosed = true;
                        mEndAdressinfo = info;
                        tvEnd.setText(info.mName + "(" + info.getmAdress() + ")");
                        EndAddress = info.mAdress;
                        break;
                    // Any other request code is taken as a waypoint index set by add() or a row
                    // tap, so that waypoint is filled and the list redrawn. An index no longer in
                    // the list, for example after a swipe removal, makes getItem fail.
                    default:
                        Tujing t = adapter.getItem(requestCode);
                        t.city = info.mCity;
                        t.address = info.mAdress;
                        t.province = info.mProvince;
                        t.lon = info.lon;
                        t.lat = info.lat;
                        t.mName = info.mName;
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * A MapSelectAdressInfo posted on the EventBus fills the start in pickup mode or the end in
     * drop-off mode. In train mode the station suffix is added to both the field text and the
     * stored string.
     */
    @Subscriber
    public void OnEventMainThread(MapSelectAdressInfo info) {
        if (isJie) {
            mStartAdressinfo = info;
            if (isTrain) {
                tvStart.setText(info.mAdress + "火车站");
                StartAddress = info.mAdress + "火车站";
            } else {
                tvStart.setText(info.mAdress);
                StartAddress = info.mAdress;
            }
        } else {
            mEndAdressinfo = info;
            if (isTrain) {
                tvEnd.setText(info.mAdress + "火车站");
                EndAddress = info.mAdress + "火车站";
            } else {
                tvEnd.setText(info.mAdress);
                EndAddress = info.mAdress;
            }
        }
    }

    /**
     * Unregistering here ends event delivery that began in onCreateView. Without it, the bus would
     * keep calling a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the waypoints in display order. Each waypoint's list index is also its picker request
     * code and the tag used by its row.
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

        /**
         * Rows are recycled through the HolderView kept in the row tag. The address click listener
         * is attached only when a row is first created, so it reads the position from the
         * TextView's tag at click time instead of capturing it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView hold;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.i_trave_list, null);
                hold = new HolderView();
                hold.address = (TextView) convertView.findViewById(R.id.tv_address);
                hold.address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's tag holds its position. The tag is reset on every bind.
                        startActivityForResult(new Intent(activity, MapActivity.class), (int) v.getTag());
                    }
                });
                convertView.setTag(hold);
            } else {
                hold = (HolderView) convertView.getTag();
            }
            Tujing t = list.get(position);
            // The tag must be updated on every bind, because a recycled row may now show a
            // different position. Without this, a tap would reopen the picker for the old
            // waypoint.
            hold.address.setTag(position);
            if (t.address == null) {
                hold.address.setText("");
                hold.address.setHint("请选择上车地点");
            } else {
                hold.address.setText(t.mName + "(" + t.address + ")");
            }
            return convertView;
        }

        /**
         * The id is just the position, so ids shift when a waypoint is removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        public void add(Tujing t) {
            list.add(t);
            notifyDataSetChanged();
        }

        /**
         * Removes the waypoint at position and redraws. Later waypoints move down one index, and
         * so do their request codes.
         */
        public void remove(int position) {
            if (list.size() >= position) {
                list.remove(position);
                notifyDataSetChanged();
            }
        }

        public List<Tujing> getList() {
            return list;
        }

        class HolderView {
            TextView address;
        }
    }
}
