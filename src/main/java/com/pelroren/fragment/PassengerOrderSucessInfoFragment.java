/*
 * Fills the trip summary once the view exists. initView looks up the views and sends both buttons
 * to onClick. initData picks one of two sources using NewMapActivity.isPush: the push JSON, or the
 * stored order with its travel info and driver list. It sets four string fields and then calls
 * setData, which writes them behind fixed labels. The back key, the back image and the confirm
 * button all just close the page.
 */
package com.pelroren.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.activity.NewMapActivity;
import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.EncryptOrderInfo;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.model.DriverInfo;
import com.pelroren.model.OrderInfo;
import com.pelroren.model.TravelInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the summary of a confirmed trip for the passenger: where and when to board, and the
 * driver's name, phone and company. The data comes from either a push message or the order
 * stored in NewMapActivity with its chosen driver.
 */
public class PassengerOrderSucessInfoFragment extends NodeFragment implements View.OnClickListener {

	/**
	 * A field starts as "" and keeps that value when its source never sets it, so setData then
	 * shows only the label.
	 */
	private String mDesInfo = "";
	private String mName = "";
	private String mPhone = "";
	private String mCompany = "";
	private ImageView mBackBtn;
	private TextView mDriverNameView;
	private TextView mDriverPhoneView;
	private TextView mDriverCompanyView;
	private TextView mOrderDescriptView;
	private Button mComfireBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.driver_order_sucess_info_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run first, because initData ends in setData, which writes into the views
		// that initView looks up.
		initView(view);
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the back image and the confirm button close the page the same way.
		case R.id.order_sucess_back_btn:
		case R.id.driver_order_sucess_btn:
			finishFragment();
			break;
		default:
			break;
		}
	}

	private void initView(View view) {
		mBackBtn = (ImageView) view.findViewById(R.id.order_sucess_back_btn);
		mOrderDescriptView = (TextView) view.findViewById(R.id.order_sucess_driver_des_textview);
		mDriverNameView = (TextView) view.findViewById(R.id.order_sucess_driver_name_textview);
		mDriverPhoneView = (TextView) view.findViewById(R.id.order_sucess_driver_mobile_textview);
		mDriverCompanyView = (TextView) view.findViewById(R.id.order_sucess_driver_company_textview);
		mComfireBtn = (Button) view.findViewById(R.id.driver_order_sucess_btn);
		mComfireBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
	}

	private void initData() {
		if (NewMapActivity.isPush) {
			// When the push content is empty, the method returns before setData, so the text views
			// keep whatever the layout gives them.
			if (TextUtils.isEmpty(NewMapActivity.mPushContent)) {
				return;
			}
			try {
				JSONObject jo = new JSONObject(NewMapActivity.mPushContent);
				mDesInfo = JsonHelper.getJsonStr(jo, "des");
				mName = JsonHelper.getJsonStr(jo, "name");
				mPhone = JsonHelper.getJsonStr(jo, "phone");
				mCompany = JsonHelper.getJsonStr(jo, "entname");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			OrderInfo order = NewMapActivity.mOderInfo;
			if (order == null) {
				return;
			}
			TravelInfo travelInfo = EncryptOrderInfo.getInst().getTravelInfo(order);
			// Without travel details, or with a start time that is not a number, the description
			// stays empty.
			if (travelInfo != null) {
				try {
					// starttime is parsed as a long in milliseconds. The pattern below keeps year,
					// month, day and hour with Chinese unit characters and drops minutes. If the
					// parse fails, mDesInfo stays "".
					mDesInfo = "请您于：" + getSimpleFormetTravelTime(Long.parseLong(travelInfo.starttime)) + "在"
							+ travelInfo.startaddress + "上车";
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			ArrayList<DriverInfo> drivers = EncryptOrderInfo.getInst().getDriverInfoList(order);
			// The first driver of the order's own list wins. NewMapActivity.mDriverInfo is used
			// only when that list is null or empty.
			DriverInfo driver = drivers != null && !drivers.isEmpty() ? drivers.get(0) : NewMapActivity.mDriverInfo;
			// When neither source has a driver, the name, phone and company stay "".
			if (driver != null) {
				mName = driver.drivername;
				mPhone = driver.phone;
				mCompany = driver.company;
			}
		}
		setData();
	}

	private void setData() {
		mOrderDescriptView.setText(mDesInfo);
		mDriverNameView.setText("司机：" + mName);
		mDriverPhoneView.setText("电话：" + mPhone);
		mDriverCompanyView.setText("单位：" + mCompany);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so the page closes instead of the activity handling it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishFragment();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private String getSimpleFormetTravelTime(long time) {
		// format(Object) takes the Long as epoch milliseconds and uses the device's default locale
		// and time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时");
		return format.format(time);
	}
}
