/*
 * Shows the drivers who took a chartered trip order and lets the passenger review, refund or pay
 * for that order. Each resume and each swipe posts the order id, taken from the host activity's
 * intent, to the trip driver list endpoint, and a successful reply replaces the whole list that
 * the RecyclerView adapter reads. Rows show Review, Refund or checkbox controls only when the
 * row's own isevaluate, isrefund or ischoice flag is 1. The refund dialog posts a reason to the
 * refund endpoint. When the intent says the order is in its second payment stage, the footer
 * button opens PayListActivity to pay the balance.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.PayListActivity;
import com.pelroren.busjie.utils.AppUtils;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.SwipeRefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 接单司机
 */
public class CharteredDriverListTrip extends BaseFragment {
    /**
     * Views injected by ButterKnife in onCreateView, so they are null until that bind has run.
     */
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.topay)
    Button bt;
    @Bind(R.id.ll_cheap)
    LinearLayout llCheap;
    @Bind(R.id.tv_cheap)
    TextView tvCheap;

    /**
     * Built once in initView, reads list directly, and is told to redraw after each successful
     * load.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Rows exactly as returned by the server; each successful load clears it and fills it again,
     * so it never holds rows from two responses.
     */
    private LinkedList<JSONObject> list;// 数据
    /**
     * Sent as the "page" parameter. A pull refresh resets it to 0, and each successful load sets
     * it to the number of rows received.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Order id read from the activity intent on every load; the pay buttons send this same value
     * on to the payment screen.
     */
    String orid;
    /**
     * The host activity's own intent; the pay buttons reuse this object, so PayListActivity gets
     * every extra this screen got plus paytype and orid.
     */
    Intent intent;
    /**
     * Car ids of the rows whose checkbox is ticked, cleared on each successful load.
     */
    ArrayList<String> carids = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_recycler_chartered_trip, null);
        ButterKnife.bind(this, v);
        activity.setTitle("接单司机");
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * getData fills list and calls adapter, both made in initView; this is safe because
     * onViewCreated runs before onResume, so the screen reloads each time it becomes visible.
     */
    @Override
    public void onResume() {
        getData();
        super.onResume();
    }

    /**
     * Wires the refresh control and builds the adapter; it must run before the first getData.
     */
    private void initView() {
        page = 0;
        srl.setLoadNoFull(true);
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        srl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getData();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh starts again from page 0 and asks XDataUtils to delete the data
                // stored under the price-list URL key before reloading.
                page = 0;
                new XDataUtils(app).deleteData("https://app.coachhire.example/buslk/pricelist_carmany.htm", 0);
                getData();
            }
        });
        // A grid with one column, which lays out as a plain vertical list.
        rv.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());

        list = new LinkedList<>();
        rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {

            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                SimpleHolder holder = new SimpleHolder(activity.getLayoutInflater().inflate(R.layout.i_chartered_driverlist_trip, null));
                holder.setTag(R.id.iv, R.id.tv_name, R.id.tv_cage, R.id.tv_price, R.id.rb, R.id.checkbox, R.id.tv_phone, R.id.evaluate, R.id.drawback
                        , R.id.tv_cars_number, R.id.tv_state, R.id.ll_evaluate, R.id.tv_time, R.id.rb_from_driver, R.id.tv_evaluate);
                return holder;
            }

            @Override
            public void onBindViewHolder(final SimpleHolder holder, int position) {
                // Binding reads list by index, so list must not change between
                // notifyDataSetChanged calls.
                holder.setIndex(position);
                final JSONObject o = list.get(position);
                // The image path from "carimg" is appended to the server base; on failure the car
                // icon is shown instead, cropped to a circle.
                Picasso.with(activity).load("http://app.coachhire.example/carApp" + XString.getStr(o, "carimg")).placeholder(R.mipmap.icon_car).
                        error(R.mipmap.icon_car).transform(new CircleTransform()).into((ImageView) holder.getTag(R.id.iv));
                ((TextView) holder.getTag(R.id.tv_name)).setText("昵称：" + XString.getStr(o, "nickname"));
                ((TextView) holder.getTag(R.id.tv_cage)).setText("车龄：" + XString.getStr(o, "carage"));//车龄
                ((TextView) holder.getTag(R.id.tv_price)).setText("车费：" + XString.getStr(o, "priceone") + "元");//车费
                ((TextView) holder.getTag(R.id.tv_cars_number)).setText("车牌号：" + XString.getStr(o, "carnumber"));//车牌
                ((RatingBar) holder.getTag(R.id.rb)).setRating(XString.getInt(o, "score"));//评分
                ((TextView) holder.getTag(R.id.tv_phone)).setText(XString.getStr(o, "phone"));//电话
                //推送状态
                ((TextView) holder.getTag(R.id.tv_state)).setText(AppUtils.getPushState(XString.getInt(o, "pushstate")));
                ((TextView) holder.getTag(R.id.tv_state)).setTextColor(getResources().getColor(AppUtils.getPushStateColor(XString.getInt(o, "pushstate"))));
                // The passenger's review block, with its time, stars and text, shows only when
                // "pvaluate" is not empty; otherwise the whole block is hidden.
                if (!"".equals(XString.getStr(o, "pvaluate"))) {
                    ((LinearLayout) holder.getTag(R.id.ll_evaluate)).setVisibility(View.VISIBLE);
                    ((TextView) holder.getTag(R.id.tv_time)).setText(XString.getStr(o, "pvaluatetime"));
                    ((RatingBar) holder.getTag(R.id.rb_from_driver)).setRating(XString.getInt(o, "pstar"));
                    ((TextView) holder.getTag(R.id.tv_evaluate)).setText(XString.getStr(o, "pvaluate"));
                } else {
                    ((LinearLayout) holder.getTag(R.id.ll_evaluate)).setVisibility(View.GONE);
                }
                // The Review button appears only when isevaluate is 1 and opens the review screen
                // with the full row as a JSON string under "data".
                if (XString.getInt(o, "isevaluate") == 1) {
                    ((TextView) holder.getTag(R.id.evaluate)).setVisibility(View.VISIBLE);
                    ((TextView) holder.getTag(R.id.evaluate)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("data", o.toString());
                            activity.startFragment(BackActivity.class, ProiseFragmentChartered.class, intent);
                        }
                    });
                } else {
                    ((TextView) holder.getTag(R.id.evaluate)).setVisibility(View.GONE);
                }
                // The Refund button appears only when isrefund is 1 and passes this row's order
                // id, refund explanation and car id to cancel.
                if (XString.getInt(o, "isrefund") == 1) {
                    ((TextView) holder.getTag(R.id.drawback)).setVisibility(View.VISIBLE);
                    ((TextView) holder.getTag(R.id.drawback)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancel(XString.getStr(o, "orid"), XString.getStr(o, "refundexplain"), XString.getStr(o, "carid"));
                        }
                    });
                } else {
                    ((TextView) holder.getTag(R.id.drawback)).setVisibility(View.GONE);
                }
                // The checkbox appears only when ischoice is 1; ticking adds this row's carid to
                // carids and unticking removes one copy of it.
                if (XString.getInt(o, "ischoice") == 1) {
                    ((CheckBox) holder.getTag(R.id.checkbox)).setVisibility(View.VISIBLE);
                    ((CheckBox) holder.getTag(R.id.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                carids.add(XString.getStr(o, "carid"));
                            } else {
                                carids.remove(XString.getStr(o, "carid"));
                            }
                        }
                    });
                } else {
                    ((CheckBox) holder.getTag(R.id.checkbox)).setVisibility(View.GONE);
                }
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }

    /**
     * Builds the refund dialog by hand: the server's explanation goes above a reason field. The
     * Confirm button posts the refund and the other button only closes the dialog.
     */
    void cancel(String orid, String msg, String carid) {
        final AlertDialog d = new AlertDialog.Builder(activity).setTitle("提示").create();
        View v = View.inflate(activity, R.layout.d_select_cause_trip, null);
        // This local bt hides the field of the same name, so inside cancel bt is the dialog's
        // confirm button and not the pay button.
        final Button bt = (Button) v.findViewById(R.id.bt);
        final Button bt_1 = (Button) v.findViewById(R.id.bt_1);
        TextView tv = (TextView) v.findViewById(R.id.tv);
        // msg comes first, then the fixed prompt on a new line, e.g. "Order started\n若坚持取消行程…".
        tv.setText(String.format("%s\n若坚持取消行程，请输入原因(必填，20字内)", msg));
        final EditText et_cause = (EditText) v.findViewById(R.id.et_cause);
        // Rejects any edit that brings in a character outside letters, digits, CJK ideographs and
        // the listed punctuation; spaces are rejected too.
        et_cause.addTextChangedListener(new TextWatcher() {
            String old = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Before each change, the current text is stored as the last good value, but only
                // if it passes the pattern.
                if (s != null && s.toString().matches("[a-zA-Z0-9\\u4e00-\\u9fa5,.，。？！?!‘'“”]*")) {//限制输入语言为中文、英文、数字、英文字符
                    old = et_cause.getText().toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: old is "abc" and the user types "@", so "abc@" fails and the text goes
                // back to "abc" with the cursor at 3. The setText call fires the watcher again,
                // but "abc@" fails the before-check, so old stays "abc". If there was no good
                // value yet, the field is cleared.
                if (s != null && !s.toString().matches("[a-zA-Z0-9\\u4e00-\\u9fa5,.，。？！?!‘'“”]*")) {
                    if (!TextUtils.isEmpty(old)) {
                        et_cause.setText(old);
                        et_cause.setSelection(old.length());
                    } else {
                        et_cause.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A reason made only of whitespace counts as empty; no request is sent and the
                // dialog stays open.
                if (et_cause.getText().toString().trim().isEmpty()) {
                    app.toast("理由不能为空");
                    return;
                }

                AsyncHttpClient client = XHttp.getClient();
                RequestParams params = app.getParams_2();
                params.put("orid", orid);
                params.put("carid", carid);
                params.put("refundreason", et_cause.getText().toString().trim());
                // The dialog closes before the request goes out, so on failure the user must tap
                // Refund again to retry.
                d.dismiss();
                activity.showDialog(getString(R.string.net_up));
                client.post("https://app.coachhire.example/buslk/orderrefund_carmany.htm", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        app.toast(getString(R.string.net_err));
                        activity.dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        activity.dialog.dismiss();
                        LogUtils.d(responseString);
                        JSONObject res = XString.getJSONObject(responseString);
                        JSONObject data = XString.getJSONObject(res, "data");
                        // On success a "paylist" event is posted so listeners can reload, then
                        // every activity except the root is closed.
                        if (XString.getBoolean(res, "status")) {
                            app.toast("行程取消成功，请去我的钱包查看");
                            EventBus.getDefault().post(new MyEvent(""), "paylist");
                            app.finishAllWithoutRoot();
                        } else {
                            // Failure text is read from the "msg" inside "data", not from the
                            // top-level "msg" that getData reads.
                            app.toast(XString.getStr(data, "msg"));
                        }
                    }
                });
            }
        });
        bt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.setView(v);
        d.show();
    }

    /**
     * Loads the driver list for the intent's order id with the current page and size of 10.
     * Success replaces the list and sets up the pay button; failure only stops the spinners and
     * closes the loading dialog.
     */
    private void
    getData() {


        final AsyncHttpClient client = XHttp.getClient();
        // The intent is read again on each load, so orid always matches the intent the activity
        // holds now.
        intent = getActivity().getIntent();
        orid = getActivity().getIntent().getStringExtra("orid");

        final RequestParams params = app.getParams_2();
        params.put("orid", orid);
        LogUtils.d(orid);
        params.put("page", page);
        params.put("pagesize", pageSize);
        client.post("https://app.coachhire.example/buslk/charteredbus_tripdriverlst.htm", params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        activity.showDialog(getString(R.string.net_down));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        srl.setRefreshing(false);
                        srl.setLoading(false);
                        activity.dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        LogUtils.d(responseString);
                        Log.d("TAG", "查询接单司机列表行程详情" + responseString);
                        srl.setRefreshing(false);
                        srl.setLoading(false);
                        activity.dialog.dismiss();
                        // Any ticks from the last load are dropped because the rows are replaced.
                        carids.clear();
                        JSONObject result = XString.getJSONObject(responseString);
                        if (XString.getBoolean(result, "status")) {
                            JSONArray data = XString.getJSONArray(result, "data");
                            int size = data.length();
                            // The list is cleared, not appended to, so a load-more shows only the
                            // newest response, e.g. 10 rows give page = 10 and a list of 10.
                            list.clear();
                            for (int i = 0; i < size; i++) {
                                list.add(XString.getJSONObject(data, i));
                            }
                            adapter.notifyDataSetChanged();
                            page = list.size();

                            // The pay button is set up only when isTwoPay is true; otherwise it
                            // keeps its layout state.
                            if (intent.getBooleanExtra("isTwoPay", false)) {
                                // With a nonzero subsidy, the discount banner is shown and the
                                // button shows the subsidised balance "twopaymoney_subsidy". With
                                // a zero or missing subsidy, the plain "twopaymoney" is shown and
                                // the button goes straight to payment.
                                if (intent.getDoubleExtra("subsidy", 0) != 0.0) {
                                    llCheap.setVisibility(View.VISIBLE);
                                    tvCheap.setText(Html.fromHtml(String.format("支付定金与尾款时可随机获得<font color='#27cf00'>%s</font>车费补贴，本活动不可与其他优惠卡券同时享用", "10%-20%")));
                                    bt.setText("去支付尾款" + intent.getStringExtra("twopaymoney_subsidy") + "元");
                                    bt.setVisibility(View.VISIBLE);
                                    bt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            View view = View.inflate(activity, R.layout.alertdialog_my_pay, null);
                                            TextView tv_cheap_price = (TextView) view.findViewById(R.id.tv_cheap_price);
                                            TextView tv_cost = (TextView) view.findViewById(R.id.tv_cost);
                                            TextView tv_mcheap_percent = (TextView) view.findViewById(R.id.tv_mcheap_percent);
                                            tv_cheap_price.setText(getActivity().getIntent().getStringExtra("twopaymoney_subsidy") + "元");
                                            tv_cost.setText(getActivity().getIntent().getStringExtra("twopaymoney") + "元");
                                            // The percentage is the subsidy double times 100 with
                                            // "%" added, e.g. 0.15 gives "15.0%".
                                            tv_mcheap_percent.setText(Html.fromHtml(String.format("恭喜您获得<font color='#27cf00'>%s</font>尾款补贴!<br>请在10分钟内完成支付<br>支付尾款：", getActivity().getIntent().getDoubleExtra("subsidy", 0) * 100 + "%")));
                                            // Payment starts from the negative button, labelled
                                            // "去支付". The positive button, labelled "取消", only
                                            // closes the dialog.
                                            new AlertDialog.Builder(activity).setTitle("尾款支付").setView(view).setNegativeButton("去支付", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // paytype PAY_BALANCE and the order id are written
                                                    // into the reused activity intent before it is
                                                    // retargeted at PayListActivity.
                                                    intent.putExtra("paytype", PayListActivity.PAY_BALANCE);
                                                    intent.putExtra("orid", orid);
                                                    intent.setClass(activity, PayListActivity.class);
                                                    activity.startActivity(intent);
                                                }
                                            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            }).create().show();
                                        }
                                    });
                                } else {
                                    bt.setText("去支付尾款" + intent.getStringExtra("twopaymoney") + "元");
                                    bt.setVisibility(View.VISIBLE);
                                    bt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            intent.putExtra("paytype", PayListActivity.PAY_BALANCE);
                                            intent.putExtra("orid", orid);
                                            intent.setClass(activity, PayListActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    });
                                }
                            }

                        } else {
                            activity.app.toast(XString.getStr(result, "msg"));
                        }
                    }
                });
    }


}
