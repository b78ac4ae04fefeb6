/*
 * Shows the signed-in user's profile. On each resume it reads the cached UserInfo from
 * EncryptUserInfoHelper and renders it at once, and if a user exists it asks the server for fresh
 * passenger details. The reply's callback copies the server fields into that same UserInfo object
 * and renders again. Views are bound in onViewCreated, which runs before onResume, so setData
 * always finds them set. The back button closes the fragment and the edit button opens
 * EditMineInfoFragment.
 */
package com.pelroren.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.common.Callback;
import com.autonavi.common.impl.RoundDrawableFactory;
import com.autonavi.sdk.http.app.ConfigerHelper;
import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.EncryptUserInfoHelper;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.CC;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.map.fragmentcontainer.LaunchMode;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.model.UserInfo;
import com.pelroren.server.manager.IdentifyingCodeManager;
import com.pelroren.server.response.ViewPassengerResponser;

public class MineFragment extends NodeFragment implements View.OnClickListener,LaunchMode.launchModeSingleTask{

	private ImageView mBackImageView;
	private ImageView mEditImageView;
	private ImageView mHeadView;
	private TextView mNameText;
	private TextView mSexText;
	private TextView mCompanyText;
	private TextView mAddressText;
	private TextView mPhoneTextView;
	private LayoutInflater mInflater;
	
	private ProgressDlg mProgressDialog;
	/**
	 * The object returned by EncryptUserInfoHelper; ViewPassengerListener writes server fields
	 * straight into it and then redraws from it.
	 */
	private UserInfo mUserInfo;
	
	//头像
	private final RoundDrawableFactory headerImgFactory = new RoundDrawableFactory(50.0F);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// The layout is inflated without a parent, so the container plays no part in sizing its
		// root.
		return inflater.inflate(R.layout.passenger_personal_infolayout, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// initData runs first so setData can show the cached values while the request is in
		// flight; the response then calls setData a second time with server data.
		initData();
		setData();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding here, before onResume, keeps the view fields non-null by the time setData
		// touches them.
		initView(view);
	}
	
	private void initView(View view) {
		mHeadView = (ImageView) view.findViewById(R.id.passenger_head_imageview);
		mNameText = (TextView) view.findViewById(R.id.passenger_name_text);
		mSexText = (TextView) view.findViewById(R.id.passenger_sex_text);
		mCompanyText = (TextView) view.findViewById(R.id.passenger_company_text);
		mAddressText = (TextView) view.findViewById(R.id.passenger_address_text);
		mPhoneTextView = (TextView) view.findViewById(R.id.passenger_phone_textview);
		mBackImageView = (ImageView) view.findViewById(R.id.passeger_mine_back_btn);
		mEditImageView = (ImageView) view.findViewById(R.id.passeger_mine_edit_btn);
		
		mBackImageView.setOnClickListener(this);
		mEditImageView.setOnClickListener(this);
		
	}
	
	private void initData(){
		mUserInfo = EncryptUserInfoHelper.getInst().getUserInfo();
		// With no cached user, no request is sent and setData leaves the screen as inflated; the
		// guard also keeps mUserInfo non-null for the callback, which writes into it.
		if (mUserInfo != null) {
			//查询乘客信息请求
			IdentifyingCodeManager.viewPassengerResult(new ViewPassengerListener());
		}
		
	}
	
	private void setData(){
		if (mUserInfo!= null) {
			mNameText.setText(mUserInfo.getName());
			// Codes 0, 1 and 2 map to the undisclosed, male and female labels; any other code
			// leaves the sex field's previous text unchanged.
			switch (mUserInfo.getSex()) {
			case 0:
				mSexText.setText("保密");
				break;
			case 1:
				mSexText.setText("男");
				break;
			case 2:
				mSexText.setText("女");
				break;
			default:
				break;
			}
			mCompanyText.setText(mUserInfo.getCompany());
			mAddressText.setText(mUserInfo.getAddress());
			mPhoneTextView.setText(mUserInfo.getMobile());
			loadHead();
		}
	}
	
	//下载头像
	private void loadHead() {
		String url = mUserInfo.getHeadurl();
		// A null or empty URL skips binding, so the head view keeps whatever image it already
		// shows.
		if (!TextUtils.isEmpty(url)) {
			CC.bind(mHeadView, url, headerImgFactory, R.drawable.sijitx);
		}
	}
	
	/**
	 * 查询乘客信息请求监听器
	 *
	 */
	class ViewPassengerListener implements Callback<ViewPassengerResponser>{

		@Override
		public void callback(ViewPassengerResponser result) {
			// Nothing on this screen shows the dialog before the request, so mProgressDialog is
			// normally null and this call does nothing.
			dismissProgressDialog();
			mUserInfo.setName(result.getUsername());
			mUserInfo.setSex(result.getGender());
			mUserInfo.setCompany(result.getEntname());
			mUserInfo.setAddress(result.getCity());
			mUserInfo.setMobile(result.getPhone());
			// The head URL is the configured image base followed by the relative path from the
			// reply, e.g. base "img/" and path "a.png" give "img/a.png".
			mUserInfo.setHeadurl(ConfigerHelper.getInstance().getImgUrl() + result.getPath());
			setData();
		}

		@Override
		public void error(Throwable ex, boolean callbackError) {
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.passeger_mine_back_btn:
			finishFragment();
			break;
		case R.id.passeger_mine_edit_btn:
			startFragment(EditMineInfoFragment.class);
			break;
		default:
			break;
		}
		
		
	}
	
	/**
	 * A null or empty message becomes an empty string; any exception while building or showing the
	 * dialog is caught and logged instead of propagating.
	 */
	private void showProgressDialog(String msg) {
		try {
			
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
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

}
