/*
 * Runs the app's main screen. A ViewPager holds four fragments (HomeFragment, TripListFragment,
 * OrderChangeFragment, MenuFragment), and four bottom buttons switch between them; every page
 * change goes through setIndex, which restyles the toolbar, title, icons and buttons and stores
 * the page in index. onCreate binds views, registers with EventBus, builds the pager and shows an
 * ad dialog whose image is fetched from the server. Each onResume posts a login-state check and a
 * home-page request; the home request refreshes the avatar and two count badges. Two toggle
 * buttons keep a pick/deliver choice in the static isleft flag and pass it to the order-change
 * fragment.
 */
package com.pelroren.busjie.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.fragment.BaseFragment;
import com.pelroren.busjie.fragment.HomeFragment;
import com.pelroren.busjie.fragment.LoginFragment;
import com.pelroren.busjie.fragment.MenuFragment;
import com.pelroren.busjie.fragment.OrderChangeFragment;
import com.pelroren.busjie.fragment.TripListFragment;
import com.pelroren.busjie.service.LocationService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.adapter.FragmentPagerAdapter;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.other.CacheUtils;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The app field and startFragment used below are inherited from BaseActivity, since this class
 * declares neither.
 */
public class MainActivity extends BaseActivity {
    @Bind(R.id.title)
    public Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.bt)
    Button bt;
    @Bind(R.id.bt_1)
    Button bt1;
    @Bind(R.id.bt_2)
    Button bt2;
    @Bind(R.id.bt_3)
    Button bt3;

    /**
     * Fragment manager that changeFragment opens its transactions on; onCreate fetches it again
     * when it is restoring saved state.
     */
    private FragmentManager fm = getFragmentManager();
    @Bind(R.id.fl)
    FrameLayout fl;
    @Bind(R.id.iv_ic)
    ImageView ivIc;
    BaseFragment fragmentSlotA;
    BaseFragment fragmentSlotB;
    /**
     * Kept as a field so the toggle buttons can call startOrder on the same instance the pager
     * shows as page 2.
     */
    OrderChangeFragment orderChangeFragment;
    BaseFragment fragmentSlotC;
    @Bind(R.id.iv)
    ImageView iv;
    /**
     * Badge for the "istrip" count from the home request; red1 below shows the "isorder" count.
     */
    @Bind(R.id.red)
    TextView red;
    @Bind(R.id.red_1)
    TextView red1;


    /**
     * The body is empty, so any string title passed here changes nothing; the visible heading is
     * set through tvTitle.
     */
    @Override
    public void setTitle(String title) {

    }

    /**
     * Static and reassigned in every onCreate; select() and the EventBus handlers switch pages
     * through it.
     */
    public static ViewPager vp;
    /**
     * Holds the fragments in pager order, so position 0–3 matches the buttons bt, bt_1, bt_2,
     * bt_3.
     */
    private List<BaseFragment> list;
    private MenuFragment menuFragment;
    private String resultS;
    @Bind(R.id.ll_order)
    LinearLayout llOrder;
    @Bind(R.id.bt_right)
    Button btRight;
    @Bind(R.id.bt_left)
    Button btLeft;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On a restore, the manager is fetched again before super.onCreate runs.
        if (savedInstanceState != null) {
            fm = getFragmentManager();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_main);
        ButterKnife.bind(this);
        vp = (ViewPager) findViewById(R.id.vp);
        // The default toggle state is "left chosen". This styling must match the bt_left branch of
        // changeFragment, or the first screen would disagree with what a tap on bt_left shows.
        isleft = true;
        btLeft.setBackgroundResource(R.drawable.icon_left_choose_jie);
        btLeft.setTextColor(getResources().getColor(R.color.text_white));
        btRight.setTextColor(getResources().getColor(R.color.text_green));
        btRight.setBackgroundResource(R.drawable.icon_right_song);
        toolbar.setTitle("");
        ivIc.setImageResource(R.mipmap.icon_home_photo);
        setSupportActionBar(toolbar);
        // On pages 1–3 a tap goes back to page 0 by clicking bt, which runs select(); on page 0
        // the tap does nothing. The iv listener below behaves the same way.
        ivIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (index) {
                    case 1:
                    case 2:
                    case 3:
                        bt.performClick();
                        break;
                }
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (index) {
                    case 1:
                    case 2:
                    case 3:
                        bt.performClick();
                        break;
                }
            }
        });
        // Registered before the pager exists; the matching unregister is in onDestroy, which keeps
        // events from reaching a destroyed activity.
        EventBus.getDefault().register(this);
        initView();
        tvTitle.setText("出行助手");
        // Runs on every onCreate, so the ad dialog appears again each time the activity is
        // recreated.
        adOpen();
    }

    /**
     * Builds a dialog from the p_ad layout and posts a request for the ad image. The dialog is
     * shown right away, with a placeholder until Picasso finishes, and it keeps the placeholder if
     * the load fails. Tapping either the tv button or v_start collapses the dialog and then
     * dismisses it.
     */
    private void adOpen() {
        // On every launch, before the dialog is built, these four order-type keys are written as
        // true through CacheUtils.
        CacheUtils.catchBooleanData(this, "ordertype1", true);
        CacheUtils.catchBooleanData(this, "ordertype3", true);
        CacheUtils.catchBooleanData(this, "ordertype9", true);
        CacheUtils.catchBooleanData(this, "ordertype13", true);
        final View pv = getLayoutInflater().inflate(R.layout.p_ad, null);
        final AlertDialog d = new AlertDialog.Builder(this).setView(pv)
                .create();
        final ImageView image = (ImageView) pv.findViewById(R.id.iv);
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        client.post(app, "https://app.transit.example/service/adimageslst.htm", params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // The "openad" value under "data" is appended to the image base path. If
                        // the request itself fails, the empty onFailure loads nothing, and the
                        // dialog keeps the image set in its layout.
                        JSONObject JSON = XString.getJSONObject(responseString);
                        JSON = XString.getJSONObject(JSON, "data");
                        Picasso.with(MainActivity.this)
                                .load("http://app.transit.example/carApp" + XString.getStr(JSON, "openad"))
                                .placeholder(R.mipmap.ad_placeholder)
                                .error(R.mipmap.ad_placeholder).into(image);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }
                });
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible,
        // without the default dialog frame.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // An outside tap does not close the dialog, so it can only be closed through the two views
        // wired below.
        d.setCanceledOnTouchOutside(false);
        Button tv = (Button) pv.findViewById(R.id.tv);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Width stays at scale 1 while height shrinks from 1 to 0 over 200 ms. dismiss
                // waits for onAnimationEnd so the collapse plays before the window goes.
                Animation scaleAnim = new ScaleAnimation(1, 1, 1, 0);
                scaleAnim.setDuration(200);
                pv.startAnimation(scaleAnim);
                scaleAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        d.dismiss();
                    }
                });
            }
        });
        View vstart = pv.findViewById(R.id.v_start);
        vstart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation scaleAnim = new ScaleAnimation(1, 1, 1, 0);
                scaleAnim.setDuration(200);
                pv.startAnimation(scaleAnim);
                scaleAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        d.dismiss();
                    }
                });
            }
        });
        d.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // This is the reverse of the close animation: height grows from 0 to 1 once the
                // dialog is shown.
                Animation scaleAnim = new ScaleAnimation(1, 1, 0, 1);
                scaleAnim.setDuration(200);
                pv.startAnimation(scaleAnim);

            }
        });
        d.show();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every return to the foreground, so the badges and the login check
        // are refreshed after any other screen closes.
        sendLogin();
        homeReques();
    }

    /**
     * Posts operationtype 1 to the login-state endpoint. Only a true "status" with data.pagestate
     * equal to 3 triggers anything: a dialog that cannot be cancelled, which offers a new login or
     * an exit. Other pagestate values and network failures are ignored.
     */
    private void sendLogin() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.add("operationtype", "1");
        client.post(getApplicationContext(), "https://app.transit.example/service/loninstatehandle.htm", params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        JSONObject res = XString.getJSONObject(responseString);
                        JSONObject data = XString.getJSONObject(res, "data");
                        if (XString.getBoolean(res, "status")) {
                            if (XString.getInt(data, "pagestate") == 3) {

                                new android.support.v7.app.AlertDialog.Builder(
                                        MainActivity.this).setTitle("下线通知")
                                        .setMessage("您的账号已在其他设备上登录，请重新登录！")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Opens LoginFragment inside NoBackActivity; this
                                                // activity stays open behind it.
                                                startFragment(NoBackActivity.class, LoginFragment.class);
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clears the "auto" flag in the user preferences before
                                        // app.exit(), so the next start does not log in
                                        // automatically.
                                        SharedPreferences.Editor info = app.getUserInfo().edit();
                                        info.putBoolean("auto", false);
                                        info.apply();
                                        app.exit();
                                    }
                                }).setCancelable(false).show();

                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }
                });
    }

    /**
     * Tag "main": refresh the home data and go to page 0.
     */
    @Subscriber(tag = "main")
    public void onEvent(MyEvent e) {
        homeReques();
        vp.setCurrentItem(0);
    }

    /**
     * Tag "SX": go to page 1 without any request.
     */
    @Subscriber(tag = "SX")
    public void onEventSX(MyEvent e) {
        vp.setCurrentItem(1);
    }

    /**
     * Tag "red": only rerun the home request, which updates the badges and avatar.
     */
    @Subscriber(tag = "red")
    public void onEventRed(MyEvent e) {
        homeReques();
    }

    /**
     * The order the fragments are added fixes which page each button and each index value refers
     * to.
     */
    private void initView() {
        list = new LinkedList<>();
        orderChangeFragment = new OrderChangeFragment();
        list.add(new HomeFragment());
        list.add(new TripListFragment());
        list.add(orderChangeFragment);
        list.add(new MenuFragment());
        // getItem returns the stored instances rather than new ones, so orderChangeFragment is the
        // object actually shown on page 2.
        vp.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Swipes and button taps both arrive here, so setIndex is the single place that
                // restyles the screen.
                setIndex(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Page 0 is the starting page, so its button is marked selected by hand.
        bt.setSelected(true);
    }

    @Override
    public Toolbar getToobar() {
        return toolbar;
    }

    /**
     * Maps the button id to a page and moves the pager; the restyling comes afterwards from
     * onPageSelected. For example, tapping bt_2 gives 2, the order page, where llOrder is shown.
     * The local index shadows the field of the same name.
     */
    @OnClick({R.id.bt, R.id.bt_1, R.id.bt_2, R.id.bt_3})
    void select(View v) {
        int index = 0;
        switch (v.getId()) {
            case R.id.bt:
                index = 0;
                break;
            case R.id.bt_1:
                index = 1;
                break;
            case R.id.bt_2:
                index = 2;
                break;
            case R.id.bt_3:
                index = 3;
                break;
        }
        vp.setCurrentItem(index);
    }

    /**
     * The last page passed to setIndex; the avatar and back-arrow listeners read it.
     */
    int index = 0;

    /**
     * For pages 0–3, exactly one of the four buttons ends up selected. Page 0 hides the toolbar
     * and shows the avatar. Pages 1–3 show the toolbar and the back arrow iv, and page 2 alone
     * blanks the title and shows the llOrder toggle. A value outside 0–3 changes no views but is
     * still stored.
     */
    public void setIndex(int index) {
        switch (index) {
            case 0:
                bt.setSelected(true);
                tvTitle.setText("出行助手");
                toolbar.setVisibility(View.GONE);
                bt1.setSelected(false);
                bt2.setSelected(false);
                bt3.setSelected(false);
                ivIc.setVisibility(View.VISIBLE);
                llOrder.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                break;
            case 1:
                tvTitle.setText("行程列表");
                toolbar.setVisibility(View.VISIBLE);
                bt1.setSelected(true);
                bt.setSelected(false);
                bt2.setSelected(false);
                bt3.setSelected(false);
                ivIc.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
                llOrder.setVisibility(View.GONE);
                iv.setImageResource(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                break;
            case 2:
                toolbar.setVisibility(View.VISIBLE);
                tvTitle.setText("");
                bt2.setSelected(true);
                bt.setSelected(false);
                bt1.setSelected(false);
                bt3.setSelected(false);
                ivIc.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
                llOrder.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                break;
            case 3:
                tvTitle.setText("我的");
                toolbar.setVisibility(View.VISIBLE);
                bt3.setSelected(true);
                bt.setSelected(false);
                bt1.setSelected(false);
                bt2.setSelected(false);
                ivIc.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
                llOrder.setVisibility(View.GONE);
                iv.setImageResource(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                break;
        }
        // Stored after the views are updated; the click listeners use it to tell page 0 from the
        // others.
        this.index = index;
    }

    // 启动定位服务
    private void initAlarm() {
        // Starts LocationService as a started service.
        Intent intent = new Intent(this, LocationService.class);
        startService(intent);
    }

    /**
     * Time of the last back press that showed the hint. It starts at 0, so the first press always
     * shows the hint.
     */
    long time;

    @Override
    public void onBackPressed() {
        // Example: a press at time t shows the hint and records t. A second press at t+1000 ms is
        // within 1500, so the app exits; at t+2000 ms the hint shows again and t is replaced.
        if (System.currentTimeMillis() - time > 1500) {
            Toast.makeText(app, "再按一次退出", Toast.LENGTH_SHORT).show();
            time = System.currentTimeMillis();
        } else {
            app.exit();
        }
    }

    /**
     * Posts the driver's "tid" (an empty string if none is stored). When "status" is true, it
     * caches the raw response, loads data.img as a round image into ivIc, and sets both badges.
     * When it is false, it toasts data.msg. Failures are ignored.
     */
    public void homeReques() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("tid", app.getDriverInfo().getString("tid", ""));
        client.post(app, "https://app.transit.example/service/passengerhomepage2.htm", params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        JSONObject result = XString.getJSONObject(responseString);
                        JSONObject data = XString.getJSONObject(result, "data");
                        if (XString.getBoolean(result, "status")) {
                            SharedPreferences homenews = getSharedPreferences(
                                    "homenewssp", MODE_PRIVATE);
                            SharedPreferences.Editor ed = homenews.edit();
                            // The whole response string is saved under "homenews" in "homenewssp";
                            // commit writes it synchronously on the callback thread.
                            ed.putString("homenews", responseString);
                            ed.commit();
                            Picasso.with(MainActivity.this)
                                    .load("http://app.transit.example/carApp" + XString.getStr(data, "img"))
                                    .placeholder(R.mipmap.icon_home_photo)
                                    .error(R.mipmap.icon_home_photo)
                                    .transform(new CircleTransform()).into(ivIc);

                            // Badge rule: a value of 150 shows "99+", 7 shows "7", and 0 or less
                            // hides the badge. The "istrip" badge below follows the same rule.
                            int number = XString.getInt(data, "isorder");
                            if (number > 0) {
                                red1.setText(number > 99 ? "99+" : number + "");
                                red1.setVisibility(View.VISIBLE);
                            } else {
                                red1.setVisibility(View.GONE);
                            }
                            number = XString.getInt(data, "istrip");
                            if (number > 0) {
                                red.setText(number > 99 ? "99+" : number + "");
                                red.setVisibility(View.VISIBLE);
                            } else {
                                red.setVisibility(View.GONE);
                            }
                        } else {
                            app.toast(XString.getStr(data, "msg"));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }
                });
    }

    /**
     * Gives other code the pick/deliver toggle container that setIndex shows only on page 2.
     */
    public View getllOrder() {
        toolbar.findViewById(R.id.ll_order);
        return llOrder;
    }

    /**
     * True when bt_left (pick up) is chosen and false for bt_right (deliver). It is static so the
     * isleft() method can be read without an instance, and onCreate resets it to true.
     */
    static boolean isleft;

    /**
     * Each branch restyles both buttons, so the chosen one gets the "choose" drawable and white
     * text and the other gets the green text, and then passes the new flag to
     * orderChangeFragment.startOrder. Tapping the side that is already chosen still calls
     * startOrder again.
     */
    @OnClick({R.id.bt_left, R.id.bt_right})
    void changeFragment(Button v) {
        FragmentTransaction ft = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.bt_left:// 接单
                isleft = true;
                btLeft.setBackgroundResource(R.drawable.icon_left_choose_jie);
                btLeft.setTextColor(getResources().getColor(R.color.text_white));
                btRight.setTextColor(getResources().getColor(R.color.text_green));
                btRight.setBackgroundResource(R.drawable.icon_right_song);
                orderChangeFragment.startOrder(isleft);
                break;
            case R.id.bt_right:// 送单
                isleft = false;
                btLeft.setBackgroundResource(R.drawable.icon_left_jie);
                btRight.setBackgroundResource(R.drawable.icon_right_choose_song);
                btLeft.setTextColor(getResources().getColor(R.color.text_green));
                btRight.setTextColor(getResources().getColor(R.color.text_white));
                orderChangeFragment.startOrder(isleft);
                break;
        }
        ft.commit();
    }

    public static boolean isleft() {
        return isleft;
    }
}
