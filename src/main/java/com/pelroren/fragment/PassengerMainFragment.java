/*
 * The passenger home screen. It shows a four-page banner, opens fragments for the travel tile and
 * for the order and mine buttons, and keeps a dot on the order button that flags new orders. The
 * dot is set from two places: HomePageListener sets it from the home-page response requested in
 * onViewCreated, and NewOrderReceiver calls updateMainPageOrderView once this fragment registers
 * itself. Opening the order list hides the dot. The menu key starts an intent aimed at another
 * package instead of passing the key on.
 */
package com.pelroren.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.common.Callback;
import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.EncryptUserInfoHelper;
import com.pelroren.busjie.receiver.NewOrderReceiver;
import com.pelroren.map.intent.PushMessageUpdateInterface;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.map.fragmentcontainer.LaunchMode;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.widget.BGABanner;
import com.pelroren.server.manager.AppInitManager;
import com.pelroren.server.response.HomePageResponser;
import com.pelroren.server.response.IdentifyingCodeResponser;

import java.util.ArrayList;
import java.util.List;

public class PassengerMainFragment extends NodeFragment implements LaunchMode.launchModeSingleTask, View.OnClickListener, PushMessageUpdateInterface {
	private RelativeLayout mTravelLayout;
	private RelativeLayout mTrainLayout;
	private RelativeLayout mPlaneLayout;
	private RelativeLayout mCompanyLayout;
	private RelativeLayout mMeetingLayout;
	private RelativeLayout mBusLayout;
	private TextView mOrderBtn;
	private TextView mMineBtn;
	private LayoutInflater mInflater;
	private BGABanner mPagerBanner;
	private ProgressDlg mProgressDialog;
	private Callback.Cancelable mIdentifyCancelable;
	private ImageView mPointOrder;
	private IntentFilter mIntentFilter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.mInflater = inflater;
		View v = inflater.inflate(R.layout.default_fragment, null);

		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.mTravelLayout 	 	 = (RelativeLayout) view.findViewById(R.id.main_travel_layout);
		this.mTrainLayout  	 	 = (RelativeLayout) view.findViewById(R.id.main_train_layout);
		this.mPlaneLayout  	 	 = (RelativeLayout) view.findViewById(R.id.main_plane_layout);
		this.mCompanyLayout	 	 = (RelativeLayout) view.findViewById(R.id.main_company_layout);
		this.mMeetingLayout  	 = (RelativeLayout) view.findViewById(R.id.main_meeting_layout);
		this.mBusLayout  		 = (RelativeLayout) view.findViewById(R.id.main_bus_layout);
		this.mOrderBtn 	 	 	 = (TextView) view.findViewById(R.id.main_btn_order);
		this.mMineBtn  	 		 = (TextView) view.findViewById(R.id.main_btn_mine);
		this.mPointOrder         = (ImageView) view.findViewById(R.id.passenger_main_order_point_imageview);
		
		this.mOrderBtn.setOnClickListener(this);
		this.mMineBtn.setOnClickListener(this);
		this.mTravelLayout.setOnClickListener(this);
		this.mTrainLayout.setOnClickListener(this);
		this.mPlaneLayout.setOnClickListener(this);
		this.mCompanyLayout.setOnClickListener(this);
		this.mMeetingLayout.setOnClickListener(this);
		this.mBusLayout.setOnClickListener(this);
		this.mPagerBanner = (BGABanner) view.findViewById(R.id.banner_splash_pager);

		// Banner pages appear in the order they are added: the three fixed views first, then
		// view_last.
		List<View> views = new ArrayList<>();
		views.add(mInflater.inflate(R.layout.view_one, null));
		views.add(mInflater.inflate(R.layout.view_two, null));
		views.add(mInflater.inflate(R.layout.view_three, null));
		View lastView = mInflater.inflate(R.layout.view_last, null);
		views.add(lastView);
		this.mPagerBanner.setViewPagerViews(views);

		// Both run after every view lookup, so mPointOrder is set before either the response or
		// the receiver can change its visibility.
		requestHomePageInfo();
		NewOrderReceiver.getInstance().registerViewUpdateListener(this);
	}
	
	private void requestHomePageInfo() {
		
		// Sends the channel id from EncryptUserInfoHelper, a fixed "1", and the app's version code
		// converted to a string.
		AppInitManager.getPassengerHomePageRequest(new HomePageListener(),EncryptUserInfoHelper.getInst().getBdchannel_id(),"1",String.valueOf(getVersionCode()));
	}
	
	/**
	 * Reads versionCode from the package manager. Any exception, including a missing activity, is
	 * printed and yields 0.
	 */
	public int getVersionCode() {
		int versionCode = 0;
		try {
			PackageManager pm = getActivity().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
			versionCode = pi.versionCode;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return versionCode;
	}
	
	@Override
	public void updateMainPageOrderView(boolean isRead) {
		// True shows the dot. False hides it with GONE, so it takes no space in the layout.
		if(isRead){
			this.mPointOrder.setVisibility(View.VISIBLE);
		}else {
			this.mPointOrder.setVisibility(View.GONE);
		}
		
	}
	
	// ---------------------------------------------------------------
	// 网络请求回调处理
	// ---------------------------------------------------------------
	private void requestIdentify(IdentifyingCodeListener listener) {
		// Shows the dialog and cancels any request still held in mIdentifyCancelable.
		showProgressDialog(null);
		if(mIdentifyCancelable != null){
			mIdentifyCancelable.cancel();
		}
	}
	
	/**
	 * Dismisses any earlier dialog first and turns a null or empty message into "". Any exception
	 * while building or showing the dialog is printed and swallowed.
	 */
	private void showProgressDialog(String message) {
		try {
			dismissProgressDialog();
			if (TextUtils.isEmpty(message))
				message = "";
			mProgressDialog = new ProgressDlg(getActivity(), message, "");
			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {		
				@Override
				public void onCancel(DialogInterface dialog) {
					
				}
			});
			mProgressDialog.show();
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

	private void dismissProgressDialog() {
		// The reference is kept after dismissing, so a later call dismisses the same dialog again.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	
	@Override
	public void onClick(View view) {
		// Only these three ids are handled. The train, plane, company, meeting and bus tiles also
		// use this listener but fall to default and do nothing.
		switch (view.getId()) {
		case R.id.main_travel_layout: {
			this.startFragment(TravelOrderFragment.class);
		}
			break;
		case R.id.main_btn_order:{
			System.out.println("订单");
			// The dot is hidden locally as soon as the order list is opened, whatever the server
			// says next.
			mPointOrder.setVisibility(View.GONE);
			this.startFragment(OrderListFragment.class);
			}
			break;
		case R.id.main_btn_mine:{
			System.out.println("我的");
			this.startFragment(MineFragment.class);
		}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key starts an intent bound to one package and is consumed by returning true.
		// All other keys go to the parent's handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent("plugin.mine.Main");
			intent.setPackage("com.autonavi.mine");
			startFragment(intent);
		}else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	private class IdentifyingCodeListener implements  Callback<IdentifyingCodeResponser> {

		@Override
		public void callback(IdentifyingCodeResponser responser) {
			// The dialog is closed on success and on error alike.
			dismissProgressDialog();
			if (responser != null && responser.isSuccessRequest()) {			
				Log.e("PassengerMainFragment", "----IdentifyingCodeListener  callback");
			}
		}
		@Override
		public void error(Throwable ex, boolean callbackError) {
			dismissProgressDialog();
			Log.e("PassengerMainFragment", "----IdentifyingCodeListener  error");
		}
	}
	
	private class HomePageListener implements  Callback<HomePageResponser> {

		@Override
		public void callback(HomePageResponser responser) {
			// The dot follows getIsNews only on a successful response. A failure or an error
			// leaves the dot as it was.
			if (responser != null && responser.isSuccessRequest()) {			
				Log.e("PassengerMainFragment", "----HomePageListener  callback");
				if(responser.getIsNews()){
					mPointOrder.setVisibility(View.VISIBLE);
				}else {
					mPointOrder.setVisibility(View.GONE);
				}
			}
		}
		@Override
		public void error(Throwable ex, boolean callbackError) {
			
			Log.e("PassengerMainFragment", "----HomePageListener  error");
		}
	}
}
