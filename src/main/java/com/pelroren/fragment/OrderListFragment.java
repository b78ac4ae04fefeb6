/*
 * Shows the passenger's orders as a list that grows one page at a time. When the view is created
 * it shows a loading dialog and requests the first page. Each pull up from the end requests the
 * next page, starting at the number of orders already loaded. OrderListListener appends each
 * returned page to mOrderList, the list the adapter displays, and advances mRequestOrderIndex.
 * Tapping a row fetches that order by id, and OrderByIdListener then places the result in static
 * fields of NewMapActivity and opens OrderDetailFragment.
 */
package com.pelroren.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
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
import com.pelroren.busjie.pullToRefresh.PullToRefreshBase;
import com.pelroren.busjie.pullToRefresh.PullToRefreshListView;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.map.fragmentcontainer.LaunchMode;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;
import com.pelroren.model.OrderInfo;
import com.pelroren.server.manager.PassengerOrderManager;
import com.pelroren.server.response.OrderListResponser;
import com.pelroren.server.response.QureyOrderByIdResponser;
import com.pelroren.view.OrderListAdapter;

import java.util.ArrayList;

public class OrderListFragment extends NodeFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, android.view.View.OnClickListener, LaunchMode.launchModeSingleTask{

	private Handler mHandler = new Handler();
	private ImageView 		mBackBtn;
	private LayoutInflater 	mInflater;	
	private Callback.Cancelable mCancelable;
	private ProgressDlg mProgressDialog;
	private PullToRefreshListView 		mOrderPullRefreshList;
	private ListView 					mListView;
	private OrderListAdapter 	mAdapter;
	private ArrayList<OrderInfo> mOrderList = new ArrayList<OrderInfo>();
	/**
	 * Offset of the next page to request, equal to the number of orders appended so far. For
	 * example, after pages of 10 and 4 it is 14, so the next pull asks for orders from 14 onward.
	 * It only grows and is never reset here.
	 */
	private int mRequestOrderIndex = 0;
	/**
	 * Page size sent with every request. A page that returns fewer rows is not treated as the end;
	 * the next pull simply asks again from the new offset.
	 */
	private final static int mPageSize  = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.mInflater = inflater;
		View v = inflater.inflate(R.layout.passenger_order, null);		
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.initView(view);
		this.initData();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderlist_back_btn: this.finishFragment();
			break;
		default:
			break;
		}		
	}
	
	private void initView(View view) { 
		this.mBackBtn   =  (ImageView) view.findViewById(R.id.orderlist_back_btn);
		this.mOrderPullRefreshList = (PullToRefreshListView) view.findViewById(R.id.passeger_order_listview);
		this.mOrderPullRefreshList.setVerticalScrollBarEnabled(true);
		// Only pulling from the end is enabled, so onPullUpToRefresh is the refresh callback that
		// fires, and the empty onPullDownToRefresh is not reached through this mode.
		this.mOrderPullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		this.mOrderPullRefreshList.setOnRefreshListener(this);
		this.mListView = this.mOrderPullRefreshList.getRefreshableView();
		this.mBackBtn.setOnClickListener(this);
	}
	
	private void initData() {
		// The adapter gets the same list instance that OrderListListener appends to, so
		// notifyDataSetChanged picks up new rows without copying.
		this.mAdapter = new OrderListAdapter(getContext(), this.mOrderList);
		this.mOrderPullRefreshList.setAdapter(mAdapter);
		this.mOrderPullRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				
				showProgressDialog("加载中...");
				
				// the pull-to-refresh header occupies position 0
				int index = position;
				if(position >= 1) {
					// For example, tapping position 3 reads mOrderList[2]. Position 0 is left
					// unshifted and also reads mOrderList[0].
					index = position - 1;
				}				
				OrderInfo mOrderInfo = mOrderList.get(index);
				PassengerOrderManager.getPassengerOrderRequestById(mOrderInfo.getOrderid(), new OrderByIdListener());
				// The row is marked as no longer new and redrawn before the by-id response
				// arrives, so the marker clears even if that request later fails.
				mOrderInfo.setIsNew(0);
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
			}
			
		});
		// Only the first load shows the dialog. Pull-up loads rely on the pull indicator, and
		// dismissing in the listener is harmless when no dialog is open.
		this.showProgressDialog("加载中...");
		this.requestOrderList();
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.requestOrderList();
	}
	
	
	private void requestOrderList() {
		// The offset is read when the request is sent, and a new listener is created for each
		// call.
		PassengerOrderManager.getOrderListRequest(mRequestOrderIndex, mPageSize, new OrderListListener());
	}
	
	
	private class OrderListListener implements  Callback<OrderListResponser> {

		@Override
		public void callback(final OrderListResponser responser) {
			// The dialog and the pull indicator are reset before the response is checked, so they
			// stop on success, on an empty page and on failure alike.
			dismissProgressDialog();
			mOrderPullRefreshList.onRefreshComplete();
			Log.e("OrderByIdListener", "----LoginListener  callback");
			if (responser != null && responser.isSuccessRequest()) {
				// An empty or missing page appends nothing and leaves the offset unchanged, so the
				// next pull repeats the same request.
				if(responser.mOrderList != null && responser.mOrderList.size() > 0){
					int size = responser.mOrderList.size();
					mRequestOrderIndex += size;
					for(int i=0; i<size; i++){
						OrderInfo orderInfo = responser.mOrderList.get(i);
						mOrderList.add(orderInfo);
					}
					if(mAdapter != null){
						mAdapter.setList(mOrderList);
						mAdapter.notifyDataSetChanged();
					}
				}					
			}else {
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
	
	private class OrderByIdListener implements  Callback<QureyOrderByIdResponser> {

		@Override
		public void callback(final QureyOrderByIdResponser responser) {
			dismissProgressDialog();
			Log.e("OrderByIdListener", "----LoginListener  callback");
			if (responser != null && responser.isSuccessRequest()) {	
				NodeFragmentBundle data = new NodeFragmentBundle();
                // The order is handed on through static fields of NewMapActivity, not through the
                // bundle, which is passed empty. isPush is set to false for this path.
                NewMapActivity.isPush=false;
				NewMapActivity.mOderInfo=responser.mOrderInfo;
				startFragment(OrderDetailFragment.class, data);
			} else {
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

    private final PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView>refreshView) {

        }
    };

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes this fragment and is consumed by returning true. Every other key
		// goes to the parent's handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			finishFragment();
		}else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
		
	}
	

	
	
	/**
	 * Dismisses any earlier dialog first so only one is tracked. A null or empty message becomes
	 * "". The user can cancel the dialog, but the cancel listener does nothing, so the request
	 * carries on and its listener still calls dismiss. Any exception while building or showing the
	 * dialog is printed and swallowed, so the request that follows still runs.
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
		// The reference is kept after dismissing, so later calls dismiss the same dialog again.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	@Override
    public void onFragmentResult(Class<? extends NodeFragment> fromClass, int requestCode, NodeFragment.ResultType resultType, NodeFragmentBundle resultData) {
        super.onFragmentResult(fromClass, requestCode, resultType, resultData);
        if (resultType == NodeFragment.ResultType.OK) {

        }
    }
}
