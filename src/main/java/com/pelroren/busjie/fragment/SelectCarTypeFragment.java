/*
 * Loads the car types for the order type, lets the user set a count for each, and submits the
 * form's params with the chosen cars. carlist is shared by all steps. getData fills it from the
 * server with every count at 0, the row buttons change counts, and changed recomputes the totals
 * line and redraws the list. push builds "cartypes" from rows with a count above zero and posts to
 * the URL getUrl picks from ordertype.
 */
package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelroren.busjie.R;
import com.pelroren.busjie.coanstant.Net;
import com.pelroren.busjie.modle.CarSelect;
import com.pelroren.busjie.utils.AppUtils;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 选择车型和数量后下单：订单表单把填好的参数放在 "params"（RequestParams）里，订单类型放在 "ordertype"
 * （1 接送飞机、3 接送火车、9 旅游包车、13 预约巴士）。车型来自 t_ORDER_cartypeLst，选中的车型以
 * "cartypes"（CarSelect.tocararray() 组成的数组）加到参数中，按订单类型提交。
 */
public class SelectCarTypeFragment extends BaseFragment {
    RecyclerView rv;
    TextView tvTotal;
    Button btPush;
    /**
     * The form's RequestParams, taken from the intent. push writes "cartypes" into this object, so
     * a repeated submit sets that key again.
     */
    RequestParams params;
    String ordertype;
    /**
     * Final, so the adapter and callbacks always share one list object; getData clears and refills
     * it instead of replacing it.
     */
    final List<CarSelect> carlist = new LinkedList<>();
    RecyclerView.Adapter<SimpleHolder> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_select_car_type, container, false);
        rv = (RecyclerView) v.findViewById(R.id.rv);
        tvTotal = (TextView) v.findViewById(R.id.tv_total);
        btPush = (Button) v.findViewById(R.id.bt_push);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setTitle("选择车型");
        params = (RequestParams) activity.getIntent().getSerializableExtra("params");
        ordertype = activity.getIntent().getStringExtra("ordertype");
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {
            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final SimpleHolder sh = new SimpleHolder(LayoutInflater.from(activity).inflate(R.layout.i_select_car_type, parent, false));
                sh.setTag(R.id.iv, R.id.tv, R.id.tv_seat, R.id.tv_number, R.id.bt_reduce, R.id.bt_add);
                sh.getTag(R.id.bt_reduce).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row index is read at click time from the holder, set in
                        // onBindViewHolder, so a recycled holder changes the row it shows now.
                        CarSelect car = carlist.get(sh.getIndex());
                        // Counts never drop below 0; a tap at 0 does nothing.
                        if (car.getCount() > 0) {
                            car.setCount(car.getCount() - 1);
                            changed();
                        }
                    }
                });
                sh.getTag(R.id.bt_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CarSelect car = carlist.get(sh.getIndex());
                        // Each type is capped at 10; a tap at 10 shows a toast and the count stays
                        // 10.
                        if (car.getCount() < 10) {
                            car.setCount(car.getCount() + 1);
                            changed();
                        } else {
                            app.toast("每种车型最多10辆");
                        }
                    }
                });
                return sh;
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, int position) {
                holder.setIndex(position);
                CarSelect car = carlist.get(position);
                holder.getImageView(R.id.iv).setImageResource(AppUtils.getCarSelecticon(car.getId()));
                holder.getTextView(R.id.tv).setText(car.getName());
                // A seat value of 7 shows as "7座".
                holder.getTextView(R.id.tv_seat).setText(String.format("%d座", car.getSeat()));
                holder.getTextView(R.id.tv_number).setText(String.valueOf(car.getCount()));
            }

            @Override
            public int getItemCount() {
                return carlist.size();
            }
        });
        btPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                push();
            }
        });
        // Runs before the data arrives so the totals line reads "共0辆车，0个座位" at first.
        changed();
        getData();
    }

    void changed() {
        int cars = 0;
        int seats = 0;
        for (CarSelect car : carlist) {
            cars += car.getCount();
            // For example, 2 cars of 7 seats plus 1 of 45 gives 3 cars and 59 seats.
            seats += car.getCount() * car.getSeat();
        }
        tvTotal.setText(String.format("共%d辆车，%d个座位", cars, seats));
        // The whole list is redrawn because the tapped count and the totals change together.
        adapter.notifyDataSetChanged();
    }

    private void getData() {
        RequestParams p = app.getParams_2();
        p.put("ordertype", ordertype);
        // The dialog is shown before posting because this handler has no onStart; both callbacks
        // dismiss it.
        activity.showDialog(getString(R.string.net_down));
        XHttp.getClient().post(Net.T_RODER_CARTYPELST, p, new TextHttpResponseHandler() {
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
                if (!XString.getBoolean(res, "status")) {
                    app.toast(XString.getStr(data, "msg"));
                    return;
                }
                // The list is cleared only when status is true; a failed request keeps the earlier
                // rows.
                carlist.clear();
                for (JSONObject o : XString.getList(data, "cartypes")) {
                    // New rows start with a count of 0, so nothing is selected until the user taps
                    // add.
                    carlist.add(new CarSelect(XString.getInt(o, "id"), XString.getStr(o, "caritypeimg"),
                            XString.getStr(o, "carname"), XString.getInt(o, "seat"), 0, XString.getStr(o, "cartype")));
                }
                changed();
            }
        });
    }

    /**
     * 订单类型对应的下单接口。
     */
    private String getUrl() {
        // null is mapped to "" because switching on a null String throws NullPointerException. "9"
        // and any unknown type use TRAVEL_PLACEANORDER.
        switch (ordertype == null ? "" : ordertype) {
            case "1":
                return Net.PLANE_PLACEANORDER;
            case "3":
                return Net.TRIAN_PLACEANORDER;
            case "13":
                return Net.RESERVE_MANY_CAR_PLACEANORDER;
            default:
                return Net.TRAVEL_PLACEANORDER;
        }
    }

    void push() {
        StringBuilder cararray = new StringBuilder();
        for (CarSelect car : carlist) {
            if (car.getCount() > 0) {
                // A comma goes only between entries, so two chosen types give "A,B", which is
                // later wrapped as "[A,B]".
                cararray.append(cararray.length() == 0 ? "" : ",").append(car.tocararray());
            }
        }
        // With no car selected nothing is sent and the params are left unchanged.
        if (cararray.length() == 0) {
            app.toast("请选择车型");
            return;
        }
        params.put("cartypes", "[" + cararray + "]");
        XHttp.getClient().post(getUrl(), params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The button is disabled during the request to block duplicate submits, and both
                // callbacks enable it again.
                btPush.setEnabled(false);
                activity.showDialog(getString(R.string.net_up));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                btPush.setEnabled(true);
                activity.dialog.dismiss();
                app.toast("提交失败，请检查网络后，再提交");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                btPush.setEnabled(true);
                activity.dialog.dismiss();
                JSONObject result = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(result, "data");
                if (XString.getBoolean(result, "status")) {
                    int count = XString.getInt(data, "pushcount");
                    // pushcount is the number of drivers the order went to. When it is 0 the
                    // screen stays open so the user can try again.
                    app.toast(count == 0 ? "没有合适的司机，请稍后再试！" : "推送给" + count + "个司机，请等待司机报价");
                    // The "main" event is posted on every successful submit, even when no driver
                    // got the order.
                    EventBus.getDefault().post(new MyEvent(""), "main");
                    if (count != 0) {
                        // Only when at least one driver got the order does it call
                        // app.finishAllWithoutRoot.
                        app.finishAllWithoutRoot();
                    }
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }
}
