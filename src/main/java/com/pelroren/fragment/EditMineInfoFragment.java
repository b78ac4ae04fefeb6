/*
 * Edits the signed-in passenger's profile (name, company, sex, address and head photo) and submits
 * it through IdentifyingCodeManager.updatePassengerResult. When the view is created, initView
 * wires the widgets, initData loads the UserInfo from EncryptUserInfoHelper and, if there is one,
 * requests the passenger view from the server, and setData shows the stored values. The head photo
 * arrives from PickPhotoActivity in onActivityResult and the address from MapFragment in
 * onFragmentResult, and both set fields that the update button reads. A successful update writes
 * name, company, sex and the chosen city back to EncryptUserInfoHelper and closes the fragment;
 * the head bitmap is recycled in onDestroy.
 */
package com.pelroren.fragment;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.autonavi.common.Callback;
import com.autonavi.common.impl.RoundDrawableFactory;
import com.autonavi.sdk.http.app.ConfigerHelper;
import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.EncryptUserInfoHelper;
import com.pelroren.busjie.data.MapSelectAdressInfo;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.CC;
import com.pelroren.common.utils.CameraUtil;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.common.utils.PhotoSelectOptions;
import com.pelroren.busjie.activity.PickPhotoActivity;
import com.pelroren.map.fragmentcontainer.LaunchMode;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;
import com.pelroren.model.UserInfo;
import com.pelroren.server.manager.IdentifyingCodeManager;
import com.pelroren.server.response.UpdatePassengerResponser;
import com.pelroren.server.response.ViewPassengerResponser;

public class EditMineInfoFragment extends NodeFragment implements View.OnClickListener, LaunchMode.launchModeSingleTask {

	private LayoutInflater mInflater;
	private UserInfo mUserInfo;
	private ImageView mBackImageView;
	private ImageView mHeadView;
	private EditText mNameEdit;
	private EditText mCompanyEdit;
	private TextView mAddressTextView;
	private RadioGroup mMaleGroup;
	private RadioButton mMaleRadionBtn;
	private RadioButton mFemaleRadioBtn;
	private Button mUpdateBtn;

	/**
	 * Holds 1 or 2 as set by mMaleCheckChangeListener; it starts at 1 and setData replaces it with
	 * the stored value when a user exists.
	 */
	private int sex = 1;
	private Bitmap mHeadBitmap;
	/**
	 * Local path of the picked photo, sent as the head value on update; it stays null until a
	 * photo is picked, so an update without a new photo passes null.
	 */
	private String mHeadUrl;

	private String mNickname;
	private String mCompany;
	/**
	 * Set only from a fragment result; while null, the update sends null province and city and the
	 * helper's stored address is left as it was.
	 */
	private MapSelectAdressInfo mAddressInfo;

	private ProgressDlg mProgressDialog;
	
	private final RoundDrawableFactory headerImgFactory = new RoundDrawableFactory(50);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		return inflater.inflate(R.layout.passenger_personal_info_edit_layout,
				null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initView(view);
		initData();
		// setData reads the mUserInfo that initData assigns, so the two must run in this order.
		setData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycles the head bitmap so its pixel memory is released when the fragment is destroyed.
		clearBitmap();
	}

	private void initView(View view) {
		mHeadView = (ImageView) view.findViewById(R.id.passenger_head_imageview);
		mNameEdit = (EditText) view.findViewById(R.id.passenger_name_edit);
		mCompanyEdit = (EditText) view.findViewById(R.id.passenger_company_edit);
		mAddressTextView = (TextView) view.findViewById(R.id.passenger_address_textview);
		mMaleGroup = (RadioGroup) view.findViewById(R.id.radioGroup_person_male_radiongroup);
		mMaleRadionBtn = (RadioButton) view.findViewById(R.id.radioGroup_person_male_radionbutton);
		mFemaleRadioBtn = (RadioButton) view.findViewById(R.id.radioGroup_person_female_radionbutton);
		mBackImageView = (ImageView) view.findViewById(R.id.passeger_mine_back_btn);
		mUpdateBtn = (Button) view.findViewById(R.id.mine_update_btn);
		mBackImageView.setOnClickListener(this);
		mUpdateBtn.setOnClickListener(this);
		mHeadView.setOnClickListener(this);
		mAddressTextView.setOnClickListener(this);

		mMaleGroup.setOnCheckedChangeListener(mMaleCheckChangeListener);
	}

	private void initData() {
		mUserInfo = EncryptUserInfoHelper.getInst().getUserInfo();
		if (mUserInfo != null) {
			IdentifyingCodeManager.viewPassengerResult(new ViewPassengerListener());
		}
	}

	private void setData() {
		if (mUserInfo != null) {
			sex = mUserInfo.getSex();

			// Stored name and company go in as hints rather than text, so an untouched field reads
			// as empty and the update falls back to the stored value.
			mNameEdit.setHint(mUserInfo.getName());
			mCompanyEdit.setHint(mUserInfo.getCompany());
			mAddressTextView.setText(mUserInfo.getAddress());

			loadHead();
		}
	}

	private void loadHead() {
		// Reached only when mUserInfo is non-null: from setData after its check, and from
		// ViewPassengerListener, whose request initData makes only when a user was found.
		String url = mUserInfo.getHeadurl();
		if (!TextUtils.isEmpty(url)) {
			CC.bind(mHeadView, url, headerImgFactory, R.drawable.sijitx);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.passeger_mine_back_btn:
			finishFragment();
			break;
		case R.id.passenger_head_imageview:
			// Request code 0 ties this pick to the case 0 branch of onActivityResult; the name
			// goes to the picker as its "filename" extra.
			doPickPhotoAction(0,
					"header.jpg");
			break;
		case R.id.passenger_address_textview:
			// Request code 2 is handled by the address branch of onFragmentResult.
			startFragmentForResult(MapFragment.class, 2);
			break;
		case R.id.mine_update_btn:
			showProgressDialog("加载中...");
			// Empty inputs fall back to the stored values: a blank name with stored name "A" sends
			// "A", while with no stored user it sends the empty string.
			String name = mNameEdit.getText().toString();
			if (!TextUtils.isEmpty(name)) {
				mNickname = name;
			} else {
				mNickname = mUserInfo != null ? mUserInfo.getName() : name;
			}
			String company = mCompanyEdit.getText().toString();
			if (!TextUtils.isEmpty(company)) {
				mCompany = company;
			} else {
				mCompany = mUserInfo != null ? mUserInfo.getCompany() : company;
			}
			// Province and city stay null unless an address was chosen on this screen.
			String province = null;
			String city = null;
			if (mAddressInfo != null) {
				province = mAddressInfo.mProvince;
				city = mAddressInfo.mCity;
			}
			
			// Both the success and the error callback of updateInfoListener dismiss the progress
			// dialog.
			IdentifyingCodeManager.updatePassengerResult(mNickname, sex, mCompany, province, city, mHeadUrl, new updateInfoListener());
			break;

		default:
			break;
		}

	}

	private void showProgressDialog(String msg) {
		try {
			// Dismissing first means repeated taps replace the dialog instead of stacking a new
			// one on top of the old.
			dismissProgressDialog();
			String mssage = "";
			if (!TextUtils.isEmpty(msg)) {
				mssage = msg;
			}
			mProgressDialog = new ProgressDlg(getActivity(), mssage, "");
			// Because the cancel listener does nothing, cancelling only hides the dialog; the
			// pending update still runs and its callback still fires.
			mProgressDialog.setCancelable(true);
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface paramDialogInterface) {

						}
					});
			mProgressDialog.show();

		} catch (Exception e) {

			// A failure while building or showing the dialog is only logged, so the update request
			// in onClick still goes out without it.
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	private void doPickPhotoAction(final int type, String name) {
		// The picker is asked to crop, with the default select options and a title; its result
		// comes back in onActivityResult with requestCode equal to type.
		Intent intent = new Intent(getActivity(), PickPhotoActivity.class);
		intent.putExtra("title", "获取图片");
		intent.putExtra("crop", true);
		intent.putExtra("option",
				PhotoSelectOptions.DEFALUT);
		intent.putExtra("filename", name);

		startActivityForResult(intent, type);
	}

	@TargetApi(16)
	@Override
	public void onFragmentResult(Class<? extends NodeFragment> clazz,
			int requestCode, ResultType resultType, NodeFragmentBundle data) {
		super.onFragmentResult(clazz, requestCode, resultType, data);
		// Results other than OK are ignored, so backing out of the map keeps the previously chosen
		// address.
		if (resultType == ResultType.OK) {
			switch (requestCode) {
			case 1:
				String result = data.getString("photopath");
				if (!TextUtils.isEmpty(result)) {
					Bitmap bitmap = CameraUtil.getCompressBitmap(result, 123,
							123);
					mHeadBitmap = bitmap;
					mHeadUrl = result;
					mHeadView.setBackground(new BitmapDrawable(getResources(),
							mHeadBitmap));
				}
				// falls through: the address is read from the result as well
			case 2:
				// Reached for request 2 and after case 1; the "result" entry must be a
				// MapSelectAdressInfo, and only its city is shown, with a missing entry leaving
				// the text unchanged.
				mAddressInfo = (MapSelectAdressInfo) data
						.getSerializable("result");
				if (mAddressInfo != null) {
					mAddressTextView.setText(mAddressInfo.mCity);
				}
				break;

			default:
				break;
			}
		}
	}

	private RadioGroup.OnCheckedChangeListener mMaleCheckChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Any other id leaves sex unchanged; for example clearing the group reports -1 and
			// keeps the last value.
			if (checkedId == mMaleRadionBtn.getId()) {
				sex = 1;
			} else if (checkedId == mFemaleRadioBtn.getId()) {
				sex = 2;
			}
		}
	};

	private void clearBitmap() {
		// The isRecycled check together with nulling the field makes a second call do nothing.
		if (mHeadBitmap != null && !mHeadBitmap.isRecycled()) {
			mHeadBitmap.recycle();
			mHeadBitmap = null;
		}
	}

	@TargetApi(16)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 0:
			// The picker reports success with result code 1, which is checked here rather than
			// RESULT_OK (-1).
			if (resultCode == 1) {
				String result = data.getStringExtra("photopath");
				if (!TextUtils.isEmpty(result)) {
					// The photo is decoded from its path as a 123 by 123 compressed bitmap and
					// shown as the head's background, and the path is kept for the update.
					Bitmap bitmap = CameraUtil.getCompressBitmap(result, 123, 123);
					mHeadBitmap = bitmap;
					mHeadUrl = result;
					mHeadView.setBackground(new BitmapDrawable(getResources(), mHeadBitmap));
				}
			}
			break;

		default:
			break;
		}
	}

	class ViewPassengerListener implements Callback<ViewPassengerResponser> {

		@Override
		public void callback(ViewPassengerResponser result) {
			// The head URL is the configured image base joined to the returned path by plain
			// concatenation, so base B and path P give BP.
			mUserInfo.setHeadurl(ConfigerHelper.getInstance().getImgUrl()
					+ result.getPath());
			loadHead();
		}

		/**
		 * Errors are ignored, so the head keeps the URL already stored in mUserInfo.
		 */
		@Override
		public void error(Throwable ex, boolean callbackError) {

		}

	}

	private class updateInfoListener implements Callback<UpdatePassengerResponser> {

		public updateInfoListener() {

		}

		@Override
		public void callback(UpdatePassengerResponser responser) {
			dismissProgressDialog();
			// A null or unsuccessful response only dismisses the dialog, leaving the screen open
			// for another try.
			if (responser != null && responser.isSuccessRequest()) {
				Log.e("EditMineInfoFragment", "----updateInfoListener  callback");
				EncryptUserInfoHelper.getInst().setUserName(mNickname);
				EncryptUserInfoHelper.getInst().setCompany(mCompany);
				EncryptUserInfoHelper.getInst().setSex(sex);
				// The address is written only when one was picked here, and updateUserInfo runs
				// after all the setters.
				if (mAddressInfo != null) {
					EncryptUserInfoHelper.getInst().setAddress(mAddressInfo.mCity);
				}
				EncryptUserInfoHelper.getInst().updateUserInfo();
				finishFragment();
			}
		}

		@Override
		public void error(Throwable ex, boolean callbackError) {
			// On failure the helper's stored values and the screen are left unchanged.
			dismissProgressDialog();
			Log.e("EditMineInfoFragment", "----updateInfoListener  error");
		}

	}
}
