/*
 * Shows the driver's orders in a list that loads more when pulled up from the end, and opens an
 * order's details when one is tapped. Each load asks DriverOrderManager for up to ten orders,
 * starting at mRequestOrderIndex, and OrderListListener appends the results to mOrderList, which
 * the adapter shares. A tap requests that order by id and pushid, and OrderByIdListener puts the
 * returned order on NewMapActivity's static fields before starting DriverOrderDetailFragment with
 * an empty bundle. Both requests open a progress dialog that their listener closes on success or
 * error.
 */
package com.pelroren.order.fragment;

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
import com.pelroren.busjie.R;
import com.pelroren.busjie.pullToRefresh.PullToRefreshBase;
import com.pelroren.busjie.pullToRefresh.PullToRefreshListView;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.map.activity.NewMapActivity;
import com.pelroren.map.fragmentcontainer.LaunchMode;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;
import com.pelroren.order.mode.DriverOrderInfo;
import com.pelroren.order.view.DriverOrderListAdapter;
import com.pelroren.server.manager.DriverOrderManager;
import com.pelroren.server.response.DriverOrderListResponser;
import com.pelroren.server.response.DriverQureyOrderByIdResponser;

import java.util.ArrayList;

public class DriverOrderListFragment extends NodeFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener,LaunchMode.launchModeSingleTask{
	private LayoutInflater mInflater;
	private ProgressDlg mProgressDialog;
	
	private ArrayList<DriverOrderInfo> mOrderList = new ArrayList<DriverOrderInfo>();
	private Callback.Cancelable mCancelable;
	private PullToRefreshListView mOrderPullRefreshList;
	private DriverOrderListAdapter mAdapter;
	private ListView mListView;	
	/**
	 * Number of orders asked for per request.
	 */
	private static final int mPageSize =10;
	/**
	 * Offset of the next page. It grows by however many orders each successful response holds and
	 * is not reset here, so after pages of 10 and 4 orders the next pull asks from 14.
	 */
	private int mRequestOrderIndex =0;
	private ImageView mBackBtn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		  mInflater = inflater;
		 View view = mInflater.inflate(R.layout.driver_order, null);

		 return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData() ;
	} 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_list_back_btn:
			finishFragment();
			break;
		default:
			break;
		}
	}
	
	
	private void initView(View view) {
		mBackBtn = (ImageView) view.findViewById(R.id.order_list_back_btn);
		mBackBtn.setOnClickListener(this);
		mOrderPullRefreshList = (PullToRefreshListView) view.findViewById(R.id.passeger_order_listview);
		mOrderPullRefreshList.setVerticalScrollBarEnabled(true);
		// Only pulling past the end triggers a load, which is why onPullDownToRefresh has no body.
		mOrderPullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mOrderPullRefreshList.setOnRefreshListener(this);
		mListView = mOrderPullRefreshList.getRefreshableView();
	} 

	private void initData() {
		// The adapter gets the same list instance that OrderListListener appends to, so notifying
		// it is enough to show new pages.
		mAdapter = new DriverOrderListAdapter(getContext(),mOrderList);
		mOrderPullRefreshList.setAdapter(mAdapter);
		mOrderPullRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				showProgressDialog("加载中...");
				// the list's header takes the first position
				if(position>=1){
					// Maps list position 1 to item 0 and leaves position 0 as 0.
					position = position-1;
				}
				DriverOrderInfo mOrderInfo= mOrderList.get(position);
				DriverOrderManager.getPassengerOrderRequestById(mOrderInfo.getOrderid(), mOrderInfo.getPushid() , new OrderByIdListener());
				// Clears isnews on the local copy and redraws right away, before the detail
				// request answers.
				mOrderInfo.setIsnews(0);
				if(mAdapter!=null){
					mAdapter.notifyDataSetChanged();
				}
			}     
		});     
		// The first page loads as soon as the view exists, with offset 0.
		showProgressDialog("加载中..."); 
		requestOrderList();
	} 
	private class OrderByIdListener implements Callback<DriverQureyOrderByIdResponser>{ 
		public OrderByIdListener(){

		}

		@Override
		public void callback(DriverQureyOrderByIdResponser responser) {
			dismissProgressDialog();
			Log.e("LogActivity", "----LoginListener  callback");
			if (responser != null && responser.isSuccessRequest()) {
				NodeFragmentBundle bundle = new NodeFragmentBundle();
				// The tapped order travels through these static fields, not the bundle, and
				// isbaiduPush is cleared so the order object is used instead of push content.
				NewMapActivity.isbaiduPush = false;
				NewMapActivity.mOrderInfo = responser.orderInfo;
				startFragment(DriverOrderDetailFragment.class, bundle);
			} else {
				ToastHelper.showLongToast("网络请求错误，请稍后再试!");
			}
		}

		@Override
		public void error(Throwable ex, boolean callbackError) {
			dismissProgressDialog();
			Log.e("LogActivity", "----LoginListener  error");
			ToastHelper.showLongToast("网络请求错误，请稍后再试!");
		}
	}  

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { 
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestOrderList();
	}

	private void requestOrderList(){
		DriverOrderManager.getDriverOrderListRequest(mRequestOrderIndex, mPageSize, new OrderListListener());
	}
	private class OrderListListener implements Callback<DriverOrderListResponser>{
		public OrderListListener(){

		}

		@Override
		public void callback(DriverOrderListResponser responser) {
			dismissProgressDialog();
			// The pull indicator is ended on every outcome, here and in error, or it would stay
			// spinning.
			mOrderPullRefreshList.onRefreshComplete();
			Log.e("OrderByIdListener", "----LoginListener  callback");
			if (responser != null && responser.isSuccessRequest()) {
				if (responser.mOrderList != null
						&& responser.mOrderList.size() > 0) {
					int size = responser.mOrderList.size();
					// The offset advances only when orders arrive, so an empty or failed page
					// leaves it unchanged and the next pull repeats the same offset.
					mRequestOrderIndex = mRequestOrderIndex + size;
					for (int i = 0; i < size; i++) {
						DriverOrderInfo orderInfo = responser.mOrderList.get(i);
						mOrderList.add(orderInfo);
					}
					if (mAdapter != null) {
						// Passes the list the adapter already holds.
						mAdapter.setList(mOrderList);
						mAdapter.notifyDataSetChanged();
					}
				} else {
					ToastHelper.showLongToast("暂时没有订单信息！");
				}
			} else {
				ToastHelper.showLongToast("网络请求错误，请稍后再试!");
			}
		}

		@Override
		public void error(Throwable ex, boolean callbackError) {
			dismissProgressDialog();
			Log.e("OrderByIdListener", "----LoginListener  error");
			ToastHelper.showLongToast("网络请求错误，请稍后再试!");
			mOrderPullRefreshList.onRefreshComplete();
		}
	}
	 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true) after closing the fragment, and other keys go to the
		// base class.
		boolean result = true;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finishFragment();
		}else{
			result = super.onKeyDown(keyCode, event); 
		}
		return result;
	}

	@Override
	public void onFragmentResult(Class<? extends NodeFragment> targetFragment,
			final int requestCode, ResultType resultType,
			final NodeFragmentBundle data) {

		super.onFragmentResult(targetFragment, requestCode, resultType, data);
		if (resultType != ResultType.OK) {
			return;
		}

	} 

	/**
	 * Any earlier dialog is closed first, so the field holds one dialog at a time. A null or empty
	 * message becomes "", and exceptions from building or showing the dialog are logged and
	 * swallowed.
	 */
	private void showProgressDialog(String msg){
		try{
			dismissProgressDialog();
			String mssage = "";
			if(!TextUtils.isEmpty(msg)){
				mssage = msg;
			}
			mProgressDialog = new ProgressDlg(getActivity(),mssage,"");
			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			mProgressDialog.show();
		}catch(Exception e){
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

	private void dismissProgressDialog(){
		// The field is not nulled after dismissing, so a later call dismisses the same dialog
		// again.
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
		}
	}

}
