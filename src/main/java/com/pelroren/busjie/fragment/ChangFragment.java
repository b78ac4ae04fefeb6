/*
 * Wallet screen that plays a bounce animation and reloads the balance from the wallet endpoint on
 * every resume, keeping pid, the balance and a cash-allowed flag. Recharge clears the cached
 * wallet response and opens the recharge screen with pid. Withdrawal checks the balance and the
 * flag, then opens a password screen with the marker "changFragMent". A "checkPass" EventBus event
 * carrying that marker triggers server verification of the MD5-hashed password, and success opens
 * the withdrawals screen.
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XDataUtilsImpl;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.other.MD5;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChangFragment extends BaseFragment {


    @Bind(R.id.tv_1)
    TextView tv1;
    @Bind(R.id.iv)
    ImageView iv;
    /**
     * Last loaded balance; it stays 0 until a load succeeds, so withdrawal is refused before then.
     */
    double chang;
    boolean isCash;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_chang, null);
        ButterKnife.bind(this, v);
        activity.setTitle("我的零钱");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Scales from 60% to full size around the image centre; repeated on every resume.
        ScaleAnimation animation = new ScaleAnimation(0.6f, 1, 0.6f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new BounceInterpolator());
        animation.setDuration(800);
        iv.startAnimation(animation);
        // Reloading here means returning from recharge or withdrawal shows the new balance.
        getData();
    }

    /**
     * Taken from the wallet response; null until the first successful load, and then passed as the
     * "pid" extra.
     */
    private String pid;

    @OnClick(R.id.bt)
    void toReChange() {
        // Drop the cached wallet data so the balance is reloaded afterwards
        XDataUtils xDataUtils=new XDataUtils(activity);
        xDataUtils.deleteData("https://api.example/app/mywallet.htm");
        Intent intent=new Intent();
        intent.putExtra("pid",pid);
        activity.startFragment(BackActivity.class, RechangFragment.class,intent);
    }

    @OnClick(R.id.bt_1)
    void toWithdrawals() {

        // The balance is checked first: chang 0 with isCash false shows the zero-balance toast,
        // not the frozen one.
        if (chang<=0){
            app.toast("可提现余额为零");
        }else if (!isCash){
            app.toast("账户被冻结");
        }else {
            Intent intent=new Intent();
            // This value must equal the tag compared in checkPassEvent, or the result is ignored.
            intent.putExtra("msg","changFragMent");
            activity.startFragment(BackActivity.class, CheckPassFragment.class,intent);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so events still arrive while the fragment is
        // paused behind the password screen.
        EventBus.getDefault().register(this);
    }
    @Subscriber(tag = "checkPass")
    void checkPassEvent(MyEvent e){
        // Events from password checks started by other screens carry other tags and are ignored.
        if(TextUtils.equals(e.getTag(), "changFragMent")){
            checkPass(e.getData());
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getData() {

        XDataUtilsImpl xDataUtils = new XDataUtils(activity);
        RequestParams params=app.getParams_2();
        activity.showDialog(getString(R.string.net_down));
        xDataUtils.getData("https://api.example/app/mywallet.htm", params, new XDataUtilsImpl.CallBack() {


            @Override
            public void doRes(String res) {
                activity.dialog.dismiss();
                JSONObject r = XString.getJSONObject(res);
                JSONObject data = XString.getJSONObject(r, "data");
                if (XString.getBoolean(r, "status")) {
                    pid=XString.getStr(data,"pid");
                    // Two decimals: a moneysum of 12.5 is shown as "¥ 12.50".
                    tv1.setText(String.format("¥ %.2f", XString.getDouble(data, "moneysum")));
                    chang=XString.getDouble(data,"moneysum");
                    // Any non-zero iscash counts as cash allowed.
                    isCash=XString.getInt(data,"iscash")!=0;

                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }

            @Override
            public void doNetErr() {
                activity.dialog.dismiss();
            }
        });

    }

    /**
     * Sends the MD5 digest of the password bytes (platform default charset) as pwd. onStart shows
     * the dialog and both outcomes dismiss it. A response with status true opens
     * WithdrawalsFragment; otherwise data.msg is toasted, and an HTTP failure toasts net_err.
     */
    private void checkPass(String pass) {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params=app.getParams_2();
        params.put("pwd", MD5.getMessageDigest(pass.getBytes()));
        client.post(app,"https://api.example/app/verificationpwd.htm",params, new TextHttpResponseHandler() {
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
                JSONObject r = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(r, "data");
                if (XString.getBoolean(r, "status")) {
                    activity.startFragment(BackActivity.class, WithdrawalsFragment.class);
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }
}
