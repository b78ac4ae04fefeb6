/*
 * Shows one order's details. The order comes either from the server, by an id read from push JSON
 * when NewMapActivity.isPush is set, or directly from NewMapActivity.mOderInfo. setData fills the
 * text fields, adds one row per passing station, and chooses which price, driver and button views
 * are visible from the order state. The choose-price button fetches quoted drivers, attaches them
 * to the order and hands it to QuotedDriverListFragment through the same static fields. initView
 * must run before initData, because initData can call setData straight away.
 */
package com.pelroren.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.common.Callback;
import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.activity.NewMapActivity;
import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.EncryptOrderInfo;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.CC;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;
import com.pelroren.model.DriverInfo;
import com.pelroren.model.OrderInfo;
import com.pelroren.busjie.entity.PassingStationInfo;
import com.pelroren.model.TravelInfo;
import com.pelroren.server.manager.PassengerOrderManager;
import com.pelroren.server.response.QureyOrderByIdResponser;
import com.pelroren.server.response.QureyQuotedDriverListResponser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailFragment extends NodeFragment implements
		View.OnClickListener {

	public static final String BUNDLE_KEY_FROM_PUSH = "bundle_key_from_push";
	public static final String BUNDLE_KEY_ORDER_RESULT = "bundle_key_order_result";
	public static final String BUNDLE_KEY_DRIVER_INFO = "bundle_key_driver_info";
	public static final String BUNDLE_KEY_ORDER_ID = "bundle_key_order_id";
	public static final String BUNDLE_KEY_PUSH_ID = "bundle_key_push_id";
	
	private LayoutInflater mInflater;
	private ImageView mBackBtn;
	private Button mChooseDriverPriceBtn;
	private Button mProiseDriverBtn;
	private TextView mOrderIdTextView;
	private TextView mOrderTimeTextView;
	private TextView mOrderTotalMenTextView;
	private LinearLayout mOrderAdressLayout;
	private TextView mOrderTotalDateTextView;
	private TextView mOrderBusNumTextView;
	private TextView mDriverLikeTextView;
	private ProgressDlg mProgressDialog;

	private TextView mStartTime;
	private TextView mStartAddress;
	private TextView mEndTime;
	private TextView mEndAddress;
	private TextView mPayPice;
	private TextView mAcceptDriver;
	private TextView mAcceptDriverPhone;
	private LinearLayout mOrderDetailBottomLayout;
	
	private Callback.Cancelable mCancelable;
	/**
	 * The order being shown; set either from the static in the non-push path or from the by-id
	 * response, and read by the choose-price handler for its id.
	 */
	private OrderInfo mOrder = null;
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	mInflater = inflater;
        return inflater.inflate(R.layout.passenger_order_detail, null);
    }
    
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		// View binding comes first because initData may call setData synchronously, and setData
		// writes to those views.
		initData(savedInstanceState);
	}
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.order_detail_back_btn:
			finishFragment();
			break;
		default:
			break;
		}
    }



	private void initView(View view){
		mBackBtn = (ImageView) view.findViewById(R.id.order_detail_back_btn);
		mOrderIdTextView = (TextView) view.findViewById(R.id.order_detail_orderid_textview);
		mOrderTimeTextView = (TextView) view.findViewById(R.id.order_detail_ordertime_textview);
		mOrderTotalMenTextView = (TextView) view.findViewById(R.id.order_detail_ordertotal_textview);
		mOrderAdressLayout = (LinearLayout) view.findViewById(R.id.order_address_info_detail_layout);
		mOrderTotalDateTextView = (TextView) view.findViewById(R.id.order_detail_totaldate_textview);
		mOrderBusNumTextView = (TextView) view.findViewById(R.id.order_detail_busnum_textview);
		mDriverLikeTextView = (TextView) view.findViewById(R.id.order_detail_driverlike_textview);
		mChooseDriverPriceBtn = (Button) view.findViewById(R.id.choose_driver_price_btn);
		
		mStartTime = (TextView) view.findViewById(R.id.order_detail_startdate_textview);
		mStartAddress = (TextView) view.findViewById(R.id.order_detail_startaddress_textview);
		
		mEndTime = (TextView) view.findViewById(R.id.order_detail_enddate_textview);
		mEndAddress = (TextView) view.findViewById(R.id.order_detail_endaddress_textview);
		mPayPice = (TextView) view.findViewById(R.id.order_detail_payprice_textview);
		mAcceptDriver = (TextView) view.findViewById(R.id.order_detail_acceptdriver_textview);
		mAcceptDriverPhone = (TextView) view.findViewById(R.id.order_detail_acceptdriverphone_textview);
		
		mOrderDetailBottomLayout = (LinearLayout) view.findViewById(R.id.order_detail_bottom_layout);
		
		mChooseDriverPriceBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is shown before the request; both the success and error paths of
				// QuotedDriverListListener dismiss it.
				showProgressDialog("加载中...");
				PassengerOrderManager.getQuotedDriverListRequest(mOrder.getOrderid(), new QuotedDriverListListener());
			}
		});
		
		mBackBtn.setOnClickListener(this);
		
		mProiseDriverBtn = (Button) view.findViewById(R.id.proise_driver_btn);
		mProiseDriverBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startFragment(AppraiseDriverFragment.class);
			}
		});

	}
	
	private void initData(Bundle bundle){
		if (NewMapActivity.isPush) {//从推送跳转的
			//根据订单id 请求服务器 获取数据
			try {
				JSONObject jo =  new JSONObject(NewMapActivity.mPushContent);
				// The order id is read from the "orid" key of the push payload; a payload that
				// does not parse goes to the catch and no request is sent.
				String orderid = JsonHelper.getJsonStr(jo, "orid");
				
				showProgressDialog("加载中...");
				PassengerOrderManager.getPassengerOrderRequestById(orderid, new OrderByIdListener());
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			// Non-push path: the order is handed over through a static field, and a null order
			// returns without rendering.
			mOrder = NewMapActivity.mOderInfo;
			if (mOrder ==null) {
				return;
			}
		}
		// In the push path mOrder is still at its initial null when the fragment is first created,
		// so setData does nothing here and rendering waits for OrderByIdListener.
		setData(mOrder);
	}
	
	private void setData(OrderInfo orderinfo){
		if (orderinfo != null) {
			mOrderIdTextView.setText("订单号：" + orderinfo.getOrderno());
			mOrderTimeTextView.setText("下单时间：" + getSimpleFormatTime(orderinfo.getTime()));
			mOrderTotalMenTextView.setText("总人数 ：" + orderinfo.getTotal() + "人（含儿童）");
			mOrderTotalDateTextView.setText("总行程时间：共" + orderinfo.getDays() + "天");
			mOrderBusNumTextView.setText("用车数量：共1辆 (" + orderinfo.getCartype() + ")");
			String like = "不包住，不包吃";
			// Eat and live are compared only against 0 and 1; the four checks cover every 0/1
			// pair, and any other value keeps the default label. E.g. eat=1, live=0 selects the
			// "meals included, lodging not" text.
			if (orderinfo.getEat() == 1 && orderinfo.getLive() == 1) {
				like = "包吃，包住";
			}
			if (orderinfo.getEat() == 1 && orderinfo.getLive() == 0) {
				like = "包吃，不包住";
			}
			if (orderinfo.getEat() == 0 && orderinfo.getLive() == 1) {
				like = "包住，不包吃";
			}
			if (orderinfo.getEat() == 0 && orderinfo.getLive() == 0) {
				like = "不包住，不包吃";
			}
			mDriverLikeTextView.setText("司机福利：" + like);
			
			
			// Start, end and passing-station times are held as strings and parsed with
			// Long.valueOf as epoch milliseconds before formatting.
			TravelInfo mTravelInfo = EncryptOrderInfo.getInst().getTravelInfo(orderinfo);
			
			mStartTime.setText(getSimpleFormatTime(Long.valueOf(mTravelInfo.starttime)));
			mStartAddress.setText(mTravelInfo.startcity + mTravelInfo.startaddress);
			
			
			mEndTime.setText(getSimpleFormatTime(Long.valueOf(mTravelInfo.endtime)));
			mEndAddress.setText(mTravelInfo.endcity + mTravelInfo.endaddress);
			
			// A null passing list gives len 0, so no station rows are added.
			int len = 0;
			if (mTravelInfo.passinginfo != null) {
				len = mTravelInfo.passinginfo.size();
			}
			for (int i = 0; i < len; i++) {
				PassingStationInfo psi = mTravelInfo.passinginfo.get(i);
				View view = mInflater.inflate(R.layout.passenger_order_detail_address_layout, null);
				
				TextView time = (TextView) view.findViewById(R.id.order_detail_passingdate_textview);
				TextView address = (TextView) view.findViewById(R.id.order_detail_passingaddress_textview);
				
				time.setText(getSimpleFormatTime(Long.valueOf(psi.time)));
				address.setText(psi.city + psi.address);
				// Each station row is appended after whatever children the layout already holds.
				mOrderAdressLayout.addView(view);
			}
			
			ArrayList<DriverInfo> mDriverInfoList = EncryptOrderInfo.getInst().getDriverInfoList(orderinfo);
			DriverInfo mDriverInfo = null;
			// Only the first driver in the decoded list is used for the accepted-driver fields.
			if (mDriverInfoList!= null) {
				mDriverInfo = mDriverInfoList.get(0);
			}
			
		
			Log.d("OrderDetailFragment", String.valueOf(orderinfo.getOrderstate()));
			
			
			//按订单状态显示价格、司机和按钮
			switch (orderinfo.getOrderstate()) {
			case 1:
				mPayPice.setVisibility(View.GONE);
				mAcceptDriver.setVisibility(View.GONE);
				mChooseDriverPriceBtn.setVisibility(View.GONE);
				mProiseDriverBtn.setVisibility(View.GONE);
				break;
			case 2:
				mChooseDriverPriceBtn.setVisibility(View.VISIBLE);
				mProiseDriverBtn.setVisibility(View.GONE);
				break;
			case 3:
				// E.g. a pay price of 1200 yields the price label followed by "1200" and the yuan
				// unit.
				mPayPice.setText("支付价格：" + orderinfo.getPayPrice() + "元");
				mPayPice.setVisibility(View.VISIBLE);
				
				if (mDriverInfo!= null) {
					mAcceptDriver.setText("接单司机：" + mDriverInfo.drivername);
					mAcceptDriverPhone.setText("司机电话：" + mDriverInfo.phone);
					mAcceptDriver.setVisibility(View.VISIBLE);
					mAcceptDriverPhone.setVisibility(View.VISIBLE);
				}
				mChooseDriverPriceBtn.setVisibility(View.GONE);
				mProiseDriverBtn.setVisibility(View.GONE);
				break;
			case 4:
				mPayPice.setText("支付价格：" + orderinfo.getPayPrice() + "元");
				mPayPice.setVisibility(View.VISIBLE);
				
				if (mDriverInfo!= null) {
					mAcceptDriver.setText("接单司机：" + mDriverInfo.drivername);
					mAcceptDriverPhone.setText("司机电话：" + mDriverInfo.phone);
					mAcceptDriver.setVisibility(View.VISIBLE);
					mAcceptDriverPhone.setVisibility(View.VISIBLE);
				}
				mChooseDriverPriceBtn.setVisibility(View.GONE);
				mOrderDetailBottomLayout.setVisibility(View.GONE);
				break;
			case 5:
				mPayPice.setText("支付价格：" + orderinfo.getPayPrice() + "元");
				mPayPice.setVisibility(View.VISIBLE);
				
				if (mDriverInfo!= null) {
					mAcceptDriver.setText("接单司机：" + mDriverInfo.drivername);
					mAcceptDriverPhone.setText("司机电话：" + mDriverInfo.phone);
					mAcceptDriver.setVisibility(View.VISIBLE);
					mAcceptDriverPhone.setVisibility(View.VISIBLE);
				}
				mChooseDriverPriceBtn.setVisibility(View.GONE);
				mProiseDriverBtn.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes this fragment and reports the event as handled; every other key goes
		// to the superclass.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {//后退键返回

			finishFragment();
			flag = true;
		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	private String getSimpleFormatTime(long time){
		// SimpleDateFormat.format accepts the boxed long as a Number and treats it as epoch
		// milliseconds, giving minute resolution on a 24-hour clock in the default time zone.
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return date.format(time);
	}
	
	private class QuotedDriverListListener implements Callback<QureyQuotedDriverListResponser>{

		public QuotedDriverListListener() {
		}

		@Override
		public void callback(QureyQuotedDriverListResponser response) {
			dismissProgressDialog();
			Log.e("OrderDetailFragment", "----QuotedDriverListListener  callback");
			if (response != null && response.isSuccessRequest()) {//请求成功
				// The quoted drivers are attached to the order before it is published, so the next
				// screen can read them from NewMapActivity.mOderInfo.
				EncryptOrderInfo.getInst().setDriverInfo(mOrder, response.mDriverList);
				NodeFragmentBundle bundle = new NodeFragmentBundle();
				// Clearing isPush makes any later initData on this screen take the static-order
				// path instead of re-parsing push content.
				NewMapActivity.isPush = false;
				NewMapActivity.mOderInfo = mOrder;
				// The bundle is empty; the order travels only through NewMapActivity.mOderInfo.
				CC.startFragment(QuotedDriverListFragment.class, bundle);
			}else {
				// A null response or an unsuccessful one shows a toast and keeps the user on this
				// screen.
				ToastHelper.showLongToast("网络请求错误，请稍后再试!");
			}
		}

		@Override
		public void error(Throwable ex, boolean callbackError) {
			dismissProgressDialog();
			Log.e("OrderDetailFragment", "----QuotedDriverListListener  error");
			ToastHelper.showLongToast("网络请求错误，请稍后再试!");
		}
		
	}
	
	private class OrderByIdListener implements Callback<QureyOrderByIdResponser>{

		public OrderByIdListener() {
		}

		@Override
		public void callback(QureyOrderByIdResponser response) {
			dismissProgressDialog();
			Log.e("OrderByIdListener", "----LoginListener  callback");
			if (response != null && response.isSuccessRequest()) {//请求成功
				// mOrder is set before rendering so the choose-price handler has an order whose id
				// it can send.
				mOrder = response.mOrderInfo;
				setData(response.mOrderInfo);
			}else {
				ToastHelper.showLongToast("网络请求错误，请稍后再试!");
			}
		}

		@Override
		public void error(Throwable ex, boolean callbackError) {
			dismissProgressDialog();
			Log.e("OrderByIdListener", "----LoginListener  error");
			ToastHelper.showLongToast("网络请求错误，请稍后再试!");
		}


		
	}
	
	private void showProgressDialog(String msg) {
		try {
			// Any dialog already tracked is dismissed first, so a second call never leaves an
			// earlier dialog open without a reference to it.
			dismissProgressDialog();
			
			String mssage = "";
			if (!TextUtils.isEmpty(msg)) {
				mssage = msg;
			}
			mProgressDialog = new ProgressDlg(getActivity(), mssage,"");
			mProgressDialog.setCancelable(true);
			mProgressDialog
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					
				}
			});
			mProgressDialog.show();
		}catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

	private void dismissProgressDialog() {
		// The reference is kept after dismissing, so a later call dismisses the same dialog again.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
}
