/*
 * Shows one carpool order's details, loaded by the "oid" extra of the hosting activity's intent,
 * and lets the user pay for it, close it or ask for a refund. onViewCreated first prepares the
 * refund action and then sends the detail request. That request's success handler fills the bound
 * views and stores the order state, refund flag and refund text in fields. The refund click
 * handler and the bottom button's handler read those fields later. The bottom button either
 * confirms the car and passes the server reply on to the payment list screen, or just finishes the
 * activity, depending on the stored order state. A nested listener copies location results into
 * the fragment's start-coordinate fields, and a helper sets the options of the location client
 * field.
 */
package com.pelroren.busjie.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BNDemoMainActivity;
import com.pelroren.busjie.activity.DetialActivity;
import com.pelroren.busjie.activity.PayListActivity;
import com.pelroren.busjie.utils.AppUtils;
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

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 拼车单订单管理
 */
public class SearchHistoryDetailFragment extends BaseFragment {

    /**
     * Injected by ButterKnife.bind in onCreateView. The text and image views below are filled only
     * when the detail request comes back with a true status.
     */
    @Bind(R.id.tv_seat_total)
    TextView tvSeatTotal;
    @Bind(R.id.tv_car_no)
    TextView tvCarNo;
    @Bind(R.id.iv_car)
    ImageView ivCar;
    @Bind(R.id.iv_driver)
    ImageView ivDriver;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_company)
    TextView tvCompany;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_order_no)
    TextView tvOrderNo;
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
    @Bind(R.id.tv_total)
    TextView tvTotal;
    /**
     * Reads "去支付" when the stored order state is 0 and "确认" otherwise; its click is handled by
     * userCar.
     */
    @Bind(R.id.bt_buy)
    TextView btBuy;
    /**
     * Gets a click listener only after a successful detail response, so until then tapping it does
     * nothing.
     */
    @Bind(R.id.tv_guide)
    TextView tvGuide;
    /**
     * Set in two places: the detail handler puts the detail JSON in it without starting it, and
     * userCar replaces it with the PayListActivity intent that it does start.
     */
    Intent intent;
    /**
     * The refund action: the title-bar view of DetialActivity when hosted there, otherwise a new
     * TextView that is not added to any layout here.
     */
    TextView right;
    /**
     * Built from the detail response: "status" is true only for order state 0, "msg" is the state
     * text from AppUtils, and "data" holds the quoted price and order number.
     */
    JSONObject payData;
    /**
     * Stays 0 until a detail response sets it. 0 means payment is pending, and 1 shows the phone
     * number and allows a refund.
     */
    int orderStatue;//订单状态
    String orderNo;
    /**
     * Taken from the server's "isrefund" value; only 1 makes the refund action visible and usable.
     */
    int isrefund;
    /**
     * Refund text from the detail response, shown as the message of the refund confirmation
     * dialog.
     */
    String refundexplain;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not resolved against the
        // container.
        View v = inflater.inflate(R.layout.f_search_detail2, null);
        // Binding must happen before initView and getData, because both touch the injected views.
        ButterKnife.bind(this, v);
        activity.setTitle("拼车订单详情");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // right is created here before the detail request whose success handler sets its
        // visibility.
        initView();
        getData();
    }

    private void initView() {
        // Only DetialActivity supplies a title-bar view; any other host gets a detached TextView.
        if (activity instanceof DetialActivity) {
            right = ((DetialActivity) activity).getRight();
        } else {
            right = new TextView(activity);
        }
        right.setText("退单");
        // Hidden until the detail response reports isrefund equal to 1.
        right.setVisibility(View.GONE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions are required. For example, an order in state 1 with isrefund 0,
                // or one in state 0 with isrefund 1, only gets the "不可退单" toast.
                if (orderStatue == 1 && isrefund == 1) {
                    new AlertDialog.Builder(activity)
                            .setTitle("温馨提示")
                            .setMessage(refundexplain)//提示内容
                            .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    orderRefund();
                                }
                            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                } else {
                    app.toast("不可退单");
                }
            }
        });
    }

    /**
     * 退单
     */
    private void orderRefund() {
        // Sends the same "oid" extra as the detail request, on top of the shared parameters from
        // app.getParams_2.
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("oid", activity.getIntent().getStringExtra("oid"));
        // The progress dialog shown here is dismissed in both the failure and the success
        // callback.
        activity.showDialog(getString(R.string.net_up));
        client.post("https://app.coach.example/api/carpooling_orderrefund.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                activity.dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.dialog.dismiss();
                JSONObject res = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(res, "data");
                // On success, posts an event tagged "paylist" so that subscribers to that tag are
                // notified, then closes the screen. On failure, it shows the server's "msg" taken
                // from "data".
                if (XString.getBoolean(res, "status")) {
                    app.toast("订单取消成功");
                    EventBus.getDefault().post(new MyEvent(""), "paylist");
                    activity.finish();
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("oid", activity.getIntent().getStringExtra("oid"));
        client.post(activity, "https://app.coach.example/api/carpooling_orderdetail.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // getString needs an attached fragment, so the progress dialog appears only while
                // the fragment is added.
                if (isAdded()) {
                    activity.showDialog(getString(R.string.net_down));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The dialog is dismissed even when detached; only the error toast is guarded by
                // isAdded.
                activity.dialog.dismiss();
                if (isAdded()) {
                    app.toast(getString(R.string.net_err));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.dialog.dismiss();
                final JSONObject res = XString.getJSONObject(responseString);
                Log.d("TAG","拼车单订单详情"+responseString);
                final JSONObject data = XString.getJSONObject(res, "data");
                // When status is false, only the message is shown. The order fields keep their
                // defaults, so orderStatue stays 0.
                if (XString.getBoolean(res, "status")) {
                    intent = new Intent();
                    intent.putExtra("data", data.toString());
                    // Image paths from the response are appended to a fixed host prefix. The car
                    // icon stands in while loading and on error, and CircleTransform crops the
                    // image to a circle.
                    Picasso.with(activity).load("http://app.coach.example/carApp" + XString.getStr(data, "carimg")).placeholder(R.mipmap.icon_car).
                            error(R.mipmap.icon_car).transform(new CircleTransform()).into(ivCar);
                    tvSeatTotal.setText(String.format("座位数 %s", XString.getStr(data, "seat")));
                    tvCarNo.setText(XString.getStr(data, "carnumber"));
                    refundexplain = XString.getStr(data, "refundexplain");
                    Picasso.with(activity).load("http://app.coach.example/carApp" + XString.getStr(data, "driimg")).placeholder(R.mipmap.icon_driver).
                            error(R.mipmap.icon_driver).transform(new CircleTransform()).into(ivDriver);
                    tvName.setText(XString.getStr(data, "nickname"));
                    tvCompany.setText(XString.getStr(data, "company"));
                    tvPhone.setText(XString.getStr(data, "phone"));
                    // These two values, read once here, decide whether the phone number is shown,
                    // whether the refund action is visible and what the bottom button says.
                    orderStatue = XString.getInt(data, "orderstate");
                    orderNo = XString.getStr(data, "orderno");
                    isrefund = XString.getInt(data, "isrefund");//0：不可退单  1：可退单
                    if (orderStatue == 1) {//显示联系方式
                        tvPhone.setVisibility(View.VISIBLE);
                    } else {
                        tvPhone.setVisibility(View.GONE);
                    }
                    if (isrefund == 1) {
                        right.setVisibility(View.VISIBLE);
                    } else {
                        right.setVisibility(View.GONE);
                    }
                    if (orderStatue == 0) {
                        btBuy.setText("去支付");
                    } else {
                        btBuy.setText("确认");
                    }
                    // Start time, departure date and duration are all formatted from longs by
                    // DataUtils.getSimpleFormatTime.
                    tvTime.setText(DataUtils.getSimpleFormatTime(XString.getLong(data, "addtime")));
                    tvOrderNo.setText(String.format("订单号：%s", XString.getStr(data, "orderno")));
                    tvDate.setText(DataUtils.getSimpleFormatTime(XString.getLong(data, "startdate")));
                    // A duration of 0 shows "未知" instead of a formatted time.
                    tvEndTime.setText(XString.getLong(data, "duration") != 0 ? DataUtils.getSimpleFormatTime(XString.getLong(data, "duration")) : "未知");
                    tvLong.setText(XString.getStr(data, "drivingrange"));
                    tvStart.setText(XString.getStr(data, "startaddress"));
                    tvEnd.setText(XString.getStr(data, "endaddress"));
                    tvPrice.setText(String.format("%s元/座", XString.getStr(data, "price")));
                    tvSeat.setText(String.format("%s座", XString.getStr(data, "seattotal")));
                    // subsidy is a fraction. For 0.5, 0.5 * 100 + "%" gives "50.0%", and the total
                    // then shows the discounted quoted_subsidy, the seat count and the original
                    // quoted price.
                    if (XString.getDouble(data, "subsidy") != 0) {
                        tvTotal.setText(String.format("总计：%s元/%s座（原价%s元，已优惠%s）", XString.getStr(data, "quoted_subsidy"), XString.getStr(data, "seattotal"),
                                XString.getStr(data, "quoted"), XString.getDouble(data, "subsidy") * 100 + "%"));
                    } else {
                        tvTotal.setText(String.format("总计：%s元/%s座", XString.getStr(data, "quoted"), XString.getStr(data, "seattotal")));
                    }
                    // Rebuilt on every successful response from the state and the price of that
                    // response.
                    payData = new JSONObject();
                    XString.put(payData, "status", orderStatue == 0);
                    XString.put(payData, "msg", AppUtils.getOrderPoolState(XString.getInt(data, "orderstate")));
                    JSONObject o = new JSONObject();
                    XString.put(o, "quoted", XString.getStr(data, "quoted"));
                    XString.put(o, "orderno", orderNo);
                    XString.put(payData, "data", o);
                    // The listener keeps the response's data object. Each tap sends its slat, slon
                    // and startaddress to BNDemoMainActivity.
                    tvGuide.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent guideintent=new Intent();
                            guideintent.putExtra("slat",XString.getStr(data, "slat"));
                            guideintent.putExtra("slon", XString.getStr(data, "slon"));
                            guideintent.putExtra("startaddress", XString.getStr(data, "startaddress"));
                            guideintent.setClass(getActivity(),BNDemoMainActivity.class);
                            startActivity(guideintent);
                        }
                    });
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }

    @OnClick(R.id.bt_buy)
    void userCar() {//使用该车
        // Before a detail response arrives, orderStatue is still 0, so this branch runs.
        if (orderStatue == 0) {
            AsyncHttpClient client = XHttp.getClient();
            RequestParams params = app.getParams_2();
            // pid and seattotal are read from the activity's intent extras, not from the fetched
            // order details.
            params.put("pid", activity.getIntent().getStringExtra("pid"));
            params.put("seattotal", activity.getIntent().getStringExtra("seattotal"));
            client.post(activity, "https://app.coach.example/api/carpooling_confirmcar.htm", params, new TextHttpResponseHandler() {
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
                public void onSuccess(int statusCode, Header[] headers, final String responseString) {
                    activity.dialog.dismiss();
                    final JSONObject res = XString.getJSONObject(responseString);
                    Log.d("TAG","拼车单订单详情数据"+responseString);
                    final JSONObject data = XString.getJSONObject(res, "data");
                    if (XString.getBoolean(res, "status")) {
                        // A nonzero subsidy first asks for confirmation in a dialog showing the
                        // discounted price, the original price and the percentage. With zero
                        // subsidy the user goes straight to payment after a toast.
                        if (XString.getDouble(data, "subsidy") != 0) {
                            View view = View.inflate(activity, R.layout.alertdialog_my_pay, null);//获取自定义的布局
                            TextView tv_cheap_price = (TextView) view.findViewById(R.id.tv_cheap_price);
                            TextView tv_cost = (TextView) view.findViewById(R.id.tv_cost);
                            TextView tv_mcheap_percent = (TextView) view.findViewById(R.id.tv_mcheap_percent);
                            tv_cheap_price.setText(XString.getStr(data, "quoted_subsidy") + "元");
                            tv_cost.setText(XString.getStr(data, "quoted") + "元");
                            // Html.fromHtml colours the percentage. For example, a subsidy of 0.5
                            // is shown as "50.0%".
                            tv_mcheap_percent.setText(Html.fromHtml(String.format("恭喜您获得<font color='#27cf00'>%s</font>票价补贴!<br>请在10分钟内完成支付<br>支付金额：", XString.getDouble(data, "subsidy") * 100 + "%")));
                            new android.app.AlertDialog.Builder(activity).setTitle("拼车单购票").setView(view)//把自定义的布局加载到dialog中
                                    .setNegativeButton("去支付", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // finishAllWithoutRoot is called before
                                            // PayListActivity starts. The whole raw response goes
                                            // along as "data", together with PAY_TICKET and the
                                            // order number from this response.
                                            app.finishAllWithoutRoot();
                                            intent = new Intent(activity, PayListActivity.class);
                                            intent.putExtra("data", responseString);
                                            intent.putExtra("paytype", PayListActivity.PAY_TICKET);
                                            intent.putExtra("orderno",XString.getStr(data,"orderno"));
                                            startActivity(intent);
                                        }
                                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();

                        } else {
                            app.toast("请在10分钟内去完成支付");
                            app.finishAllWithoutRoot();
                            intent = new Intent(activity, PayListActivity.class);
                            intent.putExtra("data", responseString);
                            intent.putExtra("paytype", PayListActivity.PAY_TICKET);
                            intent.putExtra("orderno", XString.getStr(data,"orderno"));
                            startActivity(intent);
                        }
                    } else {
                        app.toast(XString.getStr(data, "msg"));
                    }
                }
            });
        } else {
            // For any order state other than 0 the button just closes the activity.
            activity.finish();
        }
    }

    /**
     * Stores each location result in its own city, lat and lon fields and in the outer slat, slon
     * and endAddress fields.
     */
    public class MyLocationListener implements BDLocationListener {
        public String city;
        public String lat;
        public String lon;

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            //以下只列举部分获取经纬度相关（常用）的结果信息
            //更多结果信息获取说明，请参照类参考中BDLocation类中的说明
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                // GPS定位结果
                city = location.getCity();
                lat = String.valueOf(location.getLatitude());
                lon = String.valueOf(location.getLongitude());
                Log.d("TAG", "=========================================haha1" );
                // These assignments write the enclosing fragment's fields, not the listener's own.
                slat=String.valueOf(location.getLatitude());
                slon=String.valueOf(location.getLongitude());
                endAddress=String.valueOf(location.getAddress());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // 网络定位结果
                Log.d("TAG", "=========================================haha2" );
                city = location.getCity();
                lat = String.valueOf(location.getLatitude());
                lon = String.valueOf(location.getLongitude());
                slat=String.valueOf(location.getLatitude());
                slon=String.valueOf(location.getLongitude());
                endAddress=String.valueOf(location.getAddress());
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                // 离线定位结果
                Log.d("TAG", "=========================================haha3" );
                city = location.getCity();
                lat = String.valueOf(location.getLatitude());
                lon = String.valueOf(location.getLongitude());
                slat=String.valueOf(location.getLatitude());
                slon=String.valueOf(location.getLongitude());
                endAddress=String.valueOf(location.getAddress());
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                Log.d("TAG", "=========================================haha4" );
                slat=String.valueOf(location.getLatitude());
                slon=String.valueOf(location.getLongitude());
                endAddress=String.valueOf(location.getAddress());
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                Log.d("TAG", "=========================================haha5" );
                slat=String.valueOf(location.getLatitude());
                slon=String.valueOf(location.getLongitude());
                endAddress=String.valueOf(location.getAddress());
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                Log.d("TAG", "=========================================haha6" );
                slat=String.valueOf(location.getLatitude());
                slon=String.valueOf(location.getLongitude());
                endAddress=String.valueOf(location.getAddress());
            }

        }
    }

    /**
     * Must be assigned a LocationClient before initLocation runs, because initLocation calls
     * setLocOption on it.
     */
    LocationClient mLocationClient = null;
    /**
     * These stay empty strings until a location result is received; endAddress takes the address
     * from that same result.
     */
    String slat="";//起点纬度
    String slon="";//起点经度
    String endAddress="";//终点地址

    /**
     * Sets up a single high-accuracy fix (scan span 0) in bd09ll coordinates, with the address and
     * GPS turned on, and applies these options to mLocationClient.
     */
    private void initLocation(){

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setScanSpan(0);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        option.setIsNeedAddress(true);
        //可选，设置是否使用地址信息，默认不使用

        option.setOpenGps(true);
        //可选，默认false,设置是否使用gps

        option.setLocationNotify(true);
        //可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果

        option.setIgnoreKillProcess(false);
        //可选，默认false，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

        option.SetIgnoreCacheException(false);
        //可选，默认false，设置是否收集CRASH信息，默认收集

        mLocationClient.setLocOption(option);
    }
}
