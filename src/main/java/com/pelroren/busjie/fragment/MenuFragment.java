/*
 * Builds the user-centre screen: a header with avatar, name and star rating fetched from the
 * server, above a fixed list of menu entries that each open another screen. onCreateView inflates
 * and binds the views, deletes stored passenger data and may redirect once to the points screen,
 * depending on a stored flag. onViewCreated then builds the menu and requests the header data.
 * Both header loaders, getDataMain and getData, hand their JSON to setData. The exit entry asks
 * for confirmation, then notifies the server, wipes stored user data, cancels the repeating
 * location alarm and returns to login.
 */
package com.pelroren.busjie.fragment;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.EditActivity;
import com.pelroren.busjie.activity.NoBackActivity;
import com.pelroren.busjie.service.LocationService;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XDataUtilsImpl;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class MenuFragment extends BaseFragment{
    /**
     * Root view inflated in onCreateView and exposed through getCurrentView.
     */
    private View currentView;


    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.atv)
    TextView tv;
    @Bind(R.id.arb)
    AppCompatRatingBar arb;
    @Bind(R.id.rv)
    RecyclerView rv;

    public View getCurrentView() {
        return currentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.f_menu, null);
        ButterKnife.bind(this, currentView);
        // Deletes the locally stored data kept under the passenger-view address before the screen
        // loads anything.
        new XDataUtils(app).deleteData("https://api.transit-app.example/buslk/viewpassenger.htm");
        init();
        return currentView;
    }
    private void init() {
        Log.e("dev","走进该方法");
        // A one-shot redirect: when the "jumpJ" preference holds 6, it is reset to 0 before
        // MyPointsFragment opens, so the redirect fires once each time the value is set.
        SharedPreferences sp=activity.getSharedPreferences("jumpJ",Context.MODE_PRIVATE);
        int isJump=sp.getInt("jumpJ",0);
        if(isJump==6){
            SharedPreferences.Editor et = sp.edit();
            et.putInt("jumpJ",0);
            et.commit();
            activity.startFragment(BackActivity.class,MyPointsFragment.class);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The menu adapter is set before the header request, so the list shows without waiting for
        // the network.
        initView();
        getDataMain();
    }

    /**
     * 异步获取个人信息
     */
    private void getDataMain() {
        AsyncHttpClient client = XHttp.getClient();

        RequestParams params = app.getParams_2();

        client.post(app, "https://api.transit-app.example/buslk/passengerhomepage2.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Dismisses the activity's dialog on either outcome, although this method does not
                // show it.
                activity.dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.dialog.dismiss();
                JSONObject jo = XString.getJSONObject(responseString);
                LogUtils.d(responseString);
                if (XString.getBoolean(jo, "status")) {
                    //成功
                    setData(responseString);

                } else {
                    activity.app.toast(XString.getStr(jo, "msg"));

                }
            }
        });
    }

    private void initView() {
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(new RecyclerView.Adapter<SimpleHolder>() {
            // sa and ia are parallel arrays: index i gives the label and the icon of row i, so
            // both must keep the same length and order. getItemCount uses the length of sa.
            String[] sa = new String[]{"我的钱包", "积分商城", "分享有奖", "我的信息", "巴士互联", "系统设置", "退出"};
            int[] ia = new int[]{R.mipmap.icon_usercenter_mypurse, R.mipmap.icon_usercenter_mall, R.mipmap.icon_usercenter_share, R.mipmap.icon_usercenter_me, R.mipmap.icon_usercenter_pelroren, R.mipmap.icon_usercenter_setting, R.mipmap.icon_usercenter_exit};

            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final SimpleHolder holder = new SimpleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.i_mine, parent, false));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position saved in onBindViewHolder.
                        int index = holder.getIndex();
                        //点击事件
                        doClick(index);
                    }
                });
                holder.setTag(R.id.iv, R.id.atv);
                return holder;
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, int position) {
                holder.getImageView(R.id.iv).setImageResource(ia[position]);
                holder.getATextView(R.id.atv).setText(sa[position]);
                holder.setIndex(position);
            }

            @Override
            public int getItemCount() {
                return sa.length;
            }

            private void doClick(int position) {
                // Actions are chosen by label text, so changing a string in sa without changing
                // its case here leaves that row doing nothing.
                switch (sa[position]) {
                    case "系统设置":
                        activity.startFragment(BackActivity.class, SetFragment.class);
                        break;
                    case "积分商城":
                        activity.startFragment(BackActivity.class, MallListFragment.class);
                        break;
                    case "我的钱包":
                        getWallet();
                        break;
                    case "巴士互联":
                        activity.startFragment(BackActivity.class, BusFragment.class);
                        break;
                    case "我的信息":
                        activity.startFragment(EditActivity.class, MineFragment.class);
                        break;
                    case "分享有奖":
                        activity.startFragment(BackActivity.class, ShareFragment.class);
                        break;
                    case "退出":
                        //弹出选择框
                        AlertDialog d = new AlertDialog.Builder(activity)
                                .setTitle("提示")
                                .setMessage("确认退出")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                })
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        //发送退出消息
                                        sendExit();
                                        //清除缓存
                                        app.getUserInfo().edit().clear().commit();
                                        //清除数据
                                        new XDataUtils(app).clear();
                                        //退出service服务
                                        Intent intent = new Intent(app, LocationService.class);
                                        intent.setAction("com.pelroren.busjie.repeating");
                                        PendingIntent sender = PendingIntent.getService(activity,0, intent, 0);
                                        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                                        am.cancel(sender);
                                        // Written after the clear above, so the version code
                                        // survives logout.
                                        SharedPreferences.Editor e = app.getUserInfo().edit();
                                        e.putInt("version", app.getVersionCode());
                                        e.commit();
                                        app.exit();
                                        // After app.exit, the login screen is opened in an
                                        // activity without a back action.
                                        activity.startFragment(NoBackActivity.class, LoginFragment.class);
                                    }
                                }).create();
                        d.show();
                        break;
                }
            }
        });
    }

    private void sendExit() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        // Posts operationtype 2 to the login-state endpoint; both callbacks are empty, so a
        // failure goes unnoticed.
        params.add("operationtype", "2");
        client.post(activity, "https://api.transit-app.example/buslk/loninstatehandle.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void getWallet() {
        XDataUtilsImpl dataUtils = new XDataUtils(activity);
        RequestParams params = app.getParams_2();
        activity.showDialog(getString(R.string.net_down));
        dataUtils.getData("https://api.transit-app.example/buslk/mywallet.htm", params, new XDataUtilsImpl.CallBack() {
            @Override
            public void doRes(String res) {
                activity.dialog.dismiss();
                JSONObject r = XString.getJSONObject(res);
                JSONObject data = XString.getJSONObject(r, "data");
                if (XString.getBoolean(r, "status")) {
                    // An issetuppwd value of 0 opens PurseFragment, and any other value opens
                    // PassInputFragment; a false status shows the msg from data instead.
                    if (XString.getInt(data, "issetuppwd") == 0) {
                        activity.startFragment(BackActivity.class, PurseFragment.class);
                    } else {
                        activity.startFragment(BackActivity.class, PassInputFragment.class);
                    }
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }

            @Override
            public void doNetErr() {
                // On a network error only the dialog is dismissed and no screen opens.
                activity.dialog.dismiss();
            }
        }, false);
    }

    private void setData(String res) {
        JSONObject r = XString.getJSONObject(res);
        JSONObject d = XString.getJSONObject(r, "data");
        if (XString.getBoolean(r, "status")) {
            //success
            Picasso.with(activity).load("http://api.transit-app.example/carApp" + XString.getStr(d, "img")).error(R.mipmap.home_wo_default).transform(new CircleTransform()).into(iv);
            tv.setText(XString.getStr(d, "username"));
            arb.setRating(XString.getInt(d, "star"));
        }
    }

    /**
     * Another way to load the header, through XDataUtils in net mode 1, reusing setData; unlike
     * getDataMain, it shows no dialog and ignores network errors.
     */
    public void getData() {
        XDataUtilsImpl dataUtils = new XDataUtils(activity);
        dataUtils.setNetMode(1);
        RequestParams params = app.getParams_2();
        dataUtils.getData("https://api.transit-app.example/buslk/viewpassenger.htm", params, new XDataUtilsImpl.CallBack() {
            @Override
            public void doRes(String res) {
                setData(res);
            }

            @Override
            public void doNetErr() {

            }
        });
    }

    /**
     * Tapping the header row opens the same MineFragment screen as the "我的信息" menu entry.
     */
    @OnClick(R.id.ll)
    void toMyInfo() {
        activity.startFragment(EditActivity.class, MineFragment.class);
    }

}
