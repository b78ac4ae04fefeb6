/*
 * Shows the user's saved delivery addresses in a list, lets the user choose which one is the
 * default, and passes that choice back to the screen that opened it. getData loads the rows from
 * the server into list, finds the row whose isremits is 1, and from it sets eid, rebuilds the
 * updatefapiaoaddress event and enables or disables the button. The edit, delete and checkbox
 * actions on each row either open an editor or send a request; the delete and set-default requests
 * reload the list through getData when they succeed. EventBus delivers two events: an
 * "addressList" event that triggers a reload, and a "checkPass" event that verifies a password and
 * then sends an exchange request carrying cid and eid. The bottom button posts the current event
 * under the tag "updateFapiaoAddress" and closes the host activity.
 */
package com.pelroren.busjie.fragment;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.other.MD5;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FapiaoAddressListFragment extends BaseFragment {
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.bt)
    Button bt;
    /**
     * Rows as returned by the server. getData replaces the contents in place, and the adapter
     * reads rows by position, so this object must not be swapped for another list.
     */
    List<JSONObject> list = new LinkedList<>();
    /**
     * A single Intent is reused for every edit, so its "address" extra is overwritten on each tap.
     */
    Intent intent = new Intent();
    RecyclerView.Adapter adapter;

    /**
     * eid of the default row (isremits == 1). getData resets it to null before scanning, and both
     * getData and onBindViewHolder set it. The exchange request sends it as is, even when it is
     * null.
     */
    String eid;
    String cid;
    /**
     * Payload for the bottom button. It holds name, phone, address and eid of the default row.
     * getData replaces it with a fresh empty event before each scan, so a default row that was
     * removed does not leave its fields behind.
     */
    MyEvent updatefapiaoaddress=new MyEvent("");
@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    rv.setLayoutManager(new LinearLayoutManager(activity));
    rv.setItemAnimator(new DefaultItemAnimator());
    rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {

        @Override
        public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row listeners are attached once per holder. They read sh.getIndex() when they
            // fire, so the index written in onBindViewHolder decides which row they act on.
            final SimpleHolder sh = new SimpleHolder(activity.getLayoutInflater().inflate(R.layout.i_address_list, parent, false));
            sh.setTag(R.id.tv, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.cb);
            sh.getTextView(R.id.tv_3).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toEditAddress(sh);
                }
            });
            sh.getTextView(R.id.tv_4).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toDeleteAddress(sh);
                }
            });
            ((CheckBox) sh.getTag(R.id.cb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a change to checked triggers the set-default request. Unchecking does
                    // nothing here.
                    if (isChecked) {
                        toChageAddress(sh);
                    }
                }
            });
            return sh;
        }

        @Override
        public void onBindViewHolder(final SimpleHolder holder, int position) {
            // The index must be set before the checkbox state below. setChecked on a reused holder
            // can fire the listener, and the listener uses this index to find the row.
            holder.setIndex(position);
            JSONObject o = list.get(position);
            holder.getTextView(R.id.tv).setText(XString.getStr(o, "name"));
            holder.getTextView(R.id.tv_1).setText(XString.getStr(o, "phone"));
            holder.getTextView(R.id.tv_2).setText(XString.getStr(o, "address"));
            ((CheckBox) holder.getTag(R.id.cb)).setChecked(XString.getInt(o, "isremits") == 1 ? true : false);
            // Binding the default row also refreshes the event fields and eid. These are the same
            // values getData already stored.
            if (XString.getInt(o, "isremits")==1){
                updatefapiaoaddress.putExtra("name", XString.getStr(o, "name"));
                updatefapiaoaddress.putExtra("phone", XString.getStr(o, "phone"));
                updatefapiaoaddress.putExtra("address", XString.getStr(o, "address"));
                updatefapiaoaddress.putExtra("eid", XString.getStr(o, "eid"));

            }
            // The default row's checkbox is disabled so that a tap cannot uncheck it. Every other
            // row stays enabled so that checking it can make that row the default.
            if (XString.getInt(o, "isremits")==1){
                ((CheckBox) holder.getTag(R.id.cb)).setEnabled(false);
            } else {
                ((CheckBox) holder.getTag(R.id.cb)).setEnabled(true);
            }
            if (XString.getInt(o, "isremits")==1){
                eid=XString.getStr(o, "eid");
            }


        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        private void toEditAddress(SimpleHolder sh) {

            // The editor receives the whole row serialized as a JSON string.
            intent.putExtra("address", list.get(sh.getIndex()).toString());
            activity.startFragment(BackActivity.class, AddAddressFragment.class, intent);

        }

        // The delete request is sent only from the negative button's handler. The positive button
        // only closes the dialog.
        private void toDeleteAddress(final SimpleHolder sh) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setMessage("是否删除地址？")
                    .setTitle("提示")
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The row is looked up when the user confirms, using the holder's
                            // index at that moment.
                            final JSONObject o = list.get(sh.getIndex());
                            //链接网络
                            AsyncHttpClient client = XHttp.getClient();
                            RequestParams params = app.getParams_2();
                            params.put("eid", XString.getStr(o, "eid"));
                            client.post("https://app.coachline.example/buslk/delexpressinformation.htm", params, new TextHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    activity.showDialog(getString(R.string.net_up));
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    activity.dialog.dismiss();
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    activity.dialog.dismiss();
                                    JSONObject res = XString.getJSONObject(responseString);
                                    JSONObject data = XString.getJSONObject(res, "data");
                                    // On success the whole list is reloaded instead of removing
                                    // the row locally, so eid, the event and the button state are
                                    // recomputed as well. On failure the server's msg from data is
                                    // shown.
                                    if (XString.getBoolean(res, "status")) {
                                        getData();
                                    } else {
                                        app.toast(XString.getStr(data, "msg"));
                                    }
                                }
                            });
                        }
                    }).create();
            alertDialog.show();
        }

        // Only a non-default row sends the set-default request, followed by a reload. A checked
        // change on the default row re-checks its box.
        private void toChageAddress(final SimpleHolder sh) {
            final JSONObject o = list.get(sh.getIndex());
            if (XString.getInt(o, "isremits") == 0) {
                //链接网络
                AsyncHttpClient client = XHttp.getClient();
                RequestParams params = app.getParams_2();
                params.put("eid", XString.getStr(o, "eid"));
                client.post("https://app.coachline.example/buslk/defaultexpressinformation.htm", params, new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        activity.showDialog(getString(R.string.net_up));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        activity.dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        activity.dialog.dismiss();
                        JSONObject res = XString.getJSONObject(responseString);
                        JSONObject data = XString.getJSONObject(res, "data");
                        Log.e("HPY", "选择发票地址数据"+responseString);
                        if (XString.getBoolean(res, "status")) {
                            getData();
                        } else {
                            app.toast(XString.getStr(data, "msg"));
                        }
                    }
                });
            } else {
                ((CheckBox) sh.getTag(R.id.cb)).setChecked(true);
            }
        }
    });
    // The button stays disabled until getData finds a default row.
    bt.setEnabled(false);//默认不能点击
    // cid comes from the host activity's intent and is used only by the exchange request.
    cid=activity.getIntent().getStringExtra("cid");
    getData();
}

@Nullable
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.f_fapiao_address_list, container, false);
    ButterKnife.bind(this, v);
    activity.setTitle("收货地址");
    // Registration here is matched by the unregister call in onDestroy.
    EventBus.getDefault().register(this);
    return v;
}

@Subscriber(tag = "addressList")
void actionEvent(String action) {
    // Only the action "update" reloads the list. Any other string is ignored.
    switch (action) {
        case "update":
            getData();
            break;
    }
}

@Subscriber(tag = "checkPass")
void checkPass(MyEvent e) {
    // checkPass events carry their own tag, and only events tagged "addressList" are handled here.
    if (TextUtils.equals(e.getTag(), "addressList")) {
        checkPass(e.getData());
    }
}

private void checkPass(String pass) {
    AsyncHttpClient client = XHttp.getClient();
    RequestParams params = app.getParams_2();
    // The password goes to the server as an MD5 digest of pass.getBytes(), which uses the platform
    // default charset.
    params.put("pwd", MD5.getMessageDigest(pass.getBytes()));
    client.post(app, "https://app.coachline.example/buslk/verificationpwd.htm", params, new TextHttpResponseHandler() {

        @Override
        public void onStart() {
            super.onStart();
            activity.showDialog(getString(R.string.net_up));
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            activity.dialog.dismiss();
            app.toast(app.getString(R.string.net_err));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            activity.dialog.dismiss();
            JSONObject result = XString.getJSONObject(responseString);
            JSONObject data = XString.getJSONObject(result, "data");
            // The exchange request is sent only after the server reports that the password is
            // valid. Otherwise the server's msg is shown.
            if (XString.getBoolean(result, "status")) {
                //链接网络
                AsyncHttpClient client = XHttp.getClient();
                RequestParams param = app.getParams_2();
                param.put("cid", cid);
                param.put("eid", eid);
                client.post("https://app.coachline.example/buslk/integralexchange.htm", param, new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        activity.showDialog(getString(R.string.net_down));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        activity.dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        activity.dialog.dismiss();
                        JSONObject res = XString.getJSONObject(responseString);
                        JSONObject data = XString.getJSONObject(res, "data");
                        if (XString.getBoolean(res, "status")) {
                            app.toast("兑换成功");
                            // After a successful exchange, the cached wallet response is deleted
                            // so it is fetched again, and "update" is posted to "mallList" so the
                            // mall list reloads.
                            app.finish(2);
                            //更新我的积分
                            XDataUtils xdu = new XDataUtils(app);
                            xdu.deleteData("https://app.coachline.example/buslk/mywallet.htm");//删除数据
                            EventBus.getDefault().post("update", "mallList");//用于更新商城列表

                        } else {
                            app.toast(XString.getStr(data, "msg"));
                        }
                    }
                });

            } else {
                app.toast(XString.getStr(data, "msg"));
            }
        }
    });
}

@Override
public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
}

/**
 * getData posts only the base parameters from app. Network failure just closes the progress dialog
 * and leaves the current list unchanged.
 */
private void getData() {
    AsyncHttpClient client = XHttp.getClient();
    RequestParams param = app.getParams_2();
    client.post("https://app.coachline.example/buslk/expressinformationlst.htm", param, new TextHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
            activity.showDialog(getString(R.string.net_down));
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            activity.dialog.dismiss();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            activity.dialog.dismiss();
            JSONObject res = XString.getJSONObject(responseString);
            Log.e("HPY", "数据2" + responseString);
            JSONObject data = XString.getJSONObject(res, "data");
            if (XString.getBoolean(res, "status")) {
                List<JSONObject> items = XString.getList(data, "integrallist");
                list.clear();
                list.addAll(items);
                // eid and the event are reset before the scan. If several rows have isremits == 1,
                // the last one in the list wins.
                eid = null;
                updatefapiaoaddress = new MyEvent("");
                for (JSONObject o : list) {
                    if (XString.getInt(o, "isremits") == 1) {
                        updatefapiaoaddress.putExtra("name", XString.getStr(o, "name"));
                        updatefapiaoaddress.putExtra("phone", XString.getStr(o, "phone"));
                        updatefapiaoaddress.putExtra("address", XString.getStr(o, "address"));
                        updatefapiaoaddress.putExtra("eid", XString.getStr(o, "eid"));
                        eid = XString.getStr(o, "eid");
                    }
                }
                // The button is enabled only when the list is non-empty and a default row was
                // found. For example, three rows with none marked isremits 1 leave eid null and
                // the button disabled.
                if (list.size() > 0 && eid != null) {//如果有地址
                    bt.setEnabled(true);
                } else {
                    bt.setEnabled(false);
                }
                // The adapter is notified after eid and the event are updated, so the rebinds see
                // the new rows.
                adapter.notifyDataSetChanged();
            } else {
                app.toast(XString.getStr(data, "msg"));
            }
        }
    });
}

@OnClick(R.id.bt)
void buyMall() {

       // The event is posted under the tag "updateFapiaoAddress" before the host activity is
       // closed.
       EventBus.getDefault().post(updatefapiaoaddress,"updateFapiaoAddress");
       getActivity().finish();

}
}
