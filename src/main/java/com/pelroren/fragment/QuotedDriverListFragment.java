/*
 * Lists the drivers who quoted on the current order and lets the passenger choose one. initData
 * takes the order from the static NewMapActivity.mOderInfo, gets its driver list from
 * EncryptOrderInfo and binds it to the ListView through DriverListAdapter, passing mOrderListener
 * for per-row controls. A control click stores the row in curDriverPos, shows a progress dialog
 * and sends the choice through PassengerOrderManager. PriceChooseListener then closes the dialog
 * and, on success, publishes the order and driver through NewMapActivity statics and opens
 * PayListFragment. The back button and the back key both finish the fragment.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.autonavi.common.Callback;
import com.pelroren.activity.NewMapActivity;
import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.EncryptOrderInfo;
import com.pelroren.busjie.pullToRefresh.PullToRefreshBase;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.CC;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.map.fragmentcontainer.LaunchMode;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;
import com.pelroren.model.DriverInfo;
import com.pelroren.model.OrderInfo;
import com.pelroren.result.OrderResult;
import com.pelroren.server.manager.PassengerOrderManager;
import com.pelroren.server.response.PassPriceChooseResponser;
import com.pelroren.view.DriverListAdapter;

import java.util.ArrayList;

public class QuotedDriverListFragment extends NodeFragment implements
		LaunchMode.launchModeSingleTask, View.OnClickListener {

	private static final String TAG = "QuotedDriverList";
	public static final String BUNDLE_KEY_ORDER_RESULT = "bundle_key_order_result";

	private ListView mListView;
	private DriverListAdapter mAdapter;
	/**
	 * The adapter and PriceChooseListener share this list, and PriceChooseListener reads it at
	 * index curDriverPos.
	 */
	private ArrayList<DriverInfo> mDriverInfoList;
	private OrderInfo mOrder = null;
	private LayoutInflater mInflater;
	private OrderResult result;
	private ProgressDlg mProgressDialog;
	private Callback.Cancelable mCancelable;
	private ImageView mBackBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;

		return inflater.inflate(R.layout.quoted_driver_list_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		// initView must run first, because initData sets the adapter on mListView.
		initView(view);

		initData(savedInstanceState);
	}

	/**
	 * 初始化界面控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		mBackBtn = (ImageView) view.findViewById(R.id.quoted_driver_back_btn);
		mListView = (ListView) view.findViewById(R.id.quoted_driver_listview);
		mListView.setVerticalScrollBarEnabled(true);
		mBackBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.quoted_driver_back_btn:
			finishFragment();
			break;
		}

	}

	/**
	 * 初始化数据
	 */
	private void initData(Bundle bundle) {

		// The order comes from a static field, not from the bundle; if that field is null, no
		// adapter is set and the list shows nothing.
		mOrder = NewMapActivity.mOderInfo;
		if (null != mOrder) {
			mDriverInfoList = EncryptOrderInfo.getInst().getDriverInfoList(
					mOrder);
			// The adapter field can outlive the view, so on a recreated view only its data is
			// swapped through setList.
			if (null == mAdapter) {
				mAdapter = new DriverListAdapter(getContext(), mDriverInfoList,
						mOrderListener); // 初始化listview的适配器
			} else {
				mAdapter.setList(mDriverInfoList);
			}
			mListView.setAdapter(mAdapter);
			// A tap on the row itself only opens the progress dialog; the order request is sent
			// from mOrderListener.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					showProgressDialog("加载中...");
				}
			});

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back key, so the default handling does not run after
		// finishFragment.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishFragment();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 处理返回结果
	 */
	@Override
	public void onFragmentResult(Class<? extends NodeFragment> clazz,
			int requestCode, ResultType resultType, NodeFragmentBundle data) {

		super.onFragmentResult(clazz, requestCode, resultType, data);

		if (resultType == ResultType.OK) {
		}
	}

	private class PriceChooseListener implements
			Callback<PassPriceChooseResponser> {

		@Override
		public void callback(PassPriceChooseResponser responser) {
			// The dialog is dismissed first, so it closes on both success and failure.
			dismissProgressDialog();
			Log.e(TAG, "----OfflinePayResponser  callback");
			// There are two checks: isSuccessRequest covers the request itself, and result says
			// whether the server accepted the choice, with its errorMessage shown if not.
			if (null != responser && responser.isSuccessRequest()) {
				if (responser.result) {
					NodeFragmentBundle fragmentbundle = new NodeFragmentBundle();
					// The bundle passed to PayListFragment is empty; the order and the chosen
					// driver are published through NewMapActivity static fields instead.
					NewMapActivity.isPush = false;
					NewMapActivity.mOderInfo = mOrder;
					// curDriverPos is the row clicked last, which is the one sent unless another
					// click changed it before this reply arrived.
					DriverInfo driverInfo = mDriverInfoList.get(curDriverPos);
					driverInfo.ischoice = responser.isChoice;
					// The whole list is written back so that the updated ischoice flag is stored
					// with the order.
					EncryptOrderInfo.getInst().setDriverInfo(mOrder,
							mDriverInfoList);
					NewMapActivity.mDriverInfo = driverInfo;
					CC.startFragment(PayListFragment.class, fragmentbundle);
				} else {
					ToastHelper.showLongToast(responser.errorMessage);
				}
			} else {
				ToastHelper.showLongToast("网络请求错误，请稍后再试!");
			}
		}

		@Override
		public void error(Throwable ex, boolean isError) {
			dismissProgressDialog();
			Log.e(TAG, "----OfflinePayResponser  error");
			ToastHelper.showLongToast("网络请求错误，请稍后再试!");
		}

	}

	private int curDriverPos = 0;
	private View.OnClickListener mOrderListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clicked view's tag is cast to Integer, so the adapter must tag each control with
			// its row index; for example, tag 2 selects the third driver.
			curDriverPos = (Integer) v.getTag();
			DriverInfo driverInfo = mDriverInfoList.get(curDriverPos);

			showProgressDialog("加载中...");
			// Sends the order id together with the chosen driver's prid; the reply arrives in a
			// new PriceChooseListener.
			PassengerOrderManager.getPassengerOrderCarRequestById(
					mOrder.getOrderid(), driverInfo.prid,
					new PriceChooseListener());

		}
	};

	private void showProgressDialog(String msg) {
		try {
			// Any earlier dialog is closed before a new one replaces the field, so no shown dialog
			// loses its reference.
			dismissProgressDialog();
			// A null or empty message becomes an empty string before the dialog is built.
			if (TextUtils.isEmpty(msg)) {
				msg = "";
			}
			mProgressDialog = new ProgressDlg(this.getActivity(), msg, "");
			mProgressDialog.setCancelable(true);
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
			mProgressDialog.show();
		} catch (Exception e) {
			// Any exception while building or showing the dialog is logged and not rethrown.
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

	private void dismissProgressDialog() {
		// The null check allows this to be called before any dialog exists, as the callbacks may
		// do.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	private final PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	};
}
