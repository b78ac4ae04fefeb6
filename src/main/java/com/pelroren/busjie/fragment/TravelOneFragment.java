/*
 * Collects a one-day charter trip: start point and time, optional waypoints, an optional return
 * leg, the end point, the date, extras, an intended price, and photos that are uploaded one at a
 * time. Stops live in list as maps with "address" and "time" keys in a fixed order: index 0 is the
 * start, indices 1 to size-3 are waypoints, size-2 is the return point and size-1 is the end. Map
 * and photo pickers are opened with startActivityForResult, and onActivityResult routes each reply
 * by request code. push runs checkData first, and getTime, postOrder and
 * getPassingStationInfoArray rely on the entries that checkData verified.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SH;
import com.x.utils.xutils.view.VH;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TravelOneFragment extends BaseFragment {
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.rg)
    RadioGroup rg;
    @Bind(R.id.rb_1)
    RadioButton rb1;
    @Bind(R.id.rb)
    RadioButton rb;
    /**
     * ll and ll1 hold the return-leg rows. The rg listener shows them only while rb is checked.
     */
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        // Binding here sets every @Bind field before onViewCreated runs.
        View v = inflater.inflate(R.layout.f_travel_one, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must come first because the adapters created in initView read list and listImg.
        initData();
        initView();

    }

    private void initView() {
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Shows one cell per photo in listImg plus a trailing add cell. A click uses the index
        // stored on the holder.
        rv.setAdapter(adapterImg = new RecyclerView.Adapter<SH>() {
            @Override
            public SH onCreateViewHolder(ViewGroup parent, int viewType) {
                final SH sh = new SH(LayoutInflater.from(activity).inflate(R.layout.i_trip_img, parent, false));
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
                // The index is kept on the holder so doClick can derive the file name and request
                // code from it.
                holder.setIndex(position);
                // The extra cell at position listImg.size() is the add tile, shown with an icon,
                // no spinner and no message.
                if (position == listImg.size()) {
                    ((ImageView) holder.getView(R.id.iv)).setImageResource(R.mipmap.icon_add);
                    ((ImageView) holder.getView(R.id.loading)).clearAnimation();
                    ((ImageView) holder.getView(R.id.loading)).setVisibility(View.GONE);
                    ((TextView) holder.getView(R.id.tv)).setText("");
                } else {
                    ((ImageView) holder.getView(R.id.iv)).setImageBitmap(BitmapFactory.decodeFile(listImg.get(position).get("img")));
                    // "loading" is "1" while an upload runs, which shows the spinner. It is "2"
                    // after success and "3" after failure. Any value other than "1" shows the
                    // stored msg instead.
                    if (TextUtils.equals("1", listImg.get(position).get("loading"))) {
                        ((TextView) holder.getView(R.id.tv)).setText("");
                        // Spins the indicator around its own centre, one turn per 2000 ms. It
                        // repeats until clearAnimation runs when the cell is bound in another
                        // state.
                        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setRepeatCount(Animation.INFINITE);
                        animation.setDuration(2000);
                        ((ImageView) holder.getView(R.id.loading)).setVisibility(View.VISIBLE);
                        ((ImageView) holder.getView(R.id.loading)).startAnimation(animation);
                    } else {
                        ((ImageView) holder.getView(R.id.loading)).clearAnimation();
                        ((ImageView) holder.getView(R.id.loading)).setVisibility(View.GONE);
                        ((TextView) holder.getView(R.id.tv)).setText(listImg.get(position).get("msg"));
                    }
                }
            }

            @Override
            public int getItemCount() {
                return listImg.size() + 1;
            }

            // Tapping a photo re-picks that slot, and tapping the add tile picks a new one. The
            // tap is refused while isUpload is true, so only one upload runs at a time.
            void doClick(SH sh) {
                if (isUpload) {
                    app.toast("图片正在上传");
                } else {
                    Intent intent = new Intent(activity, PickPhotoActivity.class);
                    intent.putExtra("title", "获取图片");
                    intent.putExtra("crop", true);
                    intent.putExtra("option", PhotoSelectOptions.DEFALUT);
                    intent.putExtra("width", 1200);
                    intent.putExtra("height", 1200);
                    intent.putExtra("filename", String.format("tripimg%d.jpg", sh.getIndex()));
                    // Odd request codes mark photo results. Slot k uses 2k+1, so slot 2 uses 5,
                    // and onActivityResult recovers k as 5 / 2 = 2. The file name carries the slot
                    // too, e.g. tripimg2.jpg.
                    startActivityForResult(intent, 2 * sh.getIndex() + 1);
                }
            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb shows the return-leg rows and relabels the end hint. rb_1 hides them.
                // checkData, postOrder and getPassingStationInfoArray test rb1 to decide whether
                // the return leg counts.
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
        // Checking rb here also fires the listener above, so the return rows start visible.
        rb.setChecked(true);
        lv.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Only waypoints are listed, so the three fixed entries are excluded. A list of 5
                // entries gives 2 rows.
                return list.size() - 3;
            }

            @Override
            public Object getItem(int position) {
                // Row p maps to list index p + 1, which skips the start entry.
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
                    convertView.setTag(vh);
                    ((ImageView) vh.getView(R.id.trash)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds the row position, so tag + 1 is the list index.
                            // Removing it shifts later waypoints and the return and end entries
                            // down by one.
                            list.remove((int) v.getTag() + 1);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    ((TextView) vh.getView(R.id.tv_address)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The even code 2 × list index routes the map result to this waypoint.
                            // For example, row 0 is index 1, which gives code 2.
                            startActivityForResult(new Intent(activity, MapActivity.class), ((int) v.getTag() + 1) * 2);
                        }
                    });
                } else {
                    vh = (VH) convertView.getTag();
                }
                // Tags are rewritten on every bind because recycled rows are reused for other
                // positions.
                Map<String, Object> m = list.get(position + 1);
                ((ImageView) vh.getView(R.id.trash)).setTag(position);
                ((TextView) vh.getView(R.id.tv_address)).setTag(position);
                // A waypoint with no address yet shows an empty label.
                MapSelectAdressInfo adress = (MapSelectAdressInfo) m.get("address");
                ((TextView) vh.getView(R.id.tv_address)).setText(adress == null ? "" : adress.mName + "(" + adress.getmAdress() + ")");
                ((SwipeLayout) vh.getView(R.id.swipe)).setShowMode(SwipeLayout.ShowMode.PullOut);
                ((SwipeLayout) vh.getView(R.id.swipe)).getSurfaceView().setEnabled(true);
                return convertView;
            }
        });
    }


    /**
     * The three fixed entries start empty. addTravel inserts waypoints before the last two, so the
     * start stays at 0 and the return and end stay at size-2 and size-1.
     */
    private void initData() {
        listImg = new LinkedList<>();
        list = new LinkedList<>();
        list.add(new HashMap<String, Object>());//出发地点
        list.add(new HashMap<String, Object>());//返程地点
        list.add(new HashMap<String, Object>());//终点地点
    }

    BaseAdapter adapter;
    List<Map<String, Object>> list;
    List<Map<String, String>> listImg;
    RecyclerView.Adapter adapterImg;
    /**
     * True from an upload's onStart until its success or failure callback.
     */
    boolean isUpload;
    /**
     * Null until an upload response returns an order number. It is then sent with later uploads
     * and with the order.
     */
    String orderId;

    @OnClick({R.id.tv_start_time, R.id.tv_end_time})
    void pickTime(final TextView v) {
        int i;
        // tv_start_time edits the start entry, and tv_end_time edits the return entry at size-2.
        if (v.getId() == R.id.tv_start_time) {
            i = 0;
        } else {
            i = list.size() - 2;
        }
        Calendar c;
        // The Calendar is created lazily and stored in the list once a time is set, and later
        // picks mutate that same object. Only the hour and minute matter, because getTime merges
        // them with the tvDate date.
        if (list.get(i).get("time") == null) {
            c = Calendar.getInstance();
        } else {
            c = (Calendar) list.get(i).get("time");
        }
        final Calendar finalC = c;
        TimePickerDialog tpd = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Log.d("TAG", "hourOfDay:" + hourOfDay + "--minute:" + minute);
                finalC.set(Calendar.HOUR_OF_DAY, hourOfDay);
                finalC.set(Calendar.MINUTE, minute);
                // Stored on every set so that a first pick, which works on a new Calendar, is
                // kept.
                list.get(i).put("time", finalC);
                v.setText(DataUtils.getHHmm(finalC.getTimeInMillis()));
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        tpd.show();
    }

    @OnClick({R.id.tv_date})
    void setDate(final TextView tv) {
        Calendar c;
        // The chosen date is kept as the Calendar in tvDate's tag. checkData treats a null tag as
        // "no date chosen". The tag is set only when the user confirms a date.
        if (tv.getTag() == null) {
            c = Calendar.getInstance();
        } else {
            c = (Calendar) tv.getTag();
        }

        // A stored date already in the past is moved to now, so the dialog does not open on a day
        // below its minimum.
        long time = System.currentTimeMillis();
        if (time > c.getTimeInMillis()) {
            c.setTimeInMillis(time);
        }
        final Calendar finalC = c;
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only year, month and day change here. getTime later takes the hour and minute
                // from the list entry instead.
                finalC.set(year, monthOfYear, dayOfMonth);
                tv.setTag(finalC);
                tv.setText(DataUtils.getYer(finalC.getTimeInMillis()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle("选择行程日期");
        datePickerDialog.getDatePicker().setMinDate(time);
        // The allowed range runs from now to 90 × 86,400,000 = 7,776,000,000 ms after now.
        datePickerDialog.getDatePicker().setMaxDate(time + (86400000L * 90));//最多90天内
        datePickerDialog.show();
    }

    @OnClick({R.id.tv_start, R.id.tv_end, R.id.tv_back})
    void selectAdress(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                // Request codes are 2 × list index: 0 for the start, (size-2)×2 for the return and
                // (size-1)×2 for the end. With no waypoints these are 0, 2 and 4.
                startActivityForResult(new Intent(activity, MapActivity.class), 0);
                break;
            case R.id.tv_back:
                startActivityForResult(new Intent(activity, MapActivity.class), (list.size() - 2) * 2);
                break;
            case R.id.tv_end:
                startActivityForResult(new Intent(activity, MapActivity.class), (list.size() - 1) * 2);
                break;
        }
    }

    @OnClick(R.id.ll_add)
    void addTravel() {
        new AlertDialog.Builder(activity)
                .setTitle("提示").setMessage("确定要增加途经景点吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 13 entries means the three fixed ones plus 10 waypoints.
                        if (list.size() >= 13) { // 出发点、返程点、终点之外最多10个途经点
                            app.toast("每天最多添加10个途经点");
                        } else {
                            // Inserting at size-2 keeps the return and end entries last. With 3
                            // entries, the new waypoint lands at index 1, the size becomes 4 and
                            // the map request code is (4-3)×2 = 2.
                            list.add(list.size() - 2, new HashMap<String, Object>());
                            adapter.notifyDataSetChanged();
                            startActivityForResult(new Intent(activity, MapActivity.class), (list.size() - 3) * 2);
                        }
                    }
                }).create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry data are handled. A cancelled picker leaves a newly added
        // waypoint empty, and checkData later asks for it.
        if (resultCode == ResultType.OK.ordinal() && data != null)
            if (requestCode % 2 == 0) {
                MapSelectAdressInfo info = (MapSelectAdressInfo) data.getSerializableExtra("result");
                list.get(requestCode / 2).put("address", info);
                // 修改界面显示（包括出发地点、返程终点、终点以及途经景点等显示）
                if (requestCode / 2 == 0) {//出发地
                    tvStart.setText(info.mName + "(" + info.getmAdress() + ")");
                    // In rb mode, an empty end is prefilled with the start and stored in the end
                    // entry as well.
                    if (rb.isChecked() && TextUtils.isEmpty(tvEnd.getText())) {
                        tvEnd.setText(info.mName + "(" + info.getmAdress() + ")");
                        list.get(list.size() - 1).put("address", info);
                    }
                } else if (requestCode / 2 == list.size() - 1) {// 终点
                    tvEnd.setText(info.mName + "(" + info.getmAdress() + ")");
                } else if (requestCode / 2 == list.size() - 2) {// 返程地点
                    tvBack.setText(info.mName + "(" + info.getmAdress() + ")");
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                final String result = data.getStringExtra("photopath");

                if (!TextUtils.isEmpty(result)) {
                    Map<String, String> m;
                    // A slot at or past listImg.size() comes from the add tile and appends a new
                    // map. Otherwise the existing map is reused, so its imgid is sent with the new
                    // upload.
                    if (requestCode / 2 >= listImg.size()) {
                        m = new HashMap<>();
                        listImg.add(m);
                    } else {
                        m = listImg.get(requestCode / 2);
                    }
                    m.put("img", result);
                    m.put("loading", "1");
                    uploadImage(requestCode / 2, result);
                    Log.d("result", result);
                    adapterImg.notifyDataSetChanged();
                }
            }
    }

    /**
     * Posts one photo with the slot's imgid and the current orderId, then records the outcome in
     * that slot's map and redraws the strip. where must be a valid listImg index.
     */
    private void uploadImage(final int where, String img) {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("imgid", listImg.get(where).get("imgid"));
        params.put("orderno", orderId);
        try {
            params.put("triporder", new File(img));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post("https://app.charter.example/service/triporderimage.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                isUpload = true;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Map<String, String> m = listImg.get(where);
                m.put("loading", "3");
                m.put("msg", "请重新上传");
                app.toast("图片上传失败");
                adapterImg.notifyDataSetChanged();
                isUpload = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                isUpload = false;
                // A true "status" marks success. "data" supplies the imgid and possibly an order
                // number, which is kept only when non-empty so that an existing orderId is not
                // replaced by a blank.
                JSONObject res = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(res, "data");
                Map<String, String> m = listImg.get(where);
                if (XString.getBoolean(res, "status")) {
                    app.toast("图片上传成功");
                    m.put("loading", "2");
                    m.put("msg", "点击更换图片");
                    m.put("imgid", XString.getStr(data, "imgid"));
                    if (!TextUtils.isEmpty(XString.getStr(data, "orderno")))
                        orderId = XString.getStr(data, "orderno");
                } else {
                    // On a false status the server's own message is shown and the slot is marked
                    // failed.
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
        // Parameters are built only after checkData passes, because postOrder reads addresses and
        // times directly. They travel to the next screen in the intent.
        if (checkData()) {
            RequestParams params = app.getParams_2();
            postOrder(params);//检查通过后填充订单参数
            Intent intent = new Intent();
            intent.putExtra("params", params);
            intent.putExtra("ordertype", "9");
            activity.startFragment(BackActivity.class, SelectCarTypeFragment.class, intent);
        }
    }

    /**
     * Checks the inputs in order and toasts only the first problem. Returns true only when every
     * check passes. While rb1 is checked, the return time, order and address checks are skipped.
     */
    boolean checkData() {
        if (tvDate.getTag() == null) {
            app.toast("选择行程日期");
        } else if (list.get(0).get("time") == null) {
            app.toast("请选择出发时间");
        } else if (getTimeLong(0) - System.currentTimeMillis() <= 10 * 60 * 1000) {
            app.toast("出发时间需大于当前时间10分钟");
        } else if (list.get(0).get("address") == null) {
            app.toast("请选择上车地点");
        } else {
            int size = list.size();
            // Waypoints are indices 1 to size-3, so the toast numbers them from 1.
            for (int i = 1; i < size - 2; i++) {
                if (list.get(i).get("address") == null) {
                    app.toast(String.format("请选择第%d个途经点", i));
                    return false;
                }
            }
            if (!rb1.isChecked() && list.get(size - 2).get("time") == null) {
                app.toast("请选择返程时间");
                return false;
            }
            // Both times share tvDate's date, so only their hour and minute decide this check.
            if (!rb1.isChecked() && getTime(size - 2).compareTo(getTime(0)) <= 0) {
                app.toast("返程时间需大于出发时间");
                return false;
            }
            if (!rb1.isChecked() && list.get(size - 2).get("address") == null) {
                app.toast("请选择返程地点");
                return false;
            }
            if (list.get(size - 1).get("address") == null) {
                app.toast("请选择终点");
                Log.e("DEBUG", "----" + list.size() + "list:" + list.toString());
                return false;
            }

            // Entries without an address are skipped. In rb1 mode an empty return entry drops out,
            // and the last waypoint is then compared with the end.
            List<String> mdata = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                MapSelectAdressInfo adress = (MapSelectAdressInfo) list.get(i).get("address");
                if (adress != null) {
                    mdata.add(adress.getmAdress());
                }
            }
            //判断相邻地点是否重复（adress）
            for (int j = 0; j < mdata.size() - 1; j++) {
                if (mdata.get(j).toString().equals(mdata.get(j + 1).toString())) {
                    app.toast("地点重复");
                    return false;
                }
            }
            // Leaving the price blank is allowed. A non-numeric value makes parseDouble throw.
            if (tvPrice.getText().toString().isEmpty() || Double.parseDouble(tvPrice.getText().toString()) >= 100) {
                return true;
            }
            // Reached for any price below 100, e.g. 99.5.
            app.toast("意向金额需大于100元");
            return false;

        }
        return false;
    }

    /**
     * Merges the date in tvDate's tag with the hour and minute stored at list[index], keeping the
     * tag's seconds. The tag's millis are copied into a fresh Calendar, so the tag is not changed.
     * Both the tag and that entry's time must be set.
     */
    String getTime(int index) {
        Calendar cc;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(((Calendar) tvDate.getTag()).getTimeInMillis());
        cc = (Calendar) list.get(index).get("time");
        c.set(Calendar.HOUR_OF_DAY, cc.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, cc.get(Calendar.MINUTE));
        return DataUtils.getSimpleFormatTime(c.getTimeInMillis());
    }

    /**
     * Same merge as getTime, but returns epoch milliseconds so checkData can subtract the current
     * time.
     */
    long getTimeLong(int index) {
        Calendar cc;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(((Calendar) tvDate.getTag()).getTimeInMillis());
        cc = (Calendar) list.get(index).get("time");
        c.set(Calendar.HOUR_OF_DAY, cc.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, cc.get(Calendar.MINUTE));
        return c.getTimeInMillis();
    }

    /**
     * Fills params from the start entry at index 0 and the end entry at size-1, plus the stops
     * JSON and the option flags. days is fixed at 1. It depends on checkData having confirmed both
     * addresses and the start time.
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
        MapSelectAdressInfo address1 = (MapSelectAdressInfo) list.get(list.size() - 1).get("address");

        params.put("endcity", address1.mCity);
        params.put("elon", address1.lon);
        params.put("elat", address1.lat);
        params.put("endaddress", address1.mName + "(" + address1.mAdress + ")");
        params.put("endprovince", address1.mProvince);
        params.put("ordertype", 9);
        params.put("codes", getPassingStationInfoArray());
        params.put("eat", cb.isChecked() ? "1" : "0");
        params.put("live", cb1.isChecked() ? "1" : "0");
        params.put("carage", cav.getWhere());
        params.put("intentbid", tvPrice.getText().toString());
        params.put("typeofcar", rb1.isChecked() ? "1" : "2");
    }

    /**
     * Builds the "codes" JSON from the middle entries: each waypoint in order, then the return
     * point with its time unless rb1 is checked. With 5 entries that covers indices 1 to 3 and
     * gives three objects, or two when rb1 is checked.
     */
    private String getPassingStationInfoArray() {
        JSONArray array = new JSONArray();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            JSONObject obj = new JSONObject();
            // The start and end are skipped because postOrder sends them as separate fields.
            if (i != 0 && i != size - 1) {
                if (i == size - 2) {
                    if (rb1.isChecked()) {
                        continue;
                    }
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
