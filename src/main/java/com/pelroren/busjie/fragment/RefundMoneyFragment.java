/*
 * Collects a reason for cancelling an order and sends a refund request. The order id, car id and
 * message come from extras on the hosting activity's intent. Four preset-reason views append fixed
 * text to the input, and the submit button checks that the input is not blank before posting. On
 * success a dialog that cannot be cancelled asks for confirmation, and then posts a "paylist"
 * event and closes every activity except the root. The hosting activity is registered with
 * EventBus in onCreateView and unregistered in onDestroy, and these two calls must stay paired.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 退款
 */

public class RefundMoneyFragment extends BaseFragment {
    Button bt;
    Button bt_1;
    EditText et;
    TextView tv;
    /**
     * Holds the last preset reason picked; selectText sets it before it is used.
     */
    private String s1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_refund_money, null);
        // The activity, not this fragment, is registered, so onDestroy must unregister the same
        // object.
        EventBus.getDefault().register(activity);
        ButterKnife.bind(this, v);
        activity.setTitle("退单原因");
        et = (EditText) v.findViewById(R.id.et);
        bt = (Button) v.findViewById(R.id.bt);
        bt_1 = (Button) v.findViewById(R.id.bt_1);
        tv = (TextView) v.findViewById(R.id.tv);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        Log.e("HPY", "退款------" + "orid=" + getActivity().getIntent().getStringExtra("orid") + "msg=" + getActivity().getIntent().getStringExtra("msg") + "carid=" + getActivity().getIntent().getStringExtra("carid"));
        // If the "msg" extra is absent, String.format renders null as the text "null".
        tv.setText(String.format("%s", getActivity().getIntent().getStringExtra("msg")));
    }

    @OnClick(R.id.bt)
    void toSend() {
        // Trimming makes an input of only spaces count as empty.
        if (et.getText().toString().trim().isEmpty()) {
            app.toast("理由不能为空");
        } else {
            AsyncHttpClient client = XHttp.getClient();
            RequestParams params = app.getParams_2();
            params.put("orid", getActivity().getIntent().getStringExtra("orid"));
            params.put("carid", getActivity().getIntent().getStringExtra("carid"));
            // The same trimmed text that passed the check is sent as refundreason.
            params.put("refundreason", et.getText().toString().trim());
            // The dialog is shown before the post, and both callbacks dismiss it.
            activity.showDialog(getString(R.string.net_up));
            client.post("https://app.coachhire.example/api/orderrefund_carmany.htm", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    app.toast(getString(R.string.net_err));
                    activity.dialog.dismiss();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    activity.dialog.dismiss();
                    LogUtils.d(s);
                    Log.e("HPY", "退单返回数据" + s);
                    JSONObject res = XString.getJSONObject(s), data = XString.getJSONObject(res, "data");
                    // The refund note is read before status is checked, but it is used only on
                    // success.
                    String refundinfo = XString.getStr(data, "refundinvoicemoneymsg");
                    if (XString.getBoolean(res, "status")) {
                        // An empty refund note leaves the message as the fixed text; a note such
                        // as "A" is joined after a comma, giving the fixed text followed by ",A".
                        new AlertDialog.Builder(activity)
                                .setTitle("行程取消成功")
                                .setMessage("请去我的钱包查看" + ("".equals(refundinfo) ? refundinfo : ("," + refundinfo)))
                                .setCancelable(false)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Subscribers listening on the "paylist" tag receive an
                                        // empty event before the activity stack is cleared back to
                                        // the root.
                                        EventBus.getDefault().post(new MyEvent(""), "paylist");
                                        app.finishAllWithoutRoot();
                                    }
                                })
                                .create().show();

                    } else {
                        app.toast(XString.getStr(data, "msg"));
                    }
                }
            });
        }
    }

    @OnClick(R.id.bt_1)
    void finish() {
        // Leaves without sending anything by finishing the hosting activity.
        getActivity().finish();
    }
    @OnClick({R.id.tv_0_0, R.id.tv_0_1, R.id.tv_0_2, R.id.tv_0_3})
    void selectText(TextView v) {
        // Takes a snapshot of the current input so the chosen phrase is appended only if it is not
        // already there.
        String s = et.getText().toString();
        switch (v.getId()) {
            case R.id.tv_0_0:
                s1 = "行程取消;";
                break;
            case R.id.tv_0_1:
                s1 = "行程时间变更;";
                break;
            case R.id.tv_0_2:
                s1 = "行程变更;";
                break;
            case R.id.tv_0_3:
                s1 = "人数变动没有合适车辆;";
                break;
        }
        // Tapping the same preset twice adds it once: with "行程取消;" already typed, tapping tv_0_0
        // adds nothing, and tapping tv_0_1 gives "行程取消;行程时间变更;".
        if (TextUtils.isEmpty(s) || !s.contains(s1)) {
            et.append(s1);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registration of the activity made in onCreateView.
        EventBus.getDefault().unregister(activity);

    }
}
