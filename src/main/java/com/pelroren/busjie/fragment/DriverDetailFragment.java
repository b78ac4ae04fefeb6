/*
 * Shows the details of one vehicle and its driver for an order and lets the user confirm hiring
 * it. When the view is created, the fragment requests the car details for the orid and prid
 * carried by the hosting activity's intent. It saves the driver's name, phone and plate in shared
 * preferences, fills the bound views and builds a horizontal strip of car photos whose items open
 * ScanPhotosActivity. The confirm button sends the same pair to a second endpoint; on success it
 * either shows a deposit dialog, when the earlier detail response had a nonzero subsidy, or goes
 * straight to PayListActivity and finishes the activity. The detail response is kept in data and
 * read again by the confirm step, so that step depends on the detail request having succeeded
 * first.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.PayListActivity;
import com.pelroren.busjie.activity.ScanPhotosActivity;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SH;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DriverDetailFragment extends BaseFragment {
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.tv_1)
    TextView tv1;
    @Bind(R.id.tv_2)
    TextView tv2;
    @Bind(R.id.tv_3)
    TextView tv3;
    @Bind(R.id.tv_4)
    TextView tv4;
    @Bind(R.id.tv_5)
    TextView tv5;
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.iv_1)
    ImageView iv1;
    @Bind(R.id.rb)
    RatingBar rb;
    @Bind(R.id.tv_1_0)
    TextView tv_10;
    @Bind(R.id.tv_1_1)
    TextView tv_11;
    @Bind(R.id.tv_1_2)
    TextView tv_12;
    @Bind(R.id.tv_1_3)
    TextView tv_13;
    @Bind(R.id.tv_1_4)
    TextView tv_14;
    @Bind(R.id.tv_1_5)
    TextView tv_15;
    @Bind(R.id.ll_cheap)
    LinearLayout llCheap;
    @Bind(R.id.tv_cheap)
    TextView tvCheap;
    @Bind(R.id.rv)
    RecyclerView rv;
    String total;
    ArrayList<String> plist;
    Intent intent;
    /**
     * Full photo URLs built from the four car image paths; only those ending in jpg enter plist.
     */
    String car1, car2, car3, car4;
    private String name, phone, number;
    RecyclerView.Adapter adapterImg;
    ImageView iv_photo_item;
    JSONObject data;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout parameters are not applied.
        // ButterKnife then binds every annotated field from this view, so the fields are usable
        // only after the bind call.
        View v = inflater.inflate(R.layout.f_driver_detail_ensure_bus, null);
        ButterKnife.bind(this, v);
        activity.setTitle("确认用车");

        // Passing the range as an argument keeps its percent signs out of the format string, where
        // they would be read as conversions; Html.fromHtml then renders the range in green.
        tvCheap.setText(Html.fromHtml(String.format("确认用车后可随机获得<font color='#27cf00'>%s</font>车费补贴，本活动不可与其他优惠卡卷同时享用", "10%-20%")));
        // Kept so useCar can forward the time extra of the intent that opened this screen.
        bIntent = activity.getIntent();
        return v;
    }

    private Intent bIntent;//上个画面传过来的 Intent

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before getData, so the fixed selections are in place before the response
        // sets the two server-driven ones.
        initView();
        getData();
    }

    private void initView() {
        // These four labels are always shown selected; tv_12 and tv_13 are instead selected from
        // the isjobcard and isdrivinglicense flags in the response.
        tv_10.setSelected(true);
        tv_15.setSelected(true);
        tv_14.setSelected(true);
        tv_11.setSelected(true);
    }

    private void getData() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        // The order and price ids come from the hosting activity's intent; useCar sends the same
        // pair and forwards it to PayListActivity.
        params.put("orid", activity.getIntent().getStringExtra("orid"));
        params.put("prid", activity.getIntent().getStringExtra("prid"));
        client.get(activity, "https://app.carhire.example/buslk/cardetail.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog shown here is dismissed in both onFailure and onSuccess.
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
                Log.d("TAG", "车辆详情信息包含优惠价：" + responseString);
                JSONObject res = XString.getJSONObject(responseString);
                data = XString.getJSONObject(res, "data");
                name = XString.getStr(data, "nickname");
                phone = XString.getStr(data, "phone");
                number = XString.getStr(data, "carnumber");
                //司机姓名、电话、车牌存到本地
                SharedPreferences sp = activity.getSharedPreferences("wenzi", Context.MODE_PRIVATE);
                //获取编辑器
                SharedPreferences.Editor et = sp.edit();
                // These values are saved before status is checked, so they are written for every
                // successful HTTP reply, whatever its status; commit writes synchronously.
                et.putString("name", name);
                et.putString("phone", phone);
                et.putString("number", number);
                et.commit();//提交
                if (XString.getBoolean(res, "status")) {
                    // A nonzero subsidy, for example 0.25, shows the subsidy banner. useCar
                    // repeats this test to choose between the deposit dialog and going straight to
                    // payment.
                    if (XString.getDouble(data, "subsidy") != 0) {
                        llCheap.setVisibility(View.VISIBLE);
                    } else {
                        llCheap.setVisibility(View.GONE);
                    }
                    tv.setText("车牌：" + XString.getStr(data, "carnumber"));
                    tv1.setText("座位：" + XString.getStr(data, "seat"));
                    tv2.setText("车龄：" + XString.getStr(data, "carage"));
                    // The quote is formatted to two decimals, so 1200 shows as 1200.00.
                    tv3.setText(String.format("报价：%.2f元", XString.getDouble(data, "quoted")));
                    tv4.setText("司机：" + XString.getStr(data, "nickname"));
                    tv5.setText("驾龄：" + XString.getStr(data, "driving"));
                    // The score is read as an int, so the rating bar gets whole values only.
                    rb.setRating(XString.getInt(data, "score"));
                    tv_12.setSelected(XString.getInt(data, "isjobcard") == 1);
                    tv_13.setSelected(XString.getInt(data, "isdrivinglicense") == 1);
                    // The image path from the response is appended to a fixed base URL. The
                    // placeholder shows during loading, and the same icon replaces a failed load.
                    Picasso.with(activity).load("https://app.carhire.example/carApp" + XString.getStr(data, "carimg")).placeholder(R.mipmap.icon_car).error(R.mipmap.icon_car).transform(new CircleTransform()).into(iv);
                    Picasso.with(activity).load("https://app.carhire.example/carApp" + XString.getStr(data, "driverimg")).placeholder(R.mipmap.icon_driver).error(R.mipmap.icon_driver).transform(new CircleTransform()).into(iv1);

                    total = XString.getStr(data, "total");

                    // This intent is built once per response and reused by each photo tap, which
                    // adds plist and the tapped position before starting it.
                    intent = new Intent(getActivity(), ScanPhotosActivity.class);
                    intent.putExtra("total", total);
                    car1 = "https://app.carhire.example/carApp" + XString.getStr(data, "carimg");
                    car2 = "https://app.carhire.example/carApp" + XString.getStr(data, "carimgtwo");
                    car3 = "https://app.carhire.example/carApp" + XString.getStr(data, "carimgthree");
                    car4 = "https://app.carhire.example/carApp" + XString.getStr(data, "carimgfour");
                    plist = new ArrayList<>();
                    // Only URLs whose last three characters are jpg are kept, in the order car1 to
                    // car4. An empty path leaves just the base prefix, which does not end in jpg,
                    // and a png or upper-case JPG is dropped too. With only carimg and carimgthree
                    // ending in jpg, plist holds two URLs at indexes 0 and 1.
                    if (car1.substring(car1.length() - 3).equals("jpg")) {
                        plist.add(car1);
                    }
                    if (car2.substring(car2.length() - 3).equals("jpg")) {
                        plist.add(car2);
                    }
                    if (car3.substring(car3.length() - 3).equals("jpg")) {
                        plist.add(car3);
                    }
                    if (car4.substring(car4.length() - 3).equals("jpg")) {
                        plist.add(car4);
                    }
                    intent.putStringArrayListExtra("plist", plist);
                    // With no usable photo, the strip keeps whatever visibility the layout gives
                    // it and no adapter is set.
                    if (plist.size() > 0) {
                        rv.setVisibility(View.VISIBLE);
                        setPhotos(plist);
                    }
                } else {
                    // On a false status, the message is read from the data object, not from the
                    // top level of the reply.
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }

    @OnClick(R.id.bt)
    void userCar() {
        useCar();
    }

    /**
     * 点击确认用车后的 接口
     */
    public void useCar() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("orid", activity.getIntent().getStringExtra("orid"));
        params.put("prid", activity.getIntent().getStringExtra("prid"));
        client.get("https://app.carhire.example/buslk/passpricechoose.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                activity.showDialog(getString(R.string.net_up));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                activity.dialog.dismiss();
                // getString needs the fragment to be attached, so the error toast is only shown
                // while it still is.
                if (isAdded())
                    app.toast(getString(R.string.net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.dialog.dismiss();
                JSONObject res = XString.getJSONObject(responseString);
                Log.d("TAG", "点击确认用车后的数据" + responseString);
                // This response's data is only used for the error message; the deposit figures
                // below come from the earlier detail data.
                JSONObject datacar = XString.getJSONObject(res, "data");
                if (XString.getBoolean(res, "status")) {
                    if (XString.getDouble(data, "subsidy") != 0) {
                        //有补贴
                        View view = View.inflate(activity, R.layout.alertdialog_my_pay, null);
                        TextView tv_cheap_price = (TextView) view.findViewById(R.id.tv_cheap_price);
                        TextView tv_cost = (TextView) view.findViewById(R.id.tv_cost);
                        TextView tv_mcheap_percent = (TextView) view.findViewById(R.id.tv_mcheap_percent);
                        tv_cheap_price.setText(XString.getStr(data, "onepaymoney_subsidy") + "元");
                        tv_cost.setText(XString.getStr(data, "onepaymoney") + "元");
                        // The subsidy fraction is multiplied by 100 and joined to a percent sign,
                        // so 0.25 shows as 25.0%.
                        tv_mcheap_percent.setText(Html.fromHtml(String.format("恭喜您获得<font color='#27cf00'>%s</font>定金补贴!<br>请在10分钟内完成支付<br>支付定金：", XString.getDouble(data, "subsidy") * 100 + "%")));
                        // The negative button carries the pay label and opens the payment screen.
                        // The positive button carries the cancel label and only closes the dialog,
                        // leaving this screen open.
                        new AlertDialog.Builder(activity).setTitle("定金支付").setView(view).setNegativeButton("去支付", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(activity, PayListActivity.class);
                                intent.putExtra("orid", activity.getIntent().getStringExtra("orid"));
                                intent.putExtra("prid", activity.getIntent().getStringExtra("prid"));
                                // time comes from bIntent, the intent captured in onCreateView,
                                // alongside the order ids and the driver details from the detail
                                // response.
                                intent.putExtra("time", bIntent.getStringExtra("time"));
                                intent.putExtra("name", name);
                                intent.putExtra("phone", phone);
                                intent.putExtra("number", number);
                                intent.putExtra("paytype", PayListActivity.PAY_DEPOSIT);
                                startActivity(intent);
                                // Finishing the activity removes this screen, so going back from
                                // payment does not return to the confirm step.
                                activity.finish();
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
                    } else {
                        //没有补贴
                        Intent intent = new Intent(activity, PayListActivity.class);
                        intent.putExtra("orid", activity.getIntent().getStringExtra("orid"));
                        intent.putExtra("prid", activity.getIntent().getStringExtra("prid"));
                        intent.putExtra("paytype", PayListActivity.PAY_DEPOSIT);
                        intent.putExtra("time", bIntent.getStringExtra("time"));
                        intent.putExtra("name", name);
                        intent.putExtra("phone", phone);
                        intent.putExtra("number", number);
                        startActivity(intent);
                        activity.finish();
                    }
                } else {
                    app.toast(XString.getStr(datacar, "msg"));
                }
            }
        });

    }

    /**
     * Shows the photo URLs in a horizontal list. The list passed in is the same plist the tap
     * handler forwards, so positions match between the strip and ScanPhotosActivity.
     */
    private void setPhotos(final List<String> list) {
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapterImg = new RecyclerView.Adapter<SH>() {
            @Override
            public SH onCreateViewHolder(ViewGroup parent, int viewType) {
                // The listener is attached once per holder and reads the holder's index at tap
                // time, so a recycled holder reports the position it was last bound to.
                final SH sh = new SH(LayoutInflater.from(getActivity()).inflate(R.layout.i_order_photowall, parent, false));
                sh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent.setClass(getActivity(), ScanPhotosActivity.class);
                        intent.putStringArrayListExtra("plist", plist);
                        intent.putExtra("currentposition", String.valueOf(sh.getIndex()));
                        startActivity(intent);
                    }
                });
                return sh;
            }

            @Override
            public void onBindViewHolder(SH holder, int position) {
                // Recording the position here is what keeps the click listener's getIndex current
                // after recycling.
                holder.setIndex(position);
                BitmapUtils bUtils = new BitmapUtils(getActivity());
                bUtils.display(holder.getView(R.id.iv_photowall), list.get(position));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }
}
