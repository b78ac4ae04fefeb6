/*
 * Lets the user plan a multi-day trip: each day has a start stop, optional waypoints and an end
 * stop, along with departure times, a first-day date, photos and order options. State lives in
 * `list` (days, then stops, each stop a map with "address" and "time"), in `index` (the day on
 * screen) and in `listImg` (uploaded photos). Map and photo pickers are started with
 * startActivityForResult, and onActivityResult routes each result by its request code. Even codes
 * store an address at stop code/2 of the current day, and odd codes fill photo slot code/2.
 * setIndex redraws one day. push walks every day through checkData before handing the filled
 * RequestParams to car-type selection.
 */
package com.pelroren.busjie.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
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
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.MapActivity;
import com.pelroren.busjie.activity.PickPhotoActivity;
import com.pelroren.busjie.entity.MapSelectAdressInfo;
import com.pelroren.busjie.entity.ResultType;
import com.pelroren.common.utils.PhotoSelectOptions;
import com.pelroren.busjie.view.CarAgeView;
import com.daimajia.swipe.SwipeLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SH;
import com.x.utils.xutils.view.VH;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * `activity` and `app`, used throughout, are inherited fields that this class does not declare.
 */
public class TravelMoreFragment extends BaseFragment {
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
    @Bind(R.id.tv_start_data)
    TextView tvStartData;
    /**
     * Null until an upload response returns an order number. After that it is sent with every
     * later upload and with the order, so they all refer to one order.
     */
    String orderId;
    BaseAdapter adapter;
    RecyclerView.Adapter adapterImg;
    /**
     * Outer position is the day. In each inner list, position 0 is the start, the last position is
     * the end, and positions between are waypoints, so every day list holds at least two maps.
     */
    List<List<Map<String, Object>>> list;
    /**
     * Total trip days: 1 after initData, then 2 to 10 once the dialog is confirmed, at which point
     * it equals list.size().
     */
    int days;
    /**
     * The day currently shown. Both adapters, the time picker and the address results read or
     * write list.get(index).
     */
    int index;
    /**
     * One map per photo slot, with keys "img" (local path), "loading" ("1" uploading, "2" done,
     * "3" failed), "msg" and "imgid".
     */
    List<Map<String, String>> listImg;
    /**
     * True from the upload's onStart until its response, and blocks picking another photo in the
     * meantime.
     */
    boolean isUpload;
    /**
     * City of the last chosen address, passed to MapActivity on later picks.
     */
    String nextcity = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_travel_more, container, false);
        // Binding here fills every @Bind field before onViewCreated runs.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must come first, because the waypoint adapter's getCount reads list.get(index)
        // and the days dialog appends to list.
        initData();
        initView();
    }


    private void initData() {
        Log.e("TAG", "进来了");
        index = 0;
        listImg = new LinkedList<>();
        list = new LinkedList<>();
        // Seeds day 0 with empty start and end maps, so days is 1 until the dialog sets a real
        // count.
        list.add(new LinkedList<Map<String, Object>>());
        list.get(0).add(new HashMap<String, Object>());
        list.get(0).add(new HashMap<String, Object>());
        days = list.size();
    }

    private void initView() {
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Photo strip adapter. Each cell is one listImg entry, plus a trailing "add" cell.
        rv.setAdapter(adapterImg = new RecyclerView.Adapter<SH>() {
            @Override
            public SH onCreateViewHolder(ViewGroup parent, int viewType) {
                SH sh = new SH(LayoutInflater.from(activity).inflate(R.layout.i_trip_img, parent, false));
                sh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doClick(sh);
                    }
                });
                return sh;
            }

            @Override
            public void onBindViewHolder(SH holder, int position) {
                // The holder keeps its position so doClick knows which slot it is replacing or
                // adding.
                holder.setIndex(position);
                // Position equal to the list size is the add cell. For example, with two photos,
                // positions 0 and 1 show images and position 2 shows the add icon.
                if (position == listImg.size()) {
                    ((ImageView) (holder.getView(R.id.iv))).setImageResource(R.mipmap.icon_add);
                    ((ImageView) (holder.getView(R.id.loading))).clearAnimation();
                    ((ImageView) (holder.getView(R.id.loading))).setVisibility(View.GONE);
                    ((TextView) (holder.getView(R.id.tv))).setText("");
                } else {
                    ((ImageView) (holder.getView(R.id.iv))).setImageBitmap(BitmapFactory.decodeFile(listImg.get(position).get("img")));
                    // "1" shows a spinning loader in place of text. "2" and "3" stop the loader
                    // and show the stored msg.
                    if (TextUtils.equals("1", listImg.get(position).get("loading"))) {
                        ((TextView) (holder.getView(R.id.tv))).setText("");
                        RotateAnimation an = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 创建旋转动画对象
                        an.setRepeatCount(Animation.INFINITE);// 设置重复次数
                        an.setDuration(2 * 1000);// 设置动画持续时间
                        ((ImageView) (holder.getView(R.id.loading))).setVisibility(View.VISIBLE);
                        ((ImageView) (holder.getView(R.id.loading))).startAnimation(an);// 播放动画
                    } else {
                        ((ImageView) (holder.getView(R.id.loading))).clearAnimation();
                        ((ImageView) (holder.getView(R.id.loading))).setVisibility(View.GONE);
                        ((TextView) (holder.getView(R.id.tv))).setText(listImg.get(position).get("msg"));
                    }
                }
            }

            @Override
            public int getItemCount() {
                // The +1 is the add cell, so an empty list still shows one cell.
                return listImg.size() + 1;
            }

            // Request code is slot*2+1, which is always odd. Slot 2 gives 5, and onActivityResult
            // recovers 5/2 = 2. The file name also carries the slot, so each slot writes its own
            // file.
            void doClick(SH sh) {
                if (isUpload) app.toast("图片正在上传");
                else {
                    Intent intent = new Intent(activity, PickPhotoActivity.class);
                    intent.putExtra("title", "获取图片");
                    intent.putExtra("crop", true);
                    intent.putExtra("option", PhotoSelectOptions.DEFALUT);
                    intent.putExtra("width", 800);
                    intent.putExtra("height", 800);
                    intent.putExtra("filename", String.format("tripimg%d.jpg", sh.getIndex()));
                    startActivityForResult(intent, sh.getIndex() * 2 + 1);
                }
            }
        });
        // Waypoint list adapter. Its rows are the stops strictly between start and end of the
        // current day.
        lv.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                Log.e("TAG", "list.size=" + String.valueOf(list.size()) + "   index=" + String.valueOf(index));
                // Subtracts the start and end stops. For example, a day list of size 4 shows 2
                // rows.
                return list.get(index).size() - 2;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                VH vh;
                if (view == null) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.i_trvel_more_trip, viewGroup, false);
                    vh = new VH(view);
                    view.setTag(vh);
                    ((ImageView) vh.getView(R.id.trash)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Row i is stop i+1, because stop 0 is the start.
                            list.get(index).remove(((int) v.getTag()) + 1);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    ((TextView) vh.getView(R.id.tv_address)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, MapActivity.class);
                            intent.putExtra("nextcity", nextcity);
                            // Even code (row+1)*2 routes the result to stop row+1. For example,
                            // row 0 gives code 2, which becomes stop 1.
                            startActivityForResult(intent, (((int) v.getTag()) + 1) * 2);
                        }
                    });
                } else vh = (VH) view.getTag();
                // Same row-to-stop shift of +1 as the trash and address handlers.
                Map<String, Object> m = list.get(index).get(i + 1);
                ((ImageView) vh.getView(R.id.trash)).setTag(i);
                ((TextView) vh.getView(R.id.tv_address)).setTag(i);
                MapSelectAdressInfo adress = (MapSelectAdressInfo) m.get("address");
                ((TextView) vh.getView(R.id.tv_address)).setText(adress == null ? "" : (adress.mName + "(" + adress.getmAdress() + ")"));
                ((SwipeLayout) vh.getView(R.id.swipe)).setShowMode(SwipeLayout.ShowMode.PullOut);
                ((SwipeLayout) vh.getView(R.id.swipe)).getSurfaceView().setEnabled(true);
                return view;
            }
        });
        AlertDialog d = new AlertDialog.Builder(activity).create();
        // Not cancelable, so only the close icon or a valid confirm dismisses it.
        d.setCancelable(false);
        View v = View.inflate(activity, R.layout.d_select_days, null);
        Button bt = (Button) v.findViewById(R.id.bt);
        ImageView iv_close = (ImageView) v.findViewById(R.id.iv_close);
        RadioGroup rg = (RadioGroup) v.findViewById(R.id.rg);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                // Closing posts an event tagged "btperformclick" on the default EventBus and
                // leaves days at 1.
                EventBus.getDefault().post(new MyEvent(""), "btperformclick");
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each radio button maps to a count from 2 to 10.
                switch (rg.getCheckedRadioButtonId()) {
                    case R.id.rb:
                        days = 2;
                        break;
                    case R.id.rb_1:
                        days = 3;
                        break;
                    case R.id.rb_2:
                        days = 4;
                        break;
                    case R.id.rb_3:
                        days = 5;
                        break;
                    case R.id.rb_4:
                        days = 6;
                        break;
                    case R.id.rb_5:
                        days = 7;
                        break;
                    case R.id.rb_6:
                        days = 8;
                        break;
                    case R.id.rb_7:
                        days = 9;
                        break;
                    case R.id.rb_8:
                        days = 10;
                        break;
                    default:
                        days = 0;
                        break;
                }
                // The options cover 2 to 10 days. With no button checked, days returns to the
                // current day count and the dialog stays open.
                if (days < 2) {
                    app.toast("请选择行程总天数");
                    days = list.size();
                    return;
                }
                // Starts at 1 because day 0 already exists from initData. Each new day gets empty
                // start and end maps, so with days = 3 it adds days 1 and 2 and list.size()
                // becomes 3.
                for (int i = 1; i < days; i++) {
                    list.add(new LinkedList<Map<String, Object>>());
                    list.get(i).add(new HashMap<String, Object>());
                    list.get(i).add(new HashMap<String, Object>());
                }
                d.dismiss();
                // Draws day 1 with the new total in the header.
                setIndex(0);
            }
        });
        d.setView(v);
        d.show();
    }

    @OnClick(R.id.ll_add)
    void addTravel() {
        // Only the positive button acts; cancelling leaves the day unchanged.
        new android.app.AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要增加途经景点吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // start + end + at most 10 waypoints per day
                if (list.get(index).size() >= 12) {
                    app.toast("每天最多添加10个途经点");
                    return;
                }
                // Inserted at size-1, just before the end map, so the end stays last.
                list.get(index).add(list.get(index).size() - 1, new HashMap<String, Object>());
                adapter.notifyDataSetChanged();
                // The code targets the new waypoint. After insertion the size is 3, the waypoint
                // is at 1, and the code is (3-3)*2+2 = 2, which becomes stop 1.
                startActivityForResult(new Intent(activity, MapActivity.class), (list.get(index).size() - 3) * 2 + 2);
            }
        }).create().show();
    }

    @OnClick(R.id.tv)
    void selectData() {
        Calendar c;
        // tv's tag holds the Calendar of the first trip day, and it stays null until a date is
        // chosen.
        if (tv.getTag() == null) {
            c = Calendar.getInstance();
        } else {
            c = (Calendar) tv.getTag();
        }
        long time = System.currentTimeMillis();
        // A stored date earlier than now is moved to now, in place on the tag's Calendar, so the
        // picker never opens on a past day.
        if (time > c.getTimeInMillis())
            c.setTimeInMillis(time);
        final Calendar calendar = c;
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // set(year, month, day) changes only the date fields. Stop times are merged in
                // later by getTimeLong.
                calendar.set(year, month, day);
                tv.setTag(calendar);
                // Returns to day 1 and redraws the header with the new date.
                setIndex(0);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle("选择第一天行程日期");
        datePickerDialog.getDatePicker().setMinDate(time);
        // 90L keeps the arithmetic in long: 90*24*60*60*1000 = 7,776,000,000, which is beyond int
        // range.
        datePickerDialog.getDatePicker().setMaxDate(90L * 24 * 60 * 60 * 1000 + time);
        datePickerDialog.show();
    }

    @OnClick(R.id.tv_start_data)
    void selectMoreDate() {
        Calendar c;
        if (tv.getTag() == null) {
            c = Calendar.getInstance();
        } else {
            c = (Calendar) tv.getTag();
        }
        long time = System.currentTimeMillis();
        if (time > c.getTimeInMillis())
            c.setTimeInMillis(time);
        final Calendar calendar = c;
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                calendar.set(year, month, day);
                tv.setTag(calendar);
                setIndex(0);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle("选择第一天行程日期");
        datePickerDialog.getDatePicker().setMinDate(time);
        datePickerDialog.getDatePicker().setMaxDate(90L * 24 * 60 * 60 * 1000 + time);
        datePickerDialog.show();
    }

    @OnClick({R.id.tv_start_time, R.id.tv_end_time})
    void pickTime(final TextView v) {
        int i;
        // i selects which stop map of the current day gets the time: 0 for tv_start_time,
        // otherwise size-2.
        if (v.getId() == R.id.tv_start_time) i = 0;
        else i = list.get(index).size() - 2;
        Calendar c;
        // The Calendar is stored in the stop map once a time is set, and later picks edit that
        // same object in place.
        if (list.get(index).get(i).get("time") == null) {
            c = Calendar.getInstance();
        } else c = (Calendar) list.get(index).get(i).get("time");
        final Calendar calendar = c;
        TimePickerDialog tpd = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                // Only hour and minute matter, because getTimeLong takes the date from tv's tag.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                list.get(index).get(i).put("time", calendar);
                v.setText(DataUtils.getHHmm(calendar.getTimeInMillis()));
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        tpd.setTitle("请选择时间");
        tpd.show();
    }

    @OnClick({R.id.left, R.id.right})
    void chageIndex(View v) {
        switch (v.getId()) {
            case R.id.left:
                if (index > 0)
                    setIndex(index - 1);
                break;
            case R.id.right:
                if (index < list.size() - 1)
                    setIndex(index + 1);
                break;
        }
    }

    @OnClick({R.id.tv_start, R.id.tv_end, R.id.tv_back})
    void selectAdress(View v) {
        // Codes follow the even-code scheme: tv_start uses 0 (stop 0), tv_end uses the last stop
        // and tv_back uses stop size-2.
        switch (v.getId()) {
            case R.id.tv_start: {
                Intent intent = new Intent(activity, MapActivity.class);
                intent.putExtra("nextcity", nextcity);
                startActivityForResult(intent, 0);
            }
            break;
            case R.id.tv_back: {
                Intent intent = new Intent(activity, MapActivity.class);
                intent.putExtra("nextcity", nextcity);
                startActivityForResult(intent, (list.get(index).size() - 2) * 2);
            }
            break;
            case R.id.tv_end: {
                Intent intent = new Intent(activity, MapActivity.class);
                intent.putExtra("nextcity", nextcity);
                // For example, a day with two waypoints has size 4, so the end is stop 3 and the
                // code is 6.
                startActivityForResult(intent, (list.get(index).size() - 1) * 2);
            }
            break;
        }
    }

    public void setIndex(int index) {
        this.index = index;
        // push uses the same last-day test to choose between advancing and submitting.
        if (index == list.size() - 1) btPush.setText("选择车型");
        else btPush.setText("下一天");
        Calendar c1 = (Calendar) tv.getTag();
        Calendar c = Calendar.getInstance();
        if (c1 != null) {
            // Copies only the first day's date, then adds index days. First day on the 10th with
            // index 2 gives the 12th, and Calendar.add rolls months over.
            c.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH));
            c.add(Calendar.DAY_OF_MONTH, index);
            tv.setTextColor(getResources().getColor(R.color.green));
            tv.setText(String.format("第%d天（共%d天)", index + 1, days));
            tvStartData.setText(DataUtils.getYer(c.getTimeInMillis()));
        } else tv.setText(String.format("第%d天（共%d天)", index + 1, days));
        if (index >= list.size() - 1 && index != 0) {
            index = list.size() - 1;
            llBack.setVisibility(View.GONE);
        } else llBack.setVisibility(View.GONE);
        MapSelectAdressInfo info;
        // Start and end text come from stop 0 and the last stop. Waypoints refresh through the
        // adapter.
        info = (MapSelectAdressInfo) list.get(index).get(0).get("address");
        tvStart.setText(info == null ? "" : ("(" + info.mName + ")" + info.getmAdress()));
        Calendar c2 = (Calendar) list.get(index).get(0).get("time");
        tvStartTime.setText(c2 == null ? "" : DataUtils.getHHmm(c2.getTimeInMillis()));
        info = (MapSelectAdressInfo) list.get(index).get(list.get(index).size() - 1).get("address");
        tvEnd.setText(info == null ? "" : ("(" + info.mName + ")" + info.getmAdress()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success is compared with ResultType.OK.ordinal(), which the picker activities are
        // expected to return.
        if (resultCode == ResultType.OK.ordinal()) {
            if (data == null) return;
            // Even code: an address for stop code/2. For example, 6 gives stop 3.
            if (requestCode % 2 == 0) {
                MapSelectAdressInfo info = (MapSelectAdressInfo) data.getSerializableExtra("result");
                list.get(index).get(requestCode / 2).put("address", info);
                nextcity = info.getmCity();
                if (requestCode / 2 == 0) {
                    tvStart.setText(info.mName + "(" + info.getmAdress() + ")");
                } else if (requestCode / 2 == list.get(index).size() - 1) {
                    tvEnd.setText(info.mName + "(" + info.getmAdress() + ")");
                    if (index + 1 != days && list.get(index + 1).get(0).get("address") == null)
                        list.get(index + 1).get(0).put("address", info);
                } else adapter.notifyDataSetChanged();
            } else {
                String result = data.getStringExtra("photopath");
                if (!TextUtils.isEmpty(result)) {
                    Map<String, String> m;
                    // The add cell's slot equals the list size, so a new map is appended. A lower
                    // slot reuses its map and keeps its imgid, so the upload replaces that image.
                    if (requestCode / 2 >= listImg.size()) {
                        m = new HashMap<>();
                        listImg.add(m);
                    } else m = listImg.get(requestCode / 2);
                    m.put("img", result);
                    // "1" makes the cell spin until the upload answers.
                    m.put("loading", "1");
                    uploadImage(requestCode / 2, result);
                    Log.d("result", result);
                    adapterImg.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sends the file with the slot's imgid (absent for a new slot) and the current orderId.
     * Callbacks update listImg.get(where) and redraw the strip.
     */
    private void uploadImage(final int where, String img) {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("imgid", listImg.get(where).get("imgid"));
        params.put("orderno", orderId);
        try {
            // A missing file is only logged, and the post is still made without the file part.
            params.put("triporder", new File(img));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post("https://app.coachline.example/api/triporderimage.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Set in onStart so doClick refuses new picks while this request runs.
                isUpload = true;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Map<String, String> m = listImg.get(where);
                // "3" stops the spinner and shows the retry text. isUpload is released so the user
                // can pick again.
                m.put("loading", "3");
                m.put("msg", "请重新上传");
                app.toast("图片上传失败");
                adapterImg.notifyDataSetChanged();
                isUpload = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                isUpload = false;
                JSONObject res = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(res, "data");
                Map<String, String> m = listImg.get(where);
                // On a true "status" the slot is marked "2" and keeps the returned imgid. A
                // non-empty orderno is adopted for later uploads and the order.
                if (XString.getBoolean(res, "status")) {
                    app.toast("图片上传成功");
                    m.put("loading", "2");
                    m.put("msg", "点击更换图片");
                    m.put("imgid", XString.getStr(data, "imgid"));
                    if (!TextUtils.isEmpty(XString.getStr(data, "orderno")))
                        orderId = XString.getStr(data, "orderno");
                } else {
                    app.toast(XString.getStr(data, "msg"));
                    m.put("loading", "3");
                    m.put("msg", "请重新上传");
                }
                adapterImg.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.bt_push)
    void push() {
        // Before the last day the button only advances. On the last day it validates and moves on.
        if (index == list.size() - 1) {
            if (checkData()) {
                // postOrder only fills these params. The filled object travels in the intent to
                // SelectCarTypeFragment with order type "9".
                RequestParams params = app.getParams_2();
                postOrder(params);
                Intent intent = new Intent();
                intent.putExtra("params", params);
                intent.putExtra("ordertype", 9 + "");
                activity.startFragment(BackActivity.class, SelectCarTypeFragment.class,intent);
            }
        } else setIndex(index + 1);
    }

    boolean checkData() {
        // Checks run in order, and the first failure shows a toast and returns false.
        if (tv.getTag() == null) {
            app.toast("选择第一天行程日期");
            return false;
        }
        for (int i = 0; i < days; i++) {
            // Shows each day while checking it, so a failure leaves the offending day on screen.
            setIndex(i);
            if (list.get(i).get(0).get("time") == null) {
                app.toast(String.format("请选择第%d天出发时间", i + 1));
                return false;
            } else if (getTimeLong(i, 0) - System.currentTimeMillis() <= 1000 * 60 * 10) {
                app.toast(String.format("第%s出发时间需大于当前时间10分钟", i + 1));
                return false;
            } else if (list.get(i).get(0).get("address") == null) {
                app.toast(String.format("请选择第%d天出发地点", i + 1));
                return false;
            }
            int size = list.get(i).size();
            // Waypoints are checked at 1..size-2.
            for (int j = 1; j < size - 1; j++)
                if (list.get(i).get(j).get("address") == null) {
                    app.toast(String.format("请选择第%d天第%d个途经点", i + 1, j));
                    return false;
                }
            if (list.get(i).get(size - 1).get("address") == null) {
                app.toast(String.format("请选择第%d天终点", i + 1));
                return false;
            }
        }
        // An empty price passes; otherwise the amount must be at least 100.
        if (tvPrice.getText().toString().isEmpty() || Double.parseDouble(tvPrice.getText().toString())>=100) return true;
        else app.toast("意向金额需大于100元");
        return false;
    }

    /**
     * Same date and time merge as getTimeLong, returned as formatted text for the request.
     */
    String getTime(int i, int j) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(((Calendar) tv.getTag()).getTimeInMillis());
        Calendar c1 = (Calendar) list.get(i).get(j).get("time");
        c.set(Calendar.HOUR_OF_DAY, c1.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c1.get(Calendar.MINUTE));
        c.add(Calendar.DAY_OF_YEAR, i);
        return DataUtils.getSimpleFormatTime(c.getTimeInMillis());
    }

    /**
     * First-day date plus i days, with hour and minute from stop j. First day on the 10th, i = 1
     * and 08:30 give the 11th at 08:30. Both tv's tag and the stop time must be set, which
     * checkData confirms before calling.
     */
    long getTimeLong(int i, int j) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(((Calendar) tv.getTag()).getTimeInMillis());
        Calendar c1 = (Calendar) list.get(i).get(j).get("time");
        c.set(Calendar.HOUR_OF_DAY, c1.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c1.get(Calendar.MINUTE));
        c.add(Calendar.DAY_OF_YEAR, i);
        return c.getTimeInMillis();
    }

    void postOrder(RequestParams params) {
        XHttp.getClient();
        MapSelectAdressInfo address;
        // The first day's start and the last day's end become the order's endpoints.
        address = (MapSelectAdressInfo) list.get(0).get(0).get("address");
        params.put("days", days);
        params.put("orderno", orderId);
        params.put("startcity", address.mCity);
        params.put("slon", address.lon);
        params.put("slat",address.lat);
        params.put("starttime", getTime(0,0));
        params.put("startprovince", address.mProvince);
        params.put("startaddress", address.mName+"("+address.mAdress+")");
        // The last stop of the last day.
        address = (MapSelectAdressInfo) list.get(days - 1).get(list.get(days - 1).size() - 1).get("address");
        params.put("endcity", address.mCity);
        params.put("elon", address.lon);
        params.put("elat", address.lat);
        params.put("endaddress", address.mName+"("+address.mAdress+")");
        params.put("endprovince", address.mProvince);
        params.put("total", tvPersonNumber.getText().toString());
        params.put("ordertype", 9);
        // Every other stop goes into the JSON string built by getPassingStationInfoArray.
        params.put("codes", getPassingStationInfoArray());
        params.put("eat", cb.isChecked() ? "1" : "0");
        params.put("live", cb1.isChecked() ? "1" : "0");
        params.put("carage", cav.getWhere());
        params.put("intentbid", tvPrice.getText().toString());
        params.put("typeofcar", "2");
    }

    /**
     * Skips the first day's start and the last day's end, which are sent as separate fields. With
     * two days and no waypoints, it yields two entries: day 0's end, then day 1's start.
     */
    private String getPassingStationInfoArray() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < days; i++) {
            int size = list.get(i).size();
            for (int j = 0; j < size; j++) {
                if ((i == 0 && j == 0) ||(i == days-1 && j ==size-1) ) continue;
                JSONObject obj = new JSONObject();
                // Only position 0, which is a later day's start, carries a time. It is merged with
                // that day's date by getTime.
                if (j == 0) XString.put(obj, "time", getTime(i, j));
                MapSelectAdressInfo address = (MapSelectAdressInfo) list.get(i).get(j).get("address");
                XString.put(obj, "province", address.mProvince);
                XString.put(obj, "city", address.mCity);
                XString.put(obj, "address", address.mName+"("+address.mAdress+")");
                XString.put(obj, "lon", address.lon);
                XString.put(obj, "lat", address.lat);
                array.put(obj);
            }
        }
        return array.toString();
    }

}
