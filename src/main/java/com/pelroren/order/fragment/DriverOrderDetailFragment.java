/*
 * Shows one order to a driver and lets the driver quote a price, open the trip view or rate the
 * passenger, depending on the order's state. The order comes either from a push payload, which is
 * fetched by id from the server and delivered to OriderListener, or straight from the static
 * NewMapActivity.mOrderInfo. setData writes into views found by initView, so the views must be
 * bound before any data arrives. Before opening the trip or rating screens, this fragment writes
 * the order into NewMapActivity's static fields. Each server call opens a progress dialog, and
 * both listeners close it on success and on error.
 */
package com.pelroren.order.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.common.Callback;
import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.DriverEncryptOrderInfo;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.map.activity.NewMapActivity;
import com.pelroren.map.fragment.AppraisePassengerFragment;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;
import com.pelroren.order.mode.DriverOrderInfo;
import com.pelroren.order.mode.DriverPassingStationInfo;
import com.pelroren.order.mode.DriverTravelInfo;
import com.pelroren.server.manager.DriverOrderManager;
import com.pelroren.server.response.DriverQureyOrderByIdResponser;
import com.pelroren.server.response.DriverReportPriceResponser;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverOrderDetailFragment extends NodeFragment implements View.OnClickListener {
	private ImageView mBackBtn;
	
	private TextView mOrderIdTextView;
	private TextView mOrderTimeTextView;
	private TextView mOrderTotalMenTextView;

	private TextView mOrderTotalDateTextView;
	private TextView mOrderBusNumTextView;
	private TextView mOrderCarTypeTextView;
	private TextView mDriverLikeTextView;
	private Button mSubmitBtn;

	private TextView mStartTime;
	private TextView mStartAddress;
	private TextView mEndTime;
	private TextView mEndAddress;
	private LinearLayout mOrderAdressLayout;
	
	private LinearLayout mOrderQuotedLayout;
	private EditText mReportPrice;

	private TextView mOrderOffer;
	private TextView mOrderDescriptTextView;
	private Button mAppraisePassengerBtn;
	
	public static final String BUNDLE_KEY_ORDER_ID = "bundle_key_order_id";
	public static final String BUNDLE_KEY_PUSH_ID = "bundle_key_push_id";
	public static final String BUNDLE_KEY_FROM_PUSH = "bundle_key_from_push";
	public static final String BUNDLE_KEY_ORDER_RESULT = "bundle_key_order_result";
	
	private Callback.Cancelable mCancelable;

	/**
	 * The order being shown. When it is taken from NewMapActivity.mOrderInfo, both names point to
	 * the same object, so ReportPriceListener's updates to its quote and offer are visible through
	 * either.
	 */
	private DriverOrderInfo mOrder;
	
	/**
	 * Kept from onCreateView so setData can inflate one row per passing station.
	 */
	private LayoutInflater mInflater;
	
	private ProgressDlg mProgressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		return inflater.inflate(R.layout.driver_order_detail, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_detail_back_btn:
			finishFragment();
			break;
		case R.id.driver_appraise_passenger_btn:
			// The rating screen is opened with request code 1, and its result comes back to
			// onFragmentResult under that code.
			NewMapActivity.isbaiduPush = false;
			NewMapActivity.mOrderInfo = mOrder;
			startFragmentForResult(AppraisePassengerFragment.class, 1);
			break;

		default:
			break;
		}
	}

	private void initView(View view) {
		mBackBtn = (ImageView) view.findViewById(R.id.order_detail_back_btn);

		mOrderIdTextView = (TextView) view.findViewById(R.id.order_detail_orderid_textview);
		mOrderTimeTextView = (TextView) view.findViewById(R.id.order_detail_ordertime_textview);
		mOrderTotalMenTextView = (TextView) view.findViewById(R.id.order_detail_ordertotal_textview);
		mOrderAdressLayout = (LinearLayout) view.findViewById(R.id.order_address_info_detail_layout);
		mOrderTotalDateTextView = (TextView) view.findViewById(R.id.order_detail_totaldate_textview);
		mOrderBusNumTextView = (TextView) view.findViewById(R.id.order_detail_busnum_textview);
		mOrderCarTypeTextView = (TextView) view.findViewById(R.id.order_detail_cartype_textview);
		mDriverLikeTextView = (TextView) view.findViewById(R.id.order_detail_driverlike_textview);

		mSubmitBtn = (Button) view.findViewById(R.id.driver_detail_submit_btn);

		mStartTime = (TextView) view.findViewById(R.id.order_detail_startdate_textview);
		mStartAddress = (TextView) view.findViewById(R.id.order_detail_startaddress_textview);
		mEndTime = (TextView) view.findViewById(R.id.order_detail_enddate_textview);
		mEndAddress = (TextView) view.findViewById(R.id.order_detail_endaddress_textview);
		mOrderQuotedLayout = (LinearLayout) view.findViewById(R.id.driver_quoted_lyaout);
		mOrderOffer = (TextView) view.findViewById(R.id.order_detail_myoffer_textview);
		mOrderDescriptTextView = (TextView) view.findViewById(R.id.order_detail_descript_textview);
		
		mReportPrice = (EditText) view.findViewById(R.id.edit_price);
		// A phone-style keypad makes digits easy to enter; the text is sent exactly as typed, with
		// no parsing here.
		mReportPrice.setInputType(InputType.TYPE_CLASS_PHONE);
		mReportPrice.clearFocus();
		
		mAppraisePassengerBtn = (Button) view.findViewById(R.id.driver_appraise_passenger_btn);
		mAppraisePassengerBtn.setOnClickListener(this);
		
		mBackBtn.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order state decides what submit does: 1 sends the typed price as a quote; 3, 4
				// and 5 open the trip view; any other state (including 2) does nothing. Nothing
				// happens while no order is set.
				if (mOrder == null) {
					return;
				}
				switch (mOrder.getOrderState()) {
				case 1:

					showProgressDialog("加载中...");
					// Sends the order id, the typed price text, the car id and the requested car
					// id; ReportPriceListener handles the reply.
					DriverOrderManager.getDriverReportPriceRequest(mOrder
							.getOrderid(), mReportPrice.getText().toString(),
							mOrder.getCarid(), mOrder.getReqcarid(), new ReportPriceListener());
					break;
				case 3:
				case 4:
				case 5:
					NewMapActivity.isbaiduPush = false;
					NewMapActivity.mOrderInfo = mOrder;
					startFragment(DriverOrderSucessInfoFragment.class);
					
					break;
				default:
					break;
				}
			}
		});

	}

	

	private void initData(Bundle bundle) {
		// In push mode the payload in NewMapActivity.mPushContent is parsed as JSON for its "orid"
		// and "pushid" keys. A payload that fails to parse throws before the progress dialog
		// opens, so the screen stays empty.
		if (NewMapActivity.isbaiduPush) {
			try {
				JSONObject jobj = new JSONObject(NewMapActivity.mPushContent);
				final String orderid = JsonHelper.getJsonStr(jobj, "orid");
				final String pushid = JsonHelper.getJsonStr(jobj, "pushid");
				showProgressDialog("加载中...");
				DriverOrderManager.getPassengerOrderRequestById(orderid, pushid, new OriderListener());
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			// With no stored order nothing is filled in, and the submit button then does nothing.
			mOrder = NewMapActivity.mOrderInfo;
			if (mOrder != null) {
				setData(mOrder);
			}
		}
		
		

	}

	/**
	 * Does nothing when given null. Otherwise it fills the header texts, the travel section and
	 * the parts that depend on state.
	 */
	private void setData(DriverOrderInfo orderinfo) {
		if (orderinfo != null) {
			mOrderIdTextView.setText("订单号："+orderinfo.getOrderno());
			mOrderTimeTextView.setText("下单时间："+getSimpleFormatTime(orderinfo.getTime()));
			mOrderTotalMenTextView.setText("总人数 ："+orderinfo.getTotal()+"人（含儿童）");
			mOrderTotalDateTextView.setText("总行程时间：共"+orderinfo.getDays()+"天");
			// The vehicle count is fixed at one rather than read from the order.
			mOrderBusNumTextView.setText("用车数量：共1辆");
			mOrderCarTypeTextView.setText("车型需求："+orderinfo.getCartype());
			// The eat and live flags choose the benefit text. For example, eat 1 and live 0 gives
			// "包吃，不包住". Any value other than 0 or 1 leaves the starting text "不包住，不包吃".
			String like = "不包住，不包吃";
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
			mDriverLikeTextView.setText("司机福利："+like);
			
			// Times arrive as strings of epoch milliseconds. Without travel details, or with an
			// empty or non-numeric time, the times and stations stay unfilled.
			DriverTravelInfo travelInfo = DriverEncryptOrderInfo.getInst().getTravelInfo(orderinfo);
			if (travelInfo != null) {
				try {
					mStartTime.setText(getSimpleFormatTravelTime(Long.parseLong(travelInfo.starttime)));
					mStartAddress.setText(travelInfo.startaddress);
					mEndTime.setText(getSimpleFormatTravelTime(Long.parseLong(travelInfo.endtime)));
					mEndAddress.setText(travelInfo.endaddress);
					if (travelInfo.passinginfo != null && travelInfo.passinginfo.size() > 0) {
						int len = travelInfo.passinginfo.size();
						for (int i = 0; i < len; i++) {
							// Each station inflates a new row and appends it to
							// mOrderAdressLayout, below the start and end entries.
							View view = mInflater.inflate(R.layout.driver_order_detail_address_layout, null);
							TextView time = (TextView) view.findViewById(R.id.order_detail_passingdate_textview);
							TextView address = (TextView) view.findViewById(R.id.order_detail_passingaddress_textview);
							DriverPassingStationInfo passinginfo = travelInfo.passinginfo.get(i);
							// A non-numeric time here stops the loop. Rows added before it stay,
							// and the later stations are skipped.
							time.setText(getSimpleFormatTravelTime(Long.parseLong(passinginfo.time)));
							address.setText(passinginfo.address);
							mOrderAdressLayout.addView(view);
						}
					}
				} catch (NumberFormatException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
			}
			
			// State 1 shows the price entry. State 2 hides submit and shows a wait message. States
			// 3 to 5 show the quoted price and relabel submit to open the trip. Only state 4 shows
			// the rating button. Any other state leaves the layout as inflated.
			switch (orderinfo.getOrderState()) {
			case 1:
				mOrderOffer.setVisibility(View.GONE);
				mOrderQuotedLayout.setVisibility(View.VISIBLE);
				
				mOrderDescriptTextView.setVisibility(View.GONE);
				break;
			case 2:
				mOrderQuotedLayout.setVisibility(View.GONE);
				mOrderOffer.setText("我报价："+orderinfo.getQuoted()+"元");
				mOrderOffer.setVisibility(View.VISIBLE);
				mSubmitBtn.setVisibility(View.GONE);
				
				mOrderDescriptTextView.setVisibility(View.VISIBLE);
				mOrderDescriptTextView.setText("请耐心等待用户确认!");
				break;
			case 3:
				mOrderQuotedLayout.setVisibility(View.GONE);
				mOrderDescriptTextView.setVisibility(View.GONE);
				mOrderOffer.setText("我报价："+orderinfo.getQuoted()+"元");
				mOrderOffer.setVisibility(View.VISIBLE);
				mSubmitBtn.setText("查看行程");
				mAppraisePassengerBtn.setVisibility(View.GONE);
				break;
			case 4:
				mOrderDescriptTextView.setVisibility(View.GONE);
				mOrderQuotedLayout.setVisibility(View.GONE);
				mAppraisePassengerBtn.setVisibility(View.VISIBLE);
				mOrderOffer.setText("我报价："+orderinfo.getQuoted()+"元");
				mOrderOffer.setVisibility(View.VISIBLE);
				mSubmitBtn.setText("查看行程");
				break;
			case 5:
				mOrderDescriptTextView.setVisibility(View.GONE);
				mOrderQuotedLayout.setVisibility(View.GONE);
				mAppraisePassengerBtn.setVisibility(View.GONE);
				mOrderOffer.setText("我报价："+orderinfo.getQuoted()+"元");
				mOrderOffer.setVisibility(View.VISIBLE);
				mSubmitBtn.setText("查看行程");
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * 显示加载条
	 * 
	 * @param msg
	 *            加载条显示的消息提示
	 */
	private void showProgressDialog(String msg) {
		try {
			// The previous dialog is closed first, so only the latest one is held in
			// mProgressDialog.
			dismissProgressDialog();
			if (TextUtils.isEmpty(msg)) {
				msg = "";
			}
			// Any failure while building or showing the dialog is logged and swallowed, so the
			// caller still goes on to send its request.
			mProgressDialog = new ProgressDlg(getActivity(), msg, "");
			mProgressDialog.setCancelable(true);
			// Cancelling only closes the dialog. The request keeps running, and its listener later
			// calls dismissProgressDialog on the same dialog.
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

	/**
	 * 关闭加载条
	 */
	private void dismissProgressDialog() {
		// mProgressDialog is not cleared afterwards, so a later call dismisses the same dialog
		// again.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isStop = false;
		// Back closes only this fragment and consumes the key. Every other key goes to the
		// parent's handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishFragment();
			isStop = true;
			return true;
		} else {
			isStop = super.onKeyDown(keyCode, event);
		}
		return isStop;
	}
	
	/**
	 * Handles the quote reply. A null or unsuccessful response only closes the dialog, with no
	 * message.
	 */
	class ReportPriceListener implements Callback<DriverReportPriceResponser> {

		@Override
		public void callback(
				DriverReportPriceResponser responser) {
			dismissProgressDialog();
			if (responser != null) {
				if (responser.isSuccessRequest()) {
					if (mOrder != null) {
						// Stores the price the server reports, not the typed text, and marks the
						// order as offered by setting offer to 1.
						mOrder.setQuoted(responser.mReportPrice);
						mOrder.setOffer(1);
					}
					
					ToastHelper.showLongToast("报价成功，请耐心等待！");
					// After a successful quote, every fragment except the root is closed, so the
					// driver does not come back to this screen.
					finishAllFragmentsWithoutRoot();
				}
			}
		}

		@Override
		public void error(Throwable ex, boolean callbackError) {
			// A failed request keeps the screen and the typed price as they are, so the driver can
			// submit again.
			dismissProgressDialog();
			 ToastHelper.showLongToast("报价失败，请稍后重试！");
		}

	}
	
	/**
	 * Receives the order fetched by id in push mode. On success it replaces mOrder and fills the
	 * screen. On failure or a null response the screen stays empty and submit does nothing.
	 */
	class OriderListener implements Callback<DriverQureyOrderByIdResponser> {

		@Override
		public void callback(DriverQureyOrderByIdResponser responser) {
			dismissProgressDialog();
			if (responser != null && responser.isSuccessRequest()) {
				mOrder = responser.orderInfo;
				setData(responser.orderInfo);
			}
		}

		@Override
		public void error(Throwable ex, boolean callbackError) {
			dismissProgressDialog();
		}
		
	}
	
	/**
	 * DateFormat.format treats a Long as epoch milliseconds in the device's default time zone; for
	 * example, 86400000 formats as "1970-01-02" in UTC.
	 */
	private String getSimpleFormatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(time);
    }
	
	/**
	 * Adds hours and minutes to the date; for example, 3600000 formats as "1970-01-01 01:00" in
	 * UTC.
	 */
	private String getSimpleFormatTravelTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(time);
    }
	
	@Override
	public void onFragmentResult(Class<? extends NodeFragment> targetFragmentClass, int requestCode, ResultType resultType,
			NodeFragmentBundle data) {
		super.onFragmentResult(targetFragmentClass, requestCode, resultType, data);
		// Only OK results are handled. Request code 1 is the rating screen opened from onClick.
		if (resultType == ResultType.OK) {
			switch (requestCode) {
			case 1:
				// When the rating succeeded, the rating button is hidden so the same order cannot
				// be rated again from this screen.
				boolean sucess = data.getBoolean("appraisesucess");
				if (sucess) {
					mAppraisePassengerBtn.setVisibility(View.GONE);
					data.getString("vid");
				}
				break;

			default:
				break;
			}
		}
	}
}
