/*
 * Shows the details of one ride listing found by a search and lets the user order seats on it.
 * When the view is created, initView locks the seat field and wires the edit/confirm toggle, and
 * getData then posts the listing's pk_id to load the details. The reply fills the views and sets
 * the shared effective field. When the buy button is clicked, userCar first checks effective
 * through CheckData, then posts pk_id and the entered seat count to place the order. Both requests
 * show the activity's progress dialog on start and dismiss it on success or failure.
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 搜索页详情
 */
public class FreeBusSearchDetailFragment extends BaseFragment {

    @Bind(R.id.tv_seat_total)
    TextView tvSeatTotal;
    @Bind(R.id.tv_car_no)
    TextView tvCarNo;
    @Bind(R.id.iv_car)
    ImageView ivCar;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_end_time)
    TextView tvEndTime;
    @Bind(R.id.tv_long)
    TextView tvLong;
    @Bind(R.id.tv_start)
    TextView tvStart;
    @Bind(R.id.tv_end)
    TextView tvEnd;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.bt_buy)
    Button btBuy;
    @Bind(R.id.bt_edit_quote)
    Button btET;
    @Bind(R.id.et_seat)
    EditText etSeat;
    @Bind(R.id.ll_cheap)
    LinearLayout llCheap;
    @Bind(R.id.tv_cheap)
    TextView tvCheap;

    /**
     * Built after the details load successfully, carrying the reply's data object as a JSON string
     * under the "data" extra.
     */
    Intent intent;
    /**
     * Taken from the reply's "price" field.
     */
    int myprice = 0;
    /**
     * Parsed from the host activity's "seattotal" extra, and only when that extra is present;
     * otherwise it stays 0.
     */
    int unitprice = 0;
    /**
     * Starts at 0, which CheckData treats as invalid, so a purchase is refused until a successful
     * load sets this field.
     */
    int effective = 0;//订单状态

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_free_bus_search_detail, null);
        // Binding must happen before onViewCreated, because initView and getData use the bound
        // fields.
        ButterKnife.bind(this, v);
        activity.setTitle("搜索详情");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before getData, so the seat field is already locked when the reply writes
        // the preset seat count into it.
        initView();
        getData();
    }

    private void initView() {
        // The seat field stays read-only until the edit button switches it to editable.
        etSeat.setEnabled(false);

        btET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label holds the toggle state: the edit label means locked, and
                // the confirm label means editing.
                if (btET.getText().equals("编辑")) {
                    etSeat.setEnabled(true);
                    etSeat.setHint(null);
                    etSeat.setText("");
                    btET.setText("确认");
                    // Buying is disabled while editing, so an unconfirmed seat count cannot be
                    // ordered.
                    btBuy.setEnabled(false);
                } else if (btET.getText().equals("确认")) {
                    // Confirm is accepted only for non-empty text that parses to a positive
                    // integer. For example, "3" locks the field again and re-enables buying, while
                    // "0" only shows a toast and editing continues.
                    if (etSeat.getText()!= null && !etSeat.getText().toString().equals("") && Integer.parseInt(etSeat.getText().toString())>0) {
                        etSeat.setEnabled(false);
                        btET.setText("编辑");
                        btBuy.setEnabled(true);
                    } else {
                        app.toast("请输入正确座位数");
                    }

                }
            }
        });
    }

    private void getData() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        // The listing id comes from the launch intent of the hosting activity.
        params.put("pk_id", activity.getIntent().getStringExtra("pk_id"));
        client.post(activity, "https://app.carhire.example/api/ride_searchT_CAR_emptycarpublishDeail.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                activity.showDialog(getString(R.string.net_down));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                activity.dialog.dismiss();
                app.toast(getString(R.string.net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.dialog.dismiss();
                JSONObject res = XString.getJSONObject(responseString);
                Log.e("HPY", "顺丰车订单详情" + responseString);
                JSONObject data = XString.getJSONObject(res, "data");
                // A false status shows the "msg" field of the data object as a toast, and the
                // views are left unfilled.
                if (XString.getBoolean(res, "status")) {
                    int issubsidy = XString.getInt(data, "issubsidy");
                    // The subsidy banner is shown only when issubsidy equals 1. Any other value
                    // hides it.
                    if(issubsidy == 1){
                        llCheap.setVisibility(View.VISIBLE);
                        tvCheap.setText(Html.fromHtml(String.format("点击下单可随机获得<font color='#27cf00'>%s</font>车费补贴，本活动不可与其他优惠卡券同时享用", "10%-20%")));
                    }else{
                        llCheap.setVisibility(View.GONE);
                    }

                    intent = new Intent();
                    intent.putExtra("data", data.toString());

                    Picasso.with(activity).load("http://app.carhire.example/carApp" + XString.getStr(data, "carimg")).placeholder(R.mipmap.icon_car).error(R.mipmap.icon_car).
                            transform(new CircleTransform()).into(ivCar);
                    tvSeatTotal.setText(String.format("座位数 %s", XString.getStr(data, "seat")));
                    tvCarNo.setText(XString.getStr(data, "carnumber"));
                    tvTime.setText(DataUtils.getSimpleFormatTime(XString.getLong(data, "addtime")));
                    tvDate.setText(DataUtils.getSimpleFormatTime(XString.getLong(data, "startdate")));
                    // A duration of 0 is shown as the unknown label instead of being formatted as
                    // a time.
                    tvEndTime.setText(XString.getLong(data, "duration") != 0 ? DataUtils.getSimpleFormatTime(XString.getLong(data, "duration")) : "未知");
                    tvLong.setText(XString.getStr(data, "drivingrange"));

                    tvStart.setText(XString.getStr(data, "startaddress"));
                    tvEnd.setText(XString.getStr(data, "endaddress"));

                    effective = XString.getInt(data, "effective");//0-无效 1-有效 2-已过期 3-司机已接单

                    tvPrice.setText(String.format("%s元", XString.getStr(data, "quoted")));

                    // When the "seattotal" extra is absent, unitprice keeps its value and the seat
                    // field receives a null string.
                    if (activity.getIntent().getStringExtra("seattotal") != null) {
                        unitprice = Integer.parseInt(activity.getIntent().getStringExtra("seattotal"));
                    }
                    myprice = XString.getInt(data, "price");
                    etSeat.setText(activity.getIntent().getStringExtra("seattotal"));

                    // Buying is enabled only when orderrequirestate is 0. This can override the
                    // state left by the edit toggle.
                    btBuy.setEnabled(XString.getInt(data, "orderrequirestate") == 0);


                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }

    @OnClick(R.id.bt_buy)
    void userCar() {
        // The order state is checked first, and CheckData shows its own toast on refusal. The seat
        // count is checked only after that.
        if (CheckData()) {
            // The same rule as the confirm step applies: the seat text must be non-empty and parse
            // to a value above 0.
            if (!TextUtils.isEmpty(etSeat.getText()) && !etSeat.getText().toString().equals("") && Integer.parseInt(etSeat.getText().toString())>0)     {
                AsyncHttpClient client = XHttp.getClient();
                RequestParams params = app.getParams_2();
                params.put("pk_id", activity.getIntent().getStringExtra("pk_id"));
                params.put("total", etSeat.getText().toString());//座位数
                client.post(activity, "https://app.carhire.example/api/ride_placeanorder.htm", params, new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        activity.showDialog(getString(R.string.net_down));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        activity.dialog.dismiss();
                        app.toast(getString(R.string.net_err));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        activity.dialog.dismiss();
                        Log.d("TAG", "顺风车下单返回数据" + responseString);
                        try {
                            JSONObject result = new JSONObject(responseString);
                            JSONObject jobj = XString.getJSONObject(result, "data");
                            if (XString.getBoolean(result, "status")) {
                                // A pushcount of 0 means no driver received the order, so the
                                // screens stay open. Any other count closes every activity except
                                // the root.
                                int count = XString.getInt(jobj, "pushcount");
                                app.toast(count == 0 ? "没有合适的司机，请稍后再试！" : "下单成功，请去订单完成支付！");
                                if (count != 0) {
                                    app.finishAllWithoutRoot();
                                }
                            } else {
                                app.toast(XString.getStr(jobj, "msg"));
                            }
                            // The event is posted under the "main" tag whenever the reply parses,
                            // whether the status is true or false.
                            EventBus.getDefault().post(new MyEvent(""), "main");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else{
                app.toast("请输入人数！");
            }

        }
    }

    /**
     * 检查订单状态是否允许下单
     */
    private boolean CheckData() {

//         (0-无效 1-有效 2-已过期 3-司机已接单)

        if (effective == 0) {
            // effective is also 0 before the details load, so clicking buy early ends here.
            app.toast("无效的订单");
        } else if (effective == 1) {
            return true;
        } else if (effective == 2) {
            app.toast("订单已过期");
        } else if (effective == 3) {
            app.toast("司机已接单");
        } else {
            // Values outside 0 to 3 are allowed, the same as 1.
            return true;
        }

        // Reached only after one of the refusing toasts for 0, 2 or 3.
        return false;
    }
}
