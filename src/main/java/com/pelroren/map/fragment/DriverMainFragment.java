/*
 * Shows the driver's home screen. On view creation it looks up the widgets, fills them from the
 * locally stored driver info, then asks the server for home page data with the app's version code.
 * A successful reply is written field by field into DriverEncryptUserInfoHelper, and initData runs
 * again to reread and redisplay the stored user. While registered with DriverPushMessageReceiver,
 * push updates toggle the red dot on the orders entry. Clicks open personal info or the order
 * list, or switch push location reporting on or off and swap the two buttons' colours to show
 * which mode is active.
 */
package com.pelroren.map.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.common.Callback;
import com.autonavi.common.impl.RoundDrawableFactory;
import com.baidu.android.pushservice.PushManager;
import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.DriverEncryptUserInfoHelper;
import com.pelroren.busjie.account.util.DriverUserInfoDataHelper;
import com.pelroren.busjie.receiver.DriverPushMessageReceiver;
import com.pelroren.common.CC;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.driveruser.DriverUserInfo;
import com.pelroren.map.activity.PersonInforActivity;
import com.pelroren.map.fragmentcontainer.LaunchMode;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.intent.PushMessageUpdateInterface;
import com.pelroren.order.fragment.DriverOrderListFragment;
import com.pelroren.server.manager.AppControlManager;
import com.pelroren.server.manager.DriverRegistManager;
import com.pelroren.server.response.DriverHomePageResponser;
import com.pelroren.server.response.OrderControlResponser;

/**
 * 司机主界面
 */
public class DriverMainFragment extends NodeFragment implements LaunchMode.launchModeSingleTask, View.OnClickListener, PushMessageUpdateInterface {

    private RelativeLayout mMineLayout;
    private ImageView     mHead;
    private TextView      mNameTextView;
    private TextView        mOrderNum;
    private TextView        mGoodAppraiseNum;
    private TextView        mRankingNum;
    private RatingBar       mRatingBar;
    private LinearLayout    mOrderView;                  // 司机端订单
    /**
     * Red dot on the orders entry. updateData shows it when the stored news flag is 1,
     * updateMainPageOrderView sets it from push messages, and tapping the orders entry hides it.
     */
    private ImageView       mPointOrder;
    private Button          mStartAcceptOrderBtn;             //开始接单
    private Button          mStopAcceptOrderBtn;             //停止接单

    /**
     * Null until initData runs, and stays null if no current user is stored. That is why initData
     * calls updateData only after a null check.
     */
    private DriverUserInfo  mDriverUserInfo;//司机本地用户信息

    private LayoutInflater mInflater;

    /**
     * Created once and reused for every head image bind in loadHead.
     */
    private final RoundDrawableFactory headerImgFactory = new RoundDrawableFactory(50f);

    private Button mMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;

        // Inflating with a null parent means the root's layout_* attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.driver_main_fragment, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData because updateData writes into the views it looks up.
        // The request comes last so its callback refreshes views that already exist.
        initView(view);
        initData();

        //下载用户主页信息
        getHomePageInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers on every resume but unregisters only in onDestroy, so the listener stays
        // registered while the fragment is paused or stopped.
        DriverPushMessageReceiver.getInst().registerViewUpdateListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DriverPushMessageReceiver.getInst().unRegisterViewUpdateListener();
    }
    /**
     * Only the orders entry, the personal info area and the two accept-order buttons get click
     * handling, and all of them route to onClick.
     */
    private void initView(View view) {
        mMineLayout = (RelativeLayout) view.findViewById(R.id.driver_mine_layout);
        mHead = (ImageView) view.findViewById(R.id.main_driver_head_imageview);
        mNameTextView = (TextView) view.findViewById(R.id.main_driver_name_textview);
        mRatingBar = (RatingBar) view.findViewById(R.id.main_driver_star);
        mOrderNum = (TextView) view.findViewById(R.id.main_driver_ordernum_textview);
        mGoodAppraiseNum = (TextView) view.findViewById(R.id.main_driver_goodappraise_textview);
        mRankingNum = (TextView) view.findViewById(R.id.main_driver_ranking_textview);
        mOrderView = (LinearLayout) view.findViewById(R.id.driver_main_order_layout);
        mPointOrder = (ImageView) view.findViewById(R.id.driver_main_order_point_imageview);
        mStartAcceptOrderBtn = (Button) view.findViewById(R.id.start_accept_order_btn);
        mStopAcceptOrderBtn = (Button) view.findViewById(R.id.stop_accept_order_btn);
        mOrderView.setOnClickListener(this);
        mMineLayout.setOnClickListener(this);
        mStartAcceptOrderBtn.setOnClickListener(this);
        mStopAcceptOrderBtn.setOnClickListener(this);
    }

    /**
     * 读取本地司机信息并刷新界面
     * @return void
     */
    private void initData(){
        // Reads the stored user fresh on each call, so calling initData again after new data is
        // saved shows that data.
        mDriverUserInfo = DriverUserInfoDataHelper.getInstance(getContext()).getCurrentUserInfo();
        if(mDriverUserInfo!=null){
            updateData();//更新显示数据
        }
    }

    /**
     * 更新显示数据
     * @return void
     */
    private void updateData() {
        loadHead(mDriverUserInfo.getHeadurl());//头像
        mNameTextView.setText(mDriverUserInfo.getName());//名字
        // The news flag is read from DriverEncryptUserInfoHelper, not from mDriverUserInfo. A
        // value of 1 shows the red dot and any other value hides it.
        if(DriverEncryptUserInfoHelper.getInst().getIsNews()==1){
            mPointOrder.setVisibility(View.VISIBLE);
        }else{
            mPointOrder.setVisibility(View.GONE);
        }
        // setRating sets how many stars are filled. A star value of 3 fills three stars.
        mRatingBar.setRating(mDriverUserInfo.getStar());//设置星级
        // String.valueOf turns the counts into text. If a getter returns an int, passing it
        // straight to setText would be treated as a string resource ID.
        mOrderNum.setText(String.valueOf(mDriverUserInfo.getOrdersum()));//接单数
        mGoodAppraiseNum.setText(String.valueOf(mDriverUserInfo.getSum()));//好评数
        mRankingNum.setText(String.valueOf(mDriverUserInfo.getRanking()));//排名

    }

    @SuppressLint("NewApi") @Override
    public void onClick(View view) {
        // Views with any other ID fall through the switch and nothing happens.
        switch (view.getId()) {
            case R.id.driver_mine_layout:
                //个人信息
                Intent intent = new Intent(getActivity(), PersonInforActivity.class);
                startActivity(intent);
                break;
            case R.id.driver_main_order_layout:
                //订单
                mPointOrder.setVisibility(View.GONE);
                startFragment(DriverOrderListFragment.class);
                break;
            case R.id.start_accept_order_btn:
                //开始接单
                PushManager.enableLbs(getContext());
                ToastHelper.showLongToast("开始接单啦");

                mStartAcceptOrderBtn.setBackgroundColor(Color.RED);
                mStopAcceptOrderBtn.setBackgroundColor(Color.WHITE);
                mStartAcceptOrderBtn.setTextColor(Color.WHITE);
                break;
            case R.id.stop_accept_order_btn:
                //停止接单
                PushManager.disableLbs(getContext());
                ToastHelper.showLongToast("停止接单啦");
                mStartAcceptOrderBtn.setBackgroundColor(Color.WHITE);
                mStopAcceptOrderBtn.setBackgroundColor(Color.RED);
                mStartAcceptOrderBtn.setTextColor(Color.BLACK);
                break;
        }
    }

    /**
     * 设置司机头像
     * @return void
     */
    private void loadHead(String headurl) {
        // A null or empty URL leaves the image view as it is. Otherwise the URL is bound through
        // the shared round factory with R.drawable.sijitx passed along.
        if(!TextUtils.isEmpty(headurl)){
            CC.bind(mHead, headurl, headerImgFactory, R.drawable.sijitx);
        }
    }

    @Override
    public void updateMainPageOrderView(boolean showRedDot) {
        // Called by the push receiver while this fragment is registered. true shows the red dot
        // and false hides it.
        if(showRedDot){
            mPointOrder.setVisibility(View.VISIBLE);
        }else{
            mPointOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the manifest versionCode, or 0 if the lookup throws. For example, getActivity()
     * returning null after detach raises an exception that is caught here.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 下载首页用户信息
     * @return void
     */
    private void getHomePageInfo(){
        // The code is sent as text, so version 12 becomes "12". The argument 1 is passed through
        // unchanged.
        String versionCode = String.valueOf(getVersionCode());
        AppControlManager.getDriverHomePageInfo(new HomePagerInfoListener(),
                                                1,
                                                versionCode);
    }

    /**
     * 查询司机接单审核状态
     */
    private void getDriverCheckStatus(){
        // Needs mDriverUserInfo to be non-null, because both arguments are read from it.
        DriverRegistManager.getOrderControl(mDriverUserInfo.getMobile(),
                                             mDriverUserInfo.getUid(),
                                             new OrderControlListener());
    }

    // 首页信息回调
    private class HomePagerInfoListener implements Callback<DriverHomePageResponser> {

        @Override
        public void callback(DriverHomePageResponser responser) {

            // Only a non-null response that reports success changes anything. Otherwise the stored
            // info and the views stay as they were.
            if (responser != null && responser.isSuccessRequest()) {

                Log.e("DriverMainFragment", "----HomePagerInfoListener  callback");

                // All setters run before the single updateUserInfo call. initData then rereads the
                // current user, so the views reflect the server values.
                DriverEncryptUserInfoHelper.getInst().setCid(responser.getCid());
                DriverEncryptUserInfoHelper.getInst().setUid(responser.getUid());
                DriverEncryptUserInfoHelper.getInst().setName(responser.getName());
                DriverEncryptUserInfoHelper.getInst().setHeadUrl(responser.getImg());
                DriverEncryptUserInfoHelper.getInst().setStar(responser.getStar());
                DriverEncryptUserInfoHelper.getInst().setSum(responser.getSum());
                DriverEncryptUserInfoHelper.getInst().setOrderSum(responser.getOrdersum());
                DriverEncryptUserInfoHelper.getInst().setRanking(responser.getRanking());
                DriverEncryptUserInfoHelper.getInst().setIsNews(responser.getIsNews());
                DriverEncryptUserInfoHelper.getInst().updateUserInfo();

                //更新界面数据
                initData();
            }
        }

        @Override
        public void error(Throwable ex, boolean isOnCallback) {
            // Failure is only logged, and the screen keeps showing whatever initData loaded from
            // local storage.
            Log.e("DriverMainFragment", "----HomePagerInfoListener  error");
        }
    }

    // 请求审核状态信息回调
    private class OrderControlListener implements Callback<OrderControlResponser> {

        @Override
        public void callback(OrderControlResponser responser) {

            // Even a successful response is only logged. No state or view changes here.
            if (responser != null && responser.isSuccessRequest()) {
                Log.e("DriverMainFragment", "----OrderControlListener  callback");
            }
        }

        @Override
        public void error(Throwable ex, boolean isOnCallback) {
            Log.e("DriverMainFragment", "----OrderControlListener  error");
        }
    }

}
