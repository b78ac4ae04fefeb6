/*
 * Shows the summary of an accepted driver order: a sentence with when and where to pick up the
 * group, plus the passenger's name, phone and unit. initData picks one of two sources on
 * NewMapActivity through isbaiduPush: the pushed JSON string in mPushContent, read for the keys
 * des, name, phone and entname, or the order in mOrderInfo, which DriverEncryptOrderInfo turns
 * into travel and passenger info. setData then writes the collected strings into the views. Both
 * the back button and the confirm button just close the fragment.
 */
package com.pelroren.order.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.common.Callback;
import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.DriverEncryptOrderInfo;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.map.activity.NewMapActivity;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.order.mode.DriverOrderInfo;
import com.pelroren.order.mode.DriverTravelInfo;
import com.pelroren.order.mode.PassengerInfo;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverOrderSucessInfoFragment extends NodeFragment implements View.OnClickListener {
	private LayoutInflater mInflater;

	private Callback.Cancelable mCancelable;
	private ProgressDlg mProgressDialog;

	public final static String BUNDLE_KEY_ORDER_ID = "bundle_key_order_id";
	public final static String BUNDLE_KEY_ORDER_RESULT = "bundle_key_order_result";

	private DriverOrderInfo mOrder;
	/**
	 * These four strings start empty, so any source that lacks a value shows only the label.
	 */
	private String mDesInfo = "";
	private String mName = "";
	private String mPhone = "";
	private String mCompany = "";
	private ImageView mBackBtn;
	private TextView mDriverNameView ;
	private TextView mDriverPhoneView ;
	private TextView mDriverCompanyView ;
	private TextView mOrderDescriptView ; 
	private Button mComfireBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		  mInflater = inflater;
		 View view = mInflater.inflate(R.layout.driver_order_sucess_info_layout, null);

		 return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData(savedInstanceState) ;
	} 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_sucess_back_btn:
			finishFragment();
			break;
		case R.id.driver_order_sucess_btn:
			finishFragment();
			break;
		default:
			break;
		}
	}
	
	private void initView(View view) {
		mBackBtn = (ImageView) view.findViewById(R.id.order_sucess_back_btn);
		mOrderDescriptView  = (TextView) view.findViewById(R.id.order_sucess_driver_des_textview) ;
		mDriverNameView  = (TextView) view.findViewById(R.id.order_sucess_driver_name_textview) ;
		mDriverPhoneView  = (TextView) view.findViewById(R.id.order_sucess_driver_mobile_textview) ;
		mDriverCompanyView  = (TextView) view.findViewById(R.id.order_sucess_driver_company_textview) ;
		mComfireBtn = (Button) view.findViewById(R.id.driver_order_sucess_btn);
		mComfireBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
	}

	private void initData(Bundle savedInstanceState) {
		if(NewMapActivity.isbaiduPush){ 
			if(TextUtils.isEmpty(NewMapActivity.mPushContent)){
				// With no push content, initData returns before setData and the views keep their
				// layout text.
				return;
			} 
			try {
				JSONObject jo = new JSONObject(NewMapActivity.mPushContent);
				mDesInfo= JsonHelper.getJsonStr(jo, "des");
				mName = JsonHelper.getJsonStr(jo,"name");
				mPhone = JsonHelper.getJsonStr(jo,"phone");
				mCompany = JsonHelper.getJsonStr(jo,"entname");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mOrder= NewMapActivity.mOrderInfo;
			if(mOrder==null){
				// With no order, setData is skipped as in the empty-push case.
				return;
			}
			DriverTravelInfo mTravelInfo = DriverEncryptOrderInfo.getInst().getTravelInfo(mOrder);
			// starttime must hold a number that Long.parseLong accepts. Otherwise the description
			// stays empty.
			if(mTravelInfo != null){
				try {
					// starttime is parsed as epoch milliseconds and formatted to the hour. The
					// pickup address is joined in as is.
					mDesInfo ="请您于："+getSimpleFormetTravelTime((Long.parseLong(mTravelInfo.starttime))) +"去"+mTravelInfo.startaddress+ "接团";
				} catch (NumberFormatException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
			}
			// Passenger info is read independently of the travel info, so either can fill in while
			// the other stays empty.
			PassengerInfo mPassengerInfo= DriverEncryptOrderInfo.getInst().getPassengerInfo(mOrder);
			if(mPassengerInfo !=null){
				mName = mPassengerInfo.name;
				mPhone = mPassengerInfo.phone;
				mCompany=mPassengerInfo.entname;
			}
		}
		setData();
	}
	 
	private void setData(){
		mOrderDescriptView.setText(mDesInfo);
		// Each value is prefixed with its Chinese label, so an empty value still shows the label.
		mDriverNameView.setText("乘客："+mName);
		mDriverPhoneView.setText("电话："+mPhone);
		mDriverCompanyView.setText("单位："+ mCompany);
	}
	  
  

	/**
	 * Closes any dialog it already holds before opening a new cancelable one, and logs and
	 * swallows any failure.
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
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the fragment and returns true, and other keys go to the base class.
		boolean result = true;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finishFragment();  
		}else{
			result = super.onKeyDown(keyCode, event); 
		} 
		return result;
	}


	  
	/**
	 * DateFormat.format accepts the boxed long as a Number of milliseconds, and formats in the
	 * device's default time zone. A new formatter is built on each call.
	 */
	private String getSimpleFormetTravelTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时");
		return format.format(time);
	}
	  

}
