/*
 * Submits a passenger's trip request as soon as its view is created and reports the result. Every
 * request field is read from the NodeFragmentBundle given to the fragment, under the KEY_
 * constants. requestOrderPush shows a progress dialog, cancels any earlier request held in
 * mIdentifyCancelable, and sends the new one through PassengerOrderManager. On success,
 * PassengerRequireListener saves the returned order through OrderInfoDataHelper and shows the push
 * count. Both the back icon and the return-to-main button clear every fragment above the root.
 */
package com.pelroren.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.common.Callback;
import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.OrderInfoDataHelper;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.map.fragmentcontainer.LaunchMode;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;
import com.pelroren.server.manager.PassengerOrderManager;
import com.pelroren.server.response.PassengerRequireResponser;

public class OrderPushFragment extends NodeFragment implements LaunchMode.launchModeSingleTask, View.OnClickListener {
	/**
	 * Keys callers put into the argument bundle. Total, live and eat are read with getInt and
	 * every other key with getString, so callers must store each value with the matching type.
	 */
	public static final String KEY_ORDER_TYPE  		   = "ordertype";
	public static final String KEY_TRAINNUMBER  	   = "trainnumber";
	public static final String KEY_FLIGHTNUMBER 	   = "flightnumber";
	public static final String KEY_STARTTIME   	       = "starttime";
	public static final String KEY_SRARTPROVINCE   	   = "startprovince";
	public static final String KEY_STARTCITY   	       = "startcity";
	public static final String KEY_SRARTADDRESS  	   = "startaddress";
	public static final String KEY_ENDTIME     	   	   = "endtime";
	public static final String KEY_ENDADDRESS   	   = "endaddress";
	public static final String KEY_ENDPROVINCE   	   = "endprovince";
	public static final String KEY_ENDCITY 			   = "endcity";
	public static final String KEY_TOTAL   			   = "total";
	public static final String KEY_CARTYPE   		   = "cartype";
	public static final String KEY_CODES      		   = "codes";
	public static final String KEY_LIVE                = "live";
	public static final String KEY_EAT                 = "eat";

	/**
	 * Arguments of this fragment, filled in onViewCreated. requestOrderPush dereferences them, so
	 * it must run only after this is assigned.
	 */
	private NodeFragmentBundle bundle;
	private ImageView mBackBtn;
	private Button mBackToMainBtn;
	private TextView mPushNumTextView;
	private ProgressDlg mProgressDialog;
	/**
	 * Handle of the request in flight, kept so that a repeated request can cancel the earlier one
	 * first.
	 */
	private Callback.Cancelable mIdentifyCancelable = null;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		View v = inflater.inflate(R.layout.order_push, null);
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must be read before requestOrderPush is called below, which reads every request field
		// from this bundle.
		bundle = getNodeFragmentArguments();
		System.out.println("bnudle"+bundle);
		this.mPushNumTextView = (TextView) view.findViewById(R.id.order_push_number);
		this.mBackToMainBtn   = (Button) view.findViewById(R.id.order_push_to_main);
		this.mBackBtn   	  = (ImageView) view.findViewById(R.id.order_push_back_btn);
		
		this.mBackBtn.setOnClickListener(this);
		this.mBackToMainBtn.setOnClickListener(this);

		requestOrderPush();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both ids fall through to the same action, so the back icon and the main-screen button
		// behave identically.
		case R.id.order_push_to_main:
		case R.id.order_push_back_btn:
			this.finishAllFragmentsWithoutRoot();
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Dismisses any earlier dialog first and turns a null or empty message into "". Any exception
	 * while building or showing the dialog is printed and swallowed, so the request that follows
	 * is still sent.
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
	
	private void requestOrderPush() {		
		// A null message shows the dialog with an empty text.
		showProgressDialog(null);
		if(mIdentifyCancelable != null){
			mIdentifyCancelable.cancel();
		}
		// The int fields are passed as ints and all others as strings, in the order the manager
		// method takes them.
		mIdentifyCancelable = PassengerOrderManager.sendPassengerRequireRequest(
																						bundle.getString(KEY_ORDER_TYPE),
																						bundle.getString(KEY_TRAINNUMBER),
																						bundle.getString(KEY_FLIGHTNUMBER),
																						bundle.getString(KEY_STARTTIME),
																						bundle.getString(KEY_SRARTPROVINCE),
																						bundle.getString(KEY_STARTCITY),
																						bundle.getString(KEY_SRARTADDRESS),
																						bundle.getString(KEY_ENDTIME),
																			            bundle.getString(KEY_ENDADDRESS),
																			            bundle.getString(KEY_ENDPROVINCE),
																			            bundle.getString(KEY_ENDCITY),
																						bundle.getInt(KEY_TOTAL),
																						bundle.getString(KEY_CARTYPE),
																						bundle.getString(KEY_CODES),
																						bundle.getInt(KEY_LIVE),
																						bundle.getInt(KEY_EAT),
																						new PassengerRequireListener());
	}
	
	// --------------------------------------------------------------
	// 网络请求回调处理
	// --------------------------------------------------------------
	private class PassengerRequireListener implements  Callback<PassengerRequireResponser> {

		@Override
		public void callback(PassengerRequireResponser responser) {
			dismissProgressDialog();
			// On success the order is saved locally before the count is displayed. Any other
			// outcome only shows a toast and leaves the count text unchanged.
			if(responser.isSuccessRequest()  ) {
				OrderInfoDataHelper.getInstance(getContext()).saveOrderInfo(responser.orderInfo);
				// Prefixing "" turns the count into a string, so setText shows the number itself
				// and never treats an int as a resource id.
				mPushNumTextView.setText("" + responser.pushcount);
			}else {
				ToastHelper.showLongToast("请求出错，请稍后再试！");
			}
		}
		@Override
		public void error(Throwable ex, boolean callbackError) {
			// The dialog is dismissed on errors too, so it never stays open after the request
			// ends.
			dismissProgressDialog();
			ToastHelper.showLongToast("请求出错，请稍后再试！");
		}

	}
	
}
