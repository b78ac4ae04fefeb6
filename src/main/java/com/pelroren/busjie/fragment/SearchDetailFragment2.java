/*
 * Shows the details of one carpool trip picked from a search and lets the user book seats on it.
 * Once the view is bound, initView wires the edit/confirm toggle for the seat count, and getData
 * posts the trip id and requested seat count taken from the hosting activity's intent, then fills
 * the labels from the "data" object of the reply. The per-seat price from that reply is kept in
 * myprice, so the seat total can be recomputed when the user confirms a new count. Tapping buy
 * posts the trip id and the current seat count to a booking endpoint. On success it opens
 * PayListActivity with the raw response and order number, first showing a subsidy dialog when the
 * reply carries a nonzero subsidy.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.pelroren.busjie.activity.PayListActivity;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class SearchDetailFragment2 extends BaseFragment {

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
    @Bind(R.id.tv_seat)
    TextView tvSeat;
    @Bind(R.id.bt_buy)
    Button btBuy;
    @Bind(R.id.bt_edit_quote)
    Button btET;
    @Bind(R.id.et_seat)
    EditText etSeat;
    @Bind(R.id.tv_seatmore)
    TextView tvSeatmore;
    @Bind(R.id.ll_cheap)
    LinearLayout llCheap;
    @Bind(R.id.tv_cheap)
    TextView tvCheap;
    @Bind(R.id.tv_guide)
    TextView tvGuide;

    /**
     * Holds the trip detail JSON after loading, and is replaced by the PayListActivity intent when
     * a booking succeeds.
     */
    Intent intent;

    /**
     * Per-seat price from the detail reply; it stays 0 until that reply arrives, so a seat total
     * confirmed earlier is computed as 0.
     */
    int myprice = 0;
    /**
     * Despite its name, this holds the seat count passed in through the "seattotal" intent extra;
     * it stays 0 when that extra is absent.
     */
    int unitprice = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_search_detail, null);
        // Binding here also attaches userCar to the buy button through its @OnClick annotation.
        ButterKnife.bind(this, v);
        activity.setTitle("搜索详情");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before getData so the edit toggle and the disabled seat field are in place
        // before the reply fills the views.
        initView();
        getData();
    }

    /**
     * 初始化控件状态
     */
    private void initView() {
        // The seat field stays read-only until the user presses the edit button.
        etSeat.setEnabled(false);

        //编辑座位数
        btET.setOnClickListener(new View.OnClickListener() {  //设置监听器
                                    @Override
                                    public void onClick(View v) {
                                        /**
                                         * 编辑
                                         */
                                        if (btET.getText().equals("编辑")) {
                                            etSeat.setEnabled(true);
                                            etSeat.setHint(null);
                                            // The field is cleared for a fresh entry, and buy is
                                            // disabled while editing so an unconfirmed count
                                            // cannot be submitted.
                                            etSeat.setText("");
                                            btET.setText("确认");
                                            btBuy.setEnabled(false);
                                            /**
                                             * 确认
                                             */
                                        } else if (btET.getText().equals("确认")) {
                                                // The checks short-circuit, so parseInt only runs on
                                                // non-empty text. A zero or negative count is
                                                // rejected with a toast, and the screen stays in
                                                // edit mode.
                                                if (TextUtils.isEmpty(etSeat.getText())||etSeat.getText().toString().equals("")||Integer.parseInt(etSeat.getText().toString())<=0) {
                                                    app.toast("请输入正确座位数");
                                                }else {
                                                    /**输入内容后不可编辑*/
                                                    etSeat.setEnabled(false);
                                                    btET.setText("编辑");
                                                    btBuy.setEnabled(true);
                                                    // The total is recomputed from myprice; for example,
                                                    // a price of 30 and an entered count of 2 show
                                                    // "60元/2座".
                                                    tvSeat.setText(String.format("%s元/%s座",
                                                            String.valueOf(myprice * Integer.parseInt(etSeat.getText().toString())),
                                                            etSeat.getText().toString()));
                                            }
                                        }
                                    }
        });

    }

    /**
     * 获取搜索列表详情数据
     */
    private void getData() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        // Both values come from the launching intent; seattotal may be null when the search passed
        // no seat count.
        params.put("pid", activity.getIntent().getStringExtra("pid"));
        params.put("seattotal", activity.getIntent().getStringExtra("seattotal"));
        client.post(activity, "https://app.carpool.example/buslk/carpooling_seachcardetail.htm", params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // 请求前弹出Loading框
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
                // data is extracted before the status check so the failure branch can read its
                // "msg".
                JSONObject res = XString.getJSONObject(responseString);
                LogUtils.d(res.toString());
                Log.d("TAG","搜索列表详情数据"+responseString);
                JSONObject data = XString.getJSONObject(res, "data");
                if (XString.getBoolean(res, "status")) {
                    //判断是否有补贴
                    if(XString.getInt(data,"issubsidy")==1){
                        //设置显示补贴文字
                        llCheap.setVisibility(View.VISIBLE);
                        // The subsidy notice appears only when issubsidy is exactly 1; any other
                        // value hides the row.
                        tvCheap.setText(Html.fromHtml(String.format("点击购票可随机获得<font color='#27cf00'>%s</font>车费补贴，本活动不可与其他优惠卡卷同时享用","10%-20%")));
                    }else {
                        //隐藏
                        llCheap.setVisibility(View.GONE);
                    }
                    //购票传参
                    intent = new Intent();
                    // The whole detail object is stored as a string extra on the field intent.
                    intent.putExtra("data",data.toString());
                    Picasso.with(activity)
                            .load("http://app.carpool.example/carApp" + XString.getStr(data, "carimg"))
                            .placeholder(R.mipmap.icon_car)
                            .error(R.mipmap.icon_car)
                            .transform(new CircleTransform())
                            .into(ivCar);
                    tvSeatTotal.setText(String.format("座位数 %s", XString.getStr(data, "seat")));
                    tvCarNo.setText(XString.getStr(data, "carnumber"));
                    tvTime.setText(DataUtils.getSimpleFormatTime(XString.getLong(data, "addtime")));
                    tvDate.setText(DataUtils.getSimpleFormatTime(XString.getLong(data, "startdate")));
                    // A duration of 0 is shown as "未知" instead of a formatted time.
                    tvEndTime.setText(XString.getLong(data, "duration") != 0 ? DataUtils.getSimpleFormatTime(XString.getLong(data, "duration")) : "未知");
                    tvLong.setText(XString.getStr(data, "drivingrange"));
                    tvStart.setText(XString.getStr(data, "startaddress"));
                    tvEnd.setText(XString.getStr(data, "endaddress"));
                    tvSeatmore.setText(String.format("余%s座", XString.getStr(data, "seattotal")));
                    tvPrice.setText(String.format("%s元/座", XString.getStr(data, "price")));
                    // unitprice is parsed only when the extra exists, so a missing extra leaves it
                    // at 0.
                    if(activity.getIntent().getStringExtra("seattotal")!=null)
                    unitprice = Integer.parseInt(activity.getIntent().getStringExtra("seattotal"));
                    myprice = XString.getInt(data,"price");
                    int total=XString.getInt(data,"price")*unitprice;
                    // With the extra, price 25 and seattotal "3" give "75元/3座"; without it, the
                    // label prompts for the number of people instead.
                    tvSeat.setText(activity.getIntent().getStringExtra("seattotal")==null? "请输入人数" : String.format("%s元/%s座", total, unitprice));
                    /** 把传过来的座位数 放入座位详情 EditText中 */
                    etSeat.setText(activity.getIntent().getStringExtra("seattotal"));

                    //状态为0时可购买
                    btBuy.setEnabled(XString.getInt(data, "orderrequirestate")==0);
                } else {
                    // The error message is read from the "data" object, not from the top-level
                    // reply.
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }

    /**
     * userCar repeats the seat validation of the confirm button before sending the booking
     * request.
     */
    @OnClick(R.id.bt_buy)
    void userCar() {
        /**
         * 首先 判断编辑框 是否为空
         */
        if (TextUtils.isEmpty(etSeat.getText())||etSeat.getText().toString().equals("")||Integer.parseInt(etSeat.getText().toString())<=0)
            app.toast("请输入座位数！");
        else {
            /**
             * 只有编辑框不为空时 购票提交
             */
            AsyncHttpClient client = XHttp.getClient();
            RequestParams params = app.getParams_2();
            params.put("pid", activity.getIntent().getStringExtra("pid"));
            // The seat count sent is whatever is in the field now, so an edited and confirmed
            // count overrides the one from the intent.
            params.put("seattotal", etSeat.getText().toString());
            client.post(activity, "https://app.carpool.example/buslk/carpooling_confirmcar.htm", params, new TextHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    // 请求前弹出Loading框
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
                    JSONObject data = XString.getJSONObject(res, "data");
                    if (XString.getBoolean(res, "status")) {
                        //优惠
                        if(XString.getDouble(data,"subsidy")!=0){
                            View view = View.inflate(activity, R.layout.alertdialog_my_pay, null);
                            TextView tv_cheap_price = (TextView) view.findViewById(R.id.tv_cheap_price);
                            TextView tv_cost = (TextView) view.findViewById(R.id.tv_cost);
                            TextView tv_mcheap_percent = (TextView) view.findViewById(R.id.tv_mcheap_percent);
                            tv_cheap_price.setText(XString.getStr(data,"quoted_subsidy")+"元");
                            tv_cost.setText(XString.getStr(data,"quoted")+"元");
                            // subsidy is a fraction and is printed as a double times 100, so 0.5
                            // shows as "50.0%".
                            tv_mcheap_percent.setText(Html.fromHtml(String.format("恭喜您获得<font color='#27cf00'>%s</font>票价补贴!<br>请在10分钟内完成支付<br>支付金额：",
                                    (XString.getDouble(data,"subsidy")*100+"%"))));
                            // "去支付" is attached as the negative button and "取消" as the positive
                            // one; only the former acts, while cancel just closes the dialog and
                            // leaves the user on this screen.
                            new AlertDialog.Builder(activity).setTitle("拼车单支付")
                                    .setView(view).setNegativeButton("去支付", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Other activities are finished before the payment screen
                                    // opens; both success paths pass the full response, the
                                    // PAY_TICKET type and the order number.
                                    app.finishAllWithoutRoot();
                                    intent = new Intent(activity, PayListActivity.class);
                                    //传参 用于支付
                                    intent.putExtra("data", responseString);
                                    intent.putExtra("paytype", PayListActivity.PAY_TICKET);
                                    intent.putExtra("orderno", XString.getStr(data, "orderno"));
                                    startActivity(intent);
                                }
                            }).setPositiveButton("取消",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create().show();
                        }else {
                            // Without a subsidy the user gets a toast about the ten-minute payment
                            // window, then the same navigation as the dialog's pay button.
                            app.toast("订车成功，请在10分钟内去完成支付");
                            app.finishAllWithoutRoot();
                            intent = new Intent(activity, PayListActivity.class);
                            //传参 用于支付
                            intent.putExtra("data", responseString);
                            intent.putExtra("paytype", PayListActivity.PAY_TICKET);
                            intent.putExtra("orderno", XString.getStr(data, "orderno"));
                            startActivity(intent);
                        }
                    } else {
                        // On a false status the server's message is shown, and no navigation
                        // happens.
                        app.toast(XString.getStr(data, "msg"));
                    }
                }
            });
        }

    }
}
