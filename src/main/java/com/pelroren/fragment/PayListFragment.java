/*
 * Sets up the pay page in onViewCreated. It copies the order and driver from the NewMapActivity
 * statics, fills the order number, driver and price labels, and turns the offline button off when
 * either is missing. A tap on offline shows a progress dialog and sends the order id with the
 * driver's prid and driverid. OfflinePayListener closes the dialog in both its success and error
 * paths, then shows a toast; only a successful result clears the pages above the root.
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
import android.widget.TextView;

import com.autonavi.common.Callback;
import com.pelroren.activity.NewMapActivity;
import com.pelroren.busjie.R;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.model.DriverInfo;
import com.pelroren.model.OrderInfo;
import com.pelroren.server.manager.PassengerPayManager;
import com.pelroren.server.response.OfflinePayResponser;

/**
 * Pays the order for the driver the passenger chose (QuotedDriverListFragment puts both in
 * NewMapActivity.mOderInfo and mDriverInfo). The way of paying offered is the offline one; once
 * the server confirms it the passenger is back on the home page.
 */
public class PayListFragment extends NodeFragment implements View.OnClickListener {

	private static final String TAG = "PayListFragment";

	private OrderInfo mOrder;
	private DriverInfo mDriverInfo;
	private ProgressDlg mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.passenger_pay_list, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both values are read once here, so later changes to the NewMapActivity statics do not
		// reach this page.
		mOrder = NewMapActivity.mOderInfo;
		mDriverInfo = NewMapActivity.mDriverInfo;
		ImageView backBtn = (ImageView) view.findViewById(R.id.pay_list_back_btn);
		Button offlineBtn = (Button) view.findViewById(R.id.pay_list_offline_btn);
		backBtn.setOnClickListener(this);
		offlineBtn.setOnClickListener(this);
		if (mOrder != null && mDriverInfo != null) {
			((TextView) view.findViewById(R.id.pay_list_orderno_textview)).setText("订单号：" + mOrder.getOrderno());
			((TextView) view.findViewById(R.id.pay_list_driver_textview)).setText("司机：" + mDriverInfo.drivername);
			((TextView) view.findViewById(R.id.pay_list_price_textview)).setText("支付价格：" + mDriverInfo.price + "元");
		} else {
			// This keeps onClick from running, because onClick uses mOrder and mDriverInfo without
			// null checks.
			offlineBtn.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_list_back_btn:
			finishFragment();
			break;
		case R.id.pay_list_offline_btn:
			// The dialog goes up before the request, and both listener methods take it down again.
			showProgressDialog("加载中...");
			PassengerPayManager.getPassengerOfflinePayRequest(mOrder.getOrderid(), mDriverInfo.prid,
					mDriverInfo.driverid, new OfflinePayListener());
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishFragment();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class OfflinePayListener implements Callback<OfflinePayResponser> {

		@Override
		public void callback(OfflinePayResponser responser) {
			dismissProgressDialog();
			Log.e(TAG, "----OfflinePayListener  callback");
			// There are three outcomes. No response or a failed request shows the network toast. A
			// successful request with result false shows the server's errorMessage. Result true is
			// a paid order.
			if (responser != null && responser.isSuccessRequest()) {
				if (responser.result) {
					ToastHelper.showLongToast("支付成功");
					// This removes every page but the root, which returns the passenger to the
					// home page.
					finishAllFragmentsWithoutRoot();
				} else {
					ToastHelper.showLongToast(responser.errorMessage);
				}
			} else {
				ToastHelper.showLongToast("网络请求错误，请稍后再试!");
			}
		}

		@Override
		public void error(Throwable ex, boolean callbackError) {
			// The dialog is dismissed here as well, so a failed request does not leave it on
			// screen.
			dismissProgressDialog();
			Log.e(TAG, "----OfflinePayListener  error");
			ToastHelper.showLongToast("网络请求错误，请稍后再试!");
		}
	}

	private void showProgressDialog(String msg) {
		try {
			// Any earlier dialog is closed before the field is replaced, so only one is shown at a
			// time.
			dismissProgressDialog();
			// A null or empty message becomes "", so the dialog is given no null text.
			mProgressDialog = new ProgressDlg(getActivity(), TextUtils.isEmpty(msg) ? "" : msg, "");
			mProgressDialog.setCancelable(true);
			// Cancelling only closes the dialog. The request keeps running, and its listener still
			// fires later.
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			mProgressDialog.show();
		} catch (Exception e) {
			// A failure to build or show the dialog is only printed, and onClick still sends the
			// request.
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

	private void dismissProgressDialog() {
		// The field is null until the first showProgressDialog call, so this check covers a
		// callback that arrives before any dialog exists.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
}
