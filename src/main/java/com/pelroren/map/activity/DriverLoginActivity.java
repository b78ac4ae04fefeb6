/*
 * Runs the driver sign-in flow in three screens, all inside one layout and switched by visibility.
 * The first screen logs in with a phone number and an SMS code. When the server reports state 2,
 * the second screen collects personal details and document photos, and the third collects vehicle
 * details and submits the registration. mLoginState records which screen is showing, and the back
 * key and back button step backwards through it. Each picked photo is compressed for preview and
 * uploaded at once. Its upload status is kept as a tag on its ImageView, and the step buttons read
 * those tags before moving on. Login and registration results are saved through
 * DriverEncryptUserInfoHelper before NewMapActivity is opened.
 */
package com.pelroren.map.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.autonavi.common.Callback;
import com.autonavi.minimap.net.NetworkParam;
import com.autonavi.sdk.http.cache.HttpCacheImpl;
import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.DriverEncryptUserInfoHelper;
import com.pelroren.busjie.activity.PickPhotoActivity;
import com.pelroren.busjie.data.MapSelectAdressInfo;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.utils.CameraUtil;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.common.utils.PhotoSelectOptions;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.driveruser.DriverUserInfo;
import com.pelroren.server.manager.DriverRegistManager;
import com.pelroren.server.manager.IdentifyingCodeManager;
import com.pelroren.server.response.DriverLoginResponser;
import com.pelroren.server.response.IdentifyingCodeResponser;
import com.pelroren.server.response.ImageupfileAndResponser;
import com.pelroren.server.response.RegistResponser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Hosts every screen of the flow and acts as the single click listener for all clickable views;
 * onClick tells them apart by view id.
 */
public class DriverLoginActivity extends Activity implements View.OnClickListener {
    /** 返回按钮 */
    private ImageView mBackBtn;

    /** 第一个登录界面 */
    private Button mBtnCommit; // 提交按钮
    /**
     * Enabled only while the mobile field holds a valid number and no countdown is running;
     * mEditMobileWatcher and DelayTimer both change it.
     */
    private Button mBtnVerify; // 验证按钮
    private EditText mEditMobile;
    private EditText mEditAuth;
    /**
     * Non-null only while the 60-second resend countdown runs; editing the mobile field and
     * onDestroy cancel it and set it back to null.
     */
    private DelayTimer timer;

    /** 第二个登录界面 */
    private ImageView mHead;
    private EditText mNameEditText;
    private RadioButton mSexMale;
    private RadioButton mSexFemale;
    private EditText mCompanyEditText;
    private EditText mPhoneBakEditText;
    private ImageView mJopcard;
    private ImageView mLicence;

    /**
     * These hold the local file paths returned by the picker in the "photopath" extra, not server
     * addresses; RegisterListener saves them through the ...Url setters.
     */
    private String mHeadUrl;
    private String mJobCardUrl;
    private String mDriverCardUrl;
    private String mBusFaceUrl;
    private String mInsuranceUrl;
    private String mRouteTransportUrl;

    /**
     * Compressed previews of the picked images; a non-null value means the user has picked that
     * image, which the step-two and step-three checks rely on.
     */
    private Bitmap mHeadBitmap;
    private Bitmap mJobCardBitmap;
    private Bitmap mDriverCardBitmap;
    private Bitmap mCarFaceBitmap;
    private Bitmap mInsuranceBitmap;
    private Bitmap mRouteTransferBitmap;

    private String mName;
    /**
     * Set to 1 or 2 from the male or female radio button; if neither is checked it keeps its
     * previous value, starting at 1.
     */
    private int mSex = 1;
    private String mCompany;
    private String mPhoneBak;
    private View mFristLoginLayout;
    private View mSecondLoginLayout;
    private Button button;

    /** 第三个登录界面 */
    private ImageView mCarFaceImageView;
    private EditText mBusNumberEditText;
    private TextView mAloneArea;
    private TextView mBrand;
    private EditText mSeatNum;

    private ImageView mNormalMode;
    private ImageView mComfortMode;
    private ImageView mLuxuryMode;
    private ImageView curCarModeImageView; // 当前选中的车型图标
    
    private ImageView mInsuranceImageView;
    
    private ImageView mRouteTransferImageView;

    private Button mThreeCommitBtn;

    private View mThreeLoginLayout;

    private String mBusNumber;
    /**
     * Filled only from the area picker result (result code 2); the step-three check reads this
     * field rather than the text shown in mAloneArea.
     */
    private String mBusCity;
    private String mBusBrand;
    /**
     * Values are 1, 2 and 3 for the normal, comfort and luxury views; the default of 1 matches
     * curCarModeImageView starting on mNormalMode.
     */
    private int mCarModel = 1;
    private String mBusSeats;

    private ProgressDlg mProgressDialog;
    /**
     * Shared by the code request and the login request, so starting either one cancels whichever
     * of them is still pending.
     */
    private Callback.Cancelable mIdentifyCancelable = null;

    // 获取图片
    private static final int HEAD_RESULT_INDEX = 0;
    private static final int IDCARD_RESULT_INDEX = 1;
    private static final int JOBCARD_RESULT_INDEX = 2;
    private static final int DRIVERCARD_RESULT_INDEX = 3;
    private static final int CARFACE_RESULT_INDEX = 4;
    private static final int BUSINESSLICENSE_RESULT_INDEX = 5;
    private static final int INSURANCE_RESULT_INDEX = 6;
    private static final int ROUTETRANSFER_RESULT_INDEX = 7;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * on the code screen always shows the toast and never exits.
     */
    private long mLongLastBackTime = 0;
    private final long mMaxExitTime = 2000;

    private DriverUserInfo mUserInfo;

    /**
     * Set only when login reports state 2, and sent as the phone number in the registration
     * request.
     */
    private String mPhoneNum;

    // 当前显示的界面: 0-验证码登录, 1-完善个人信息, 2-完善车辆信息
    private int mLoginState = 0;

    /**
     * Replaced by a fresh instance for every picked photo, so an earlier upload still in flight
     * keeps reporting to its own view.
     */
    ImageupfileAndListener imageupfileAndListener;

    /**
     * Finds the three screen layouts and wires each one, then reads the stored user info; its uid
     * and cid become the upload owner ids for the photos picked later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        mBackBtn = (ImageView)findViewById(R.id.login_back_btn);
        mBackBtn.setOnClickListener(this);

        mFristLoginLayout = findViewById(R.id.first_login_layout);
        mSecondLoginLayout = findViewById(R.id.second_login_layout);
        mThreeLoginLayout = findViewById(R.id.three_login_layout);

        initFirstView();
        initSecondView();
        initThreeView();

        mUserInfo = DriverEncryptUserInfoHelper.getInst().getUserInfo();
        imageupfileAndListener = new ImageupfileAndListener();
    }

    private void initFirstView() {
        mBtnCommit = (Button)findViewById(R.id.complete);
        mEditMobile = (EditText)findViewById(R.id.edit_mobile);
        // Caps input at 11 characters, the exact length isMobileNum accepts.
        mEditMobile.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
        mEditMobile.setInputType(InputType.TYPE_CLASS_PHONE);
        // Every watcher added in the init methods is removed again in onDestroy.
        mEditMobile.addTextChangedListener(mEditMobileWatcher);

        mBtnVerify = (Button)findViewById(R.id.getVerify);
        mEditAuth = (EditText)findViewById(R.id.edit_auth);
        mEditAuth.addTextChangedListener(mEditAuthWatcher);

        mBtnCommit.setOnClickListener(this);
        mBtnVerify.setOnClickListener(this);
    }

    private void initSecondView() {
        button = (Button)findViewById(R.id.second_step_login_next);
        mHead = (ImageView)findViewById(R.id.login2_driver_head);
        mNameEditText = (EditText)findViewById(R.id.login2_driver_name);
        mSexMale = (RadioButton)findViewById(R.id.login2_driver_radiomale);
        mSexFemale = (RadioButton)findViewById(R.id.login2_driver_radiofemale);
        mCompanyEditText = (EditText)findViewById(R.id.login2_driver_company);
        mPhoneBakEditText = (EditText)findViewById(R.id.login2_driver_nd_telephone);
        mJopcard = (ImageView)findViewById(R.id.login2_driver_jop_card);
        mLicence = (ImageView)findViewById(R.id.login2_driver_licence);

        mHead.setOnClickListener(this);
        mNameEditText.setOnClickListener(this);
        mCompanyEditText.setOnClickListener(this);
        mPhoneBakEditText.setOnClickListener(this);
        mJopcard.setOnClickListener(this);
        mLicence.setOnClickListener(this);
        button.setOnClickListener(this);

        // This watcher only logs when the backup number looks wrong; it never blocks the input or
        // the next step.
        mPhoneBakEditText.addTextChangedListener(mPhoneBakEditTextWatcher);

    }

    private void initThreeView() {
        mCarFaceImageView = (ImageView)findViewById(R.id.bus_icon_imageview);
        mBusNumberEditText = (EditText)findViewById(R.id.bus_num_edittext);
        mAloneArea = (TextView)findViewById(R.id.bus_area_textview);
        mBrand = (TextView)findViewById(R.id.login3_brand_textview);
        mSeatNum = (EditText)findViewById(R.id.bus_seatnum_edittext);
        mSeatNum.setInputType(InputType.TYPE_CLASS_NUMBER);

        mNormalMode = (ImageView)findViewById(R.id.carmode_normal_imageview);
        mComfortMode = (ImageView)findViewById(R.id.carmode_comfort_imageview);
        mLuxuryMode = (ImageView)findViewById(R.id.carmode_luxury_imageview);

        // Starts on the normal model so that handleImageView has a previous view to clear on the
        // first selection.
        curCarModeImageView = mNormalMode; // 默认 普通

        mInsuranceImageView = (ImageView)findViewById(R.id.login3_insurance_imgview);
        mRouteTransferImageView = (ImageView) findViewById(R.id.login3_routetransfer_imgview);

        mThreeCommitBtn = (Button)findViewById(R.id.three_step_login_next);

        mNormalMode.setOnClickListener(this);
        mComfortMode.setOnClickListener(this);
        mLuxuryMode.setOnClickListener(this);

        mCarFaceImageView.setOnClickListener(this);
        mAloneArea.setOnClickListener(this);
        mBrand.setOnClickListener(this);

        mInsuranceImageView.setOnClickListener(this);
        mRouteTransferImageView.setOnClickListener(this);

        mThreeCommitBtn.setOnClickListener(this);

        // This watcher strips disallowed characters as the plate number is typed.
        mBusNumberEditText.addTextChangedListener(mBusNumberEditTextWatcher);
    }

    /** 去掉字母、数字和中文以外的字符 */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字和中文
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        // Removes every character that is not an ASCII letter, an ASCII digit or in the range
        // U+4E00–U+9FA5, for example "AB 12-3" becomes "AB123". The pattern is compiled again on
        // every call.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 调用页面 返回 时，需要关闭软键盘
        hideInputMethod();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown so that onTick no longer updates the button, then detaches the
        // watchers and recycles the preview bitmaps.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
            mBtnVerify.setText("验证");
        }

        mEditMobile.removeTextChangedListener(mEditMobileWatcher);
        mEditAuth.removeTextChangedListener(mEditAuthWatcher);
        mPhoneBakEditText.removeTextChangedListener(mPhoneBakEditTextWatcher);
        mBusNumberEditText.removeTextChangedListener(mBusNumberEditTextWatcher);

        // Done last, after the listeners are gone, because it frees the native memory of every
        // preview bitmap.
        clearBitmap();

    }

    /**
     * A second back press within mMaxExitTime (2000 ms) of the first ends the process; a slower
     * press shows the confirm toast and restarts the window.
     */
    private boolean onExitApp() {
        boolean exited = false;
        // Example: a press at t=10,000 stores that time and shows the toast. A press at t=11,500
        // gives 1,500 < 2,000 and exits, while one at t=12,500 gives 2,500, which only shows the
        // toast again.
        if ((System.currentTimeMillis() - mLongLastBackTime) < mMaxExitTime) {
            ToastHelper.cancel();
            android.os.Process.killProcess(android.os.Process.myPid());
            exited = onExitAppConfirmed();
        } else {
            final int exitSoureceId = R.string.exit_application_confirm;
            mLongLastBackTime = System.currentTimeMillis();
            ToastHelper.showToast(getString(exitSoureceId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    getResources().getDimensionPixelSize(R.dimen.exit_app_toast_offset));
        }
        return exited;
    }

    private boolean onExitAppConfirmed() {
        // Evicts the HTTP memory cache, clears the network session and app-start id, and sets Sa
        // to null; it always returns true.
        HttpCacheImpl.getInstance().getMemCacheInstance().evictAll();
        NetworkParam.clearSession();
        NetworkParam.clearAppstartid();
        NetworkParam.setSa(null);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is called first and its result is discarded. For the back key the result of
        // backState decides whether the event counts as handled; every other key returns false.
        super.onKeyDown(keyCode, event);
        return keyCode == KeyEvent.KEYCODE_BACK ? backState() : false;
    }

    /**
     * 在未登录的情况下, 点击后退, 根据状态 来处理后退
     * 
     * @return 是否退出应用
     */
    private boolean backState() {
        // Returns true only when onExitApp reports an exit. Stepping back from screen 1 or 2
        // returns false, and so does the first back press on screen 0.
        boolean result = true;
        if (mLoginState == 1) {
            // 个人信息 -> 验证登录
            mLoginState = 0;
            mFristLoginLayout.setVisibility(View.VISIBLE);
            mSecondLoginLayout.setVisibility(View.GONE);
        } else if (mLoginState == 2) {
            // 车辆信息 -> 个人信息
            mLoginState = 1;
            mSecondLoginLayout.setVisibility(View.VISIBLE);
            mThreeLoginLayout.setVisibility(View.GONE);
        } else {
            if (onExitApp()) {
                return result;
            }
        }
        return false;
    }

    // 重置验证码按钮状态
    private void resetVerifyButton() {
        // Called when the 60-second countdown ends, so a new code can be requested.
        mBtnVerify.setEnabled(true);
        mBtnVerify.setText("验证");
    }

    /**
     * 获取应用程序版本号
     * 
     * @return 版本号, 获取失败时为 0
     */
    public int getVersionCode() {
        // Reads versionCode from this package's PackageInfo and returns 0 if the lookup throws;
        // the login request sends this value as a string.
        int code = 0;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            code = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public void onClick(View v) {
        // All screens share this one dispatcher; the back button reuses backState, so it steps
        // back through the screens in the same way as the back key.
        switch (v.getId()) {
            case R.id.login_back_btn:
                backState();
                break;
            case R.id.getVerify:
                // 请求验证码
                if (isMobileNum(mEditMobile.getText().toString())) {
                    requestIdentify(new IdentifyingCodeListener(), mEditMobile.getText().toString());
                }
                break;
            // Sends the mobile number, the typed code, the literal type 1 and the version code.
            // mBtnCommit is enabled only when mEditAuthWatcher accepts a valid number together
            // with a 4-digit code.
            case R.id.complete:
                // 验证码验证登录
                requestIdentify2(new LoginListener(), mEditMobile.getText().toString(), mEditAuth.getText().toString(),
                        1, String.valueOf(getVersionCode()));
                break;
            case R.id.login2_driver_head:
                doPickPhotoAction(HEAD_RESULT_INDEX, "head.jpg");
                break;
            case R.id.login2_driver_licence:
                // The tag is cleared before picking. If the picker then returns no photo, the tag
                // stays empty, no status check matches, and the step falls through to the generic
                // "fill everything in" toast until a new upload succeeds.
                mLicence.setTag("");
                doPickPhotoAction(DRIVERCARD_RESULT_INDEX, "drivercard.jpg");
                break;
            case R.id.login2_driver_jop_card:
                mJopcard.setTag("");
                doPickPhotoAction(JOBCARD_RESULT_INDEX, "jobcard.jpg");
                break;
            case R.id.second_step_login_next: {
                // The checks run in this order: name, company, a driver-card photo picked, its
                // upload not pending and not failed, then the optional job card, which is checked
                // only if it was picked. The head photo's upload status is not checked.
                if (TextUtils.isEmpty(mNameEditText.getText())) {
                    ToastHelper.showToast("请填写姓名");
                    mNameEditText.requestFocus();
                } else if (TextUtils.isEmpty(mCompanyEditText.getText())) {
                    ToastHelper.showToast("请填写单位名称");
                    mCompanyEditText.requestFocus();
                } else if (mDriverCardBitmap == null) {
                    ToastHelper.showToast("请选择驾驶证");
                } else if ("uploading".equals(mLicence.getTag())) {
                    ToastHelper.showToast("驾驶证上传中");
                } else if ("failure".equals(mLicence.getTag())) {
                    ToastHelper.showToast("驾驶证图片上传失败，请重新选择图片");
                } else if (mJobCardBitmap != null && "uploading".equals(mJopcard.getTag())) {
                    ToastHelper.showToast("从业资格证上传中");
                } else if (mJobCardBitmap != null && "failure".equals(mJopcard.getTag())) {
                    ToastHelper.showToast("从业资格证上传失败，请重新选择图片");
                } else if ("success".equals(mLicence.getTag()) && (mJobCardBitmap == null || "success".equals(mJopcard.getTag()))) {
                    mName = mNameEditText.getText().toString();
                    // If neither radio button is checked, mSex keeps its earlier value.
                    if (mSexMale.isChecked()) {
                        mSex = 1;
                    } else if (mSexFemale.isChecked()) {
                        mSex = 2;
                    }
                    mCompany = mCompanyEditText.getText().toString();
                    mPhoneBak = mPhoneBakEditText.getText().toString();

                    // These steps enter screen 2 (mLoginState 2), which backState later reverses.
                    mSecondLoginLayout.setVisibility(View.GONE);
                    mThreeLoginLayout.setVisibility(View.VISIBLE);
                    mLoginState = 2;
                } else {
                    ToastHelper.showToast("请将注册信息填写完整");
                }
            }
                break;

			case R.id.bus_icon_imageview:
				doPickPhotoAction(CARFACE_RESULT_INDEX, "busface.jpg");
				break;
			case R.id.bus_area_textview: {
				Intent intent = new Intent(this, MapActivity.class);
				// The area picker is expected to reply with result code 2 and a
				// MapSelectAdressInfo under "result"; the brand picker replies with
				// RESULT_CAR_MODE. Both use request code 0.
				startActivityForResult(intent, 0);
			}
				break;
			case R.id.login3_brand_textview: {
				Intent intent = new Intent(this, CarModeActivity.class);
				startActivityForResult(intent, 0);
			}
				break;
			case R.id.carmode_normal_imageview:
				// Selecting a car model records its number and moves the highlight stroke to the
				// tapped view.
				mCarModel = 1;
				handleImageView(mNormalMode);
				break;
			case R.id.carmode_comfort_imageview:
				mCarModel = 2;
				handleImageView(mComfortMode);
				break;
			case R.id.carmode_luxury_imageview:
				mCarModel = 3;
				handleImageView(mLuxuryMode);
				break;
			case R.id.login3_insurance_imgview:
				mInsuranceImageView.setTag("");
				doPickPhotoAction(INSURANCE_RESULT_INDEX, "insurance.jpg");
				break;
			case R.id.login3_routetransfer_imgview:
				mRouteTransferImageView.setTag("");
				doPickPhotoAction(ROUTETRANSFER_RESULT_INDEX, "routetransportcard.jpg");
				break;
			case R.id.three_step_login_next: {
				// The same pattern as step two: plate, area, brand and seat count must be present,
				// the insurance photo is required, and the route-transfer photo is checked only if
				// it was picked. The car-face photo's upload status is not checked.
				if (TextUtils.isEmpty(mBusNumberEditText.getText())) {
					ToastHelper.showToast("请输入车牌号");
					mBusNumberEditText.requestFocus();
				} else if (TextUtils.isEmpty(mBusCity)) {
					ToastHelper.showToast("请选择所属地区");
					mAloneArea.requestFocus();
				} else if (TextUtils.isEmpty(mBrand.getText())) {
					ToastHelper.showToast("请选择品牌");
					mBrand.requestFocus();
				} else if (TextUtils.isEmpty(mSeatNum.getText())) {
					ToastHelper.showToast("请输入座位数");
					mSeatNum.requestFocus();
				} else if (mInsuranceBitmap == null) {
					ToastHelper.showToast("请选择保险");
				} else if ("uploading".equals(mInsuranceImageView.getTag())) {
					ToastHelper.showToast("保险图片上传中");
				} else if ("failure".equals(mInsuranceImageView.getTag())) {
					ToastHelper.showToast("保险图片上传失败，请重新选择");
				} else if (mRouteTransferBitmap != null && "uploading".equals(mRouteTransferImageView.getTag())) {
					ToastHelper.showToast("行驶证图片上传中");
				} else if (mRouteTransferBitmap != null && "failure".equals(mRouteTransferImageView.getTag())) {
					ToastHelper.showToast("行驶证图片上传失败，请重新选择");
				} else if ("success".equals(mInsuranceImageView.getTag()) && (mRouteTransferBitmap == null || "success".equals(mRouteTransferImageView.getTag()))) {
					showProgressDialog(null);
					mBusNumber = mBusNumberEditText.getText().toString();
					mBusBrand = mBrand.getText().toString();
					mBusSeats = mSeatNum.getText().toString();
					// Sends the details gathered on screens 1–3. The null arguments are passed
					// unchanged, and the upload status of each image is tracked only through the
					// tags.
					DriverRegistManager.getRegisterResult(mPhoneNum, mName, mSex, mCompany, mPhoneBak, null, null, null, null, mBusNumber, mBusCity, mBusBrand,
							mBusSeats, mCarModel, null, null, null, null, new RegisterListener());
				} else {
					ToastHelper.showToast("请将注册信息填写完整");
				}
			}
				break;
		}
    }

    @SuppressLint("NewApi")
	private void handleImageView(ImageView imageView) {
		
		// Only one car-model view shows the stroke at a time: the previous one loses its
		// background and the new one becomes curCarModeImageView.
		curCarModeImageView.setBackground(null);
		imageView.setBackgroundResource(R.drawable.imageview_order_stroke_bg);
		curCarModeImageView = imageView;
	}
    
	/**
	 * 请求验证码
	 * 
	 * @param listener
	 * @param number 手机号码
	 */
	private void requestIdentify(IdentifyingCodeListener listener, String number) {
		// 显示验证对话框
		showProgressDialog(null);
		// A second tap while a request is pending cancels the first request, so only the newest
		// callback arrives.
		if (mIdentifyCancelable != null) {
			mIdentifyCancelable.cancel();
		}
		// The literal 2 is passed to the code request as is.
		mIdentifyCancelable = IdentifyingCodeManager.getIdentifyResult(2, number, listener);
	}

	private void requestIdentify2(LoginListener listener, String mobile, String captcha, final int mType, String system) {
		showProgressDialog(null);
		if (mIdentifyCancelable != null) {
			mIdentifyCancelable.cancel();
		}
		// Shares mIdentifyCancelable with requestIdentify, so a login request cancels a pending
		// code request and the reverse.
		mIdentifyCancelable = IdentifyingCodeManager.getLoginResult(mobile, captcha, mType, system, listener);
	}

	/**
	 * 显示进度对话框
	 * 
	 * @param text 消息
	 */
	private void showProgressDialog(String text) {
		try {
			// Dismisses any previous dialog first, so at most one is on screen. A null or empty
			// text gives an empty message.
			dismissProgressDialog();
			String mssage = "";
			if (!TextUtils.isEmpty(text)) {
				mssage = text;
			}
			mProgressDialog = new ProgressDlg(this, mssage, "");
			// The user can cancel the dialog, but the cancel listener is empty, so the network
			// request keeps running and its callback still arrives.
			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			mProgressDialog.show();

		} catch (Exception e) {
			// Any exception while building or showing the dialog is only logged, and the flow goes
			// on without a dialog.
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

	/**
	 * 取消进度对话框
	 */
	private void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

    private void hideInputMethod() {
        InputMethodManager mImm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in this window could supply the token; mEditAuth is used for it.
        mImm.hideSoftInputFromWindow(mEditAuth.getWindowToken(), 0);
    }

    /** 判断是否为手机号码 */
    private boolean isMobileNum(String mobiles) {
        boolean flag = false;
        if (TextUtils.isEmpty(mobiles)) {
            flag = false;
        } else {
            // Accepts exactly 11 digits starting with 1, for example "13800000000" passes, while
            // "23800000000" and the 10-digit "1380000000" fail; null or empty returns false.
            Pattern p = Pattern.compile("^(1)\\d{10}$");
            Matcher m = p.matcher(mobiles);
            flag = m.matches();
        }
        return flag;
    }

    /** 判断是否为验证码 */
    private boolean isVerfyNum(String verify) {
        boolean flag = false;
        if (TextUtils.isEmpty(verify)) {
            flag = false;
        } else {
            // Accepts exactly four digits, for example "1234" passes, while "123" and "12345"
            // fail.
            Pattern p = Pattern.compile("^\\d{4}$");
            Matcher m = p.matcher(verify);
            flag = m.matches();
        }
        return flag;
    }

    private void doPickPhotoAction(int index, String filename) {
        // Opens the picker with cropping on and the given file name; the index comes back as
        // requestCode in onActivityResult.
        Intent pickPhotoIntent = new Intent(this, PickPhotoActivity.class);
        pickPhotoIntent.putExtra("title", "获取图片");
        pickPhotoIntent.putExtra("crop", true);
        pickPhotoIntent.putExtra("option", PhotoSelectOptions.DEFALUT);
        pickPhotoIntent.putExtra("filename", filename);
        startActivityForResult(pickPhotoIntent, index);
    }

    @TargetApi(16)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code: RESULT_FIRST_USER carries a photo, 2
        // carries an area, and RESULT_CAR_MODE carries a brand. Other codes, such as a cancel, do
        // nothing.
        switch (resultCode) {
            case Activity.RESULT_FIRST_USER:
                // 获取手机相册或者相机拍照后的图片
                String photoPath = data.getStringExtra("photopath");
                // An empty path only shows a toast; the previous bitmap and tag stay in place.
                if (!TextUtils.isEmpty(photoPath)) {
                    // Every picked image is scaled with the fixed arguments 123 and 123 before
                    // being kept and shown.
                    Bitmap compressedBitmap = CameraUtil.getCompressBitmap(photoPath, 123, 123);
                    imageupfileAndListener = new ImageupfileAndListener();
                    // Personal images (head, job card, driver card) upload under the uid, and
                    // vehicle images (car face, insurance, route transfer) under the cid. Each
                    // upload passes its own numeric type literal.
                    if (requestCode == HEAD_RESULT_INDEX) {
                        mHeadBitmap = compressedBitmap;
                        mHeadUrl = photoPath;
                        mHead.setBackground(new BitmapDrawable(getResources(), mHeadBitmap));
                        mHead.setTag("uploading");
                        // Each pick gets its own listener that keeps its own target view, so each
                        // upload writes its "success" or "failure" tag onto the view it was picked for.
                        imageupfileAndListener.setUploadFinished(mHead);
                        DriverRegistManager.getImageupfileAnd(mUserInfo.getUid(), 2, mHeadUrl, imageupfileAndListener);
                    } else if (requestCode == JOBCARD_RESULT_INDEX) {
                        mJobCardBitmap = compressedBitmap;
                        mJobCardUrl = photoPath;
                        mJopcard.setBackground(new BitmapDrawable(getResources(), mJobCardBitmap));
                        mJopcard.setTag("uploading");
                        imageupfileAndListener.setUploadFinished(mJopcard);
                        DriverRegistManager.getImageupfileAnd(mUserInfo.getUid(), 9, mJobCardUrl, imageupfileAndListener);
                    } else if (requestCode == DRIVERCARD_RESULT_INDEX) {
                        mDriverCardBitmap = compressedBitmap;
                        mDriverCardUrl = photoPath;
                        mLicence.setBackground(new BitmapDrawable(getResources(), mDriverCardBitmap));
                        mLicence.setTag("uploading");
                        imageupfileAndListener.setUploadFinished(mLicence);
                        DriverRegistManager.getImageupfileAnd(mUserInfo.getUid(), 10, mDriverCardUrl, imageupfileAndListener);
                    } else if (requestCode == CARFACE_RESULT_INDEX) {
                        // The vehicle images follow the same steps as the personal ones, but
                        // upload under mUserInfo.getCid().
                        mCarFaceBitmap = compressedBitmap;
                        mBusFaceUrl = photoPath;
                        mCarFaceImageView.setBackground(new BitmapDrawable(getResources(), mCarFaceBitmap));
                        mCarFaceImageView.setTag("uploading");
                        imageupfileAndListener.setUploadFinished(mCarFaceImageView);
                        DriverRegistManager.getImageupfileAnd(mUserInfo.getCid(), 3, mBusFaceUrl, imageupfileAndListener);
                    } else if (requestCode == INSURANCE_RESULT_INDEX) {
                        mInsuranceBitmap = compressedBitmap;
                        mInsuranceUrl = photoPath;
                        mInsuranceImageView.setBackground(new BitmapDrawable(getResources(), mInsuranceBitmap));
                        mInsuranceImageView.setTag("uploading");
                        imageupfileAndListener.setUploadFinished(mInsuranceImageView);
                        DriverRegistManager.getImageupfileAnd(mUserInfo.getCid(), 7, mInsuranceUrl, imageupfileAndListener);
                    } else if (requestCode == ROUTETRANSFER_RESULT_INDEX) {
                    	mRouteTransferBitmap = compressedBitmap;
						mRouteTransportUrl = photoPath;
						mRouteTransferImageView.setBackground(new BitmapDrawable(getResources(), mRouteTransferBitmap));
						mRouteTransferImageView.setTag("uploading");
						imageupfileAndListener.setUploadFinished(mRouteTransferImageView);
						DriverRegistManager.getImageupfileAnd(mUserInfo.getCid(), 8, mRouteTransportUrl, imageupfileAndListener);
					}
				} else {
					ToastHelper.showToast("获取图片失败");
				}
				break;
			// The area picker's reply.
			case 2:

                // 获取选择的地区
                MapSelectAdressInfo cityinfo = (MapSelectAdressInfo)data.getExtras().getSerializable("result");
                // A null result leaves mBusCity unchanged, so the step-three check keeps asking
                // for an area.
                if (cityinfo != null) {
                    mBusCity = cityinfo.mCity;
                    mAloneArea.setText(cityinfo.mCity);
                    mAloneArea.setTextColor(getResources().getColor(R.color.black_3));
                }
                break;

			// A non-empty brand string fills both mBusBrand and the visible text; step three reads
			// the text, not the field.
			case CarModeActivity.RESULT_CAR_MODE:
				// 获取选择的车型品牌
				String mode = data.getStringExtra("mode");
				if (!TextUtils.isEmpty(mode)) {
					mBusBrand = mode;
					mBrand.setText(mode);
				}
				break;
        }
    }

    /**
     * 清除位图
     */
    private void clearBitmap() {
        // Each bitmap is recycled only if it is non-null and not yet recycled, then set to null,
        // so calling this twice is harmless.
        if (mHeadBitmap != null && !mHeadBitmap.isRecycled()) {
            mHeadBitmap.recycle();
            mHeadBitmap = null;
        }

        if (mJobCardBitmap != null && !mJobCardBitmap.isRecycled()) {
            mJobCardBitmap.recycle();
            mJobCardBitmap = null;
        }
        if (mDriverCardBitmap != null && !mDriverCardBitmap.isRecycled()) {
            mDriverCardBitmap.recycle();
            mDriverCardBitmap = null;
        }
        if (mCarFaceBitmap != null && !mCarFaceBitmap.isRecycled()) {
            mCarFaceBitmap.recycle();
            mCarFaceBitmap = null;
        }

        if (mInsuranceBitmap != null && !mInsuranceBitmap.isRecycled()) {
			mInsuranceBitmap.recycle();
			mInsuranceBitmap = null;
		}

		if (mRouteTransferBitmap != null && !mRouteTransferBitmap.isRecycled()) {
			mRouteTransferBitmap.recycle();
			mRouteTransferBitmap = null;
		}
    }

    /**
     * 注册
     */
    private class RegisterListener implements Callback<RegistResponser> {

        public RegisterListener() {
        }

        @Override
        public void callback(RegistResponser responser) {
            // The dialog is dismissed whatever the outcome. A null or unsuccessful response leaves
            // the user on screen three with no message.
            dismissProgressDialog();
            if (responser != null && responser.isSuccessRequest()) {
                Log.e("LogActivity", "----RegisterListener  callback");

                // Saves the fields captured on screens 2 and 3, including the local photo paths,
                // then persists them all at once with updateUserInfo.
                DriverEncryptUserInfoHelper.getInst().setMobile(mPhoneNum);
                DriverEncryptUserInfoHelper.getInst().setName(mName);
                DriverEncryptUserInfoHelper.getInst().setSex(mSex);
                DriverEncryptUserInfoHelper.getInst().setCompany(mCompany);
                DriverEncryptUserInfoHelper.getInst().setPhoneBak(mPhoneBak);
                DriverEncryptUserInfoHelper.getInst().setBusNumber(mBusNumber);
                DriverEncryptUserInfoHelper.getInst().setBusCity(mBusCity);
                DriverEncryptUserInfoHelper.getInst().setBusBrand(mBusBrand);
                DriverEncryptUserInfoHelper.getInst().setBusSeats(mBusSeats);
                DriverEncryptUserInfoHelper.getInst().setBusModel(mCarModel);
                DriverEncryptUserInfoHelper.getInst().setHeadUrl(mHeadUrl);
                DriverEncryptUserInfoHelper.getInst().setJobCardUrl(mJobCardUrl);
                DriverEncryptUserInfoHelper.getInst().setDriverCardUrl(mDriverCardUrl);
                DriverEncryptUserInfoHelper.getInst().setBusFaceUrl(mBusFaceUrl);
                DriverEncryptUserInfoHelper.getInst().setInsuranceUrl(mInsuranceUrl);
                DriverEncryptUserInfoHelper.getInst().setRouteTransportUrl(mRouteTransportUrl);

                DriverEncryptUserInfoHelper.getInst().updateUserInfo();
                Intent intent = new Intent(DriverLoginActivity.this, NewMapActivity.class);
                startActivity(intent);
                finish();
            }

        }

        @Override
        public void error(Throwable ex, boolean isOnCallback) {
            // A transport error only closes the dialog and logs, so the user can tap submit again.
            dismissProgressDialog();
            Log.e("LogActivity", "----RegisterListener  error");
        }
    }

    /**
     * 登录
     */
    private class LoginListener implements Callback<DriverLoginResponser> {

        public LoginListener() {
        }

        @Override
        public void callback(DriverLoginResponser responser) {
            // An unsuccessful or null response only closes the dialog; the user stays on the code
            // screen.
            dismissProgressDialog();
            Log.e("LogActivity", "----LoginListener  callback");

            if (responser != null && responser.isSuccessRequest()) {
                // The mobile number is read from the field at callback time, not from the value
                // that was sent.
                DriverEncryptUserInfoHelper.getInst().setMobile(mEditMobile.getText().toString());
                DriverEncryptUserInfoHelper.getInst().setCid(responser.getCid());
                DriverEncryptUserInfoHelper.getInst().setUid(responser.getUid());
                DriverEncryptUserInfoHelper.getInst().setName(responser.getName());
                DriverEncryptUserInfoHelper.getInst().setHeadUrl(responser.getImg());
                DriverEncryptUserInfoHelper.getInst().setStar(responser.getStar());
                DriverEncryptUserInfoHelper.getInst().setSum(responser.getSum());
                DriverEncryptUserInfoHelper.getInst().setOrderSum(responser.getOrdersum());
                DriverEncryptUserInfoHelper.getInst().setRanking(responser.getRanking());
                DriverEncryptUserInfoHelper.getInst().setIsNews(responser.getIsNews());

                // The profile is stored before the state check, but it is persisted only in the
                // else branch. In state 2 the stored values wait until registration succeeds and
                // RegisterListener calls updateUserInfo.
                int state = Integer.valueOf(responser.getState());
                if (state == 2) { // 注册状态
                    mPhoneNum = mEditMobile.getText().toString();
                    mFristLoginLayout.setVisibility(View.GONE);
                    mSecondLoginLayout.setVisibility(View.VISIBLE);
                    mLoginState = 1;
                } else {
                    DriverEncryptUserInfoHelper.getInst().updateUserInfo();
                    Intent intent = new Intent(DriverLoginActivity.this, NewMapActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }

        @Override
        public void error(Throwable ex, boolean isOnCallback) {
            dismissProgressDialog();
            Log.e("LogActivity", "----LoginListener  error");
        }
    }

    /**
     * 验证码
     */
    private class IdentifyingCodeListener implements Callback<IdentifyingCodeResponser> {

        public IdentifyingCodeListener() {
        }

        @Override
        public void callback(IdentifyingCodeResponser identifyingCodeResponser) {

            // The countdown starts only after the server accepts the request, so a failed request
            // leaves the verify button usable.
            dismissProgressDialog();
            if (identifyingCodeResponser != null && identifyingCodeResponser.isSuccessRequest()) {
                Log.e("LogActivity", "----IdentifyingCodeListener  callback");
                // 60 秒后才能再次获取验证码
                timer = new  DelayTimer(60000, 1000);
                // Runs for 60,000 ms and ticks every 1,000 ms.
                timer.start();
            }
        }

        @Override
        public void error(Throwable ex, boolean isOnCallback) {
            dismissProgressDialog();
            Log.e("LogActivity", "----IdentifyingCodeListener  error");
        }
    }

    /**
     * 
     * 获取手机验证码延迟定时器
     */
    public class DelayTimer extends CountDownTimer {

        /**
         * Both values are in milliseconds, passed straight to CountDownTimer.
         */
        public DelayTimer(long millisInFuture, long countDownIntervale) {
            super(millisInFuture, countDownIntervale);
        }

        @Override
        public void onFinish() {
            // Runs on the main thread when the full duration has passed; it re-enables the button
            // and resets its label.
            resetVerifyButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left using integer division, for example 42,987 ms left shows
            // "42秒". The button stays disabled until onFinish.
            mBtnVerify.setEnabled(false);
            mBtnVerify.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    private class ImageupfileAndListener implements Callback<ImageupfileAndResponser> {

        /**
         * The view whose tag receives "success" or "failure"; it is set once per pick, before the
         * upload starts.
         */
        private ImageView uploadFinished;

        @Override
        public void callback(ImageupfileAndResponser imageupfileAndresponser) {
            // Any callback counts as success; the response object is not read.
            ToastHelper.showToast("图片上传成功");
            if (uploadFinished != null) {
                uploadFinished.setTag("success");
            }
        }

        @Override
        public void error(Throwable ex, boolean isOnCallback) {
            ToastHelper.showToast("图片上传失败，请重新选择图片");
            if (uploadFinished != null) {
                uploadFinished.setTag("failure");
            }
        }

        /**
         * Must be called before the upload is started, or the result has no view to tag.
         */
        public void setUploadFinished(ImageView imageView) {
            uploadFinished = imageView;
        }
    }

    TextWatcher mEditMobileWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any change to the number cancels a running countdown, so a fresh code can be
            // requested for the new number.
            if (timer != null) {
                timer.cancel();
                timer = null;
                mBtnVerify.setText("验证");
            }
            // Clearing the code also fires mEditAuthWatcher, and the commit button is disabled
            // here as well, so a code typed for the old number can never be submitted.
            mEditAuth.setText("");
            mBtnVerify.setText("验证");
            mBtnCommit.setEnabled(false);
            // The verify button is enabled only for an 11-digit number starting with 1.
            if (!TextUtils.isEmpty(s.toString()) && isMobileNum(mEditMobile.getText().toString())) {
                mBtnVerify.setEnabled(true);
            } else {
                mBtnVerify.setEnabled(false);
            }

        }
    };

    TextWatcher mEditAuthWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Commit is enabled only when the number and the 4-digit code are both valid. It is
            // re-checked on each code edit but not on number edits, which clear the code anyway.
            if (!TextUtils.isEmpty(s.toString()) && isMobileNum(mEditMobile.getText().toString())
                    && isVerfyNum(mEditAuth.getText().toString())) {
                mBtnCommit.setEnabled(true);
            } else {
                mBtnCommit.setEnabled(false);
            }
        }
    };

    TextWatcher mPhoneBakEditTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a full 11-character entry is checked. The pattern allows the prefixes 13x, 15x
            // except 154, 180 and 185–189, and a mismatch is only logged.
            if (s.length() == 11) {
                // The pattern is compiled again on every 11-character change.
                Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
                Matcher m = p.matcher(s.toString());
                if (!m.matches()) {
                    Log.d("DriverLoginActivity", "手机号不正确");
                }
            }
        }
    };

    TextWatcher mBusNumberEditTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Compares the field with its filtered form and rewrites it only when they differ.
            String str = mBusNumberEditText.getText().toString();
            String str_tmp = stringFilter(str);
            if (!str.equals(str_tmp)) {
                // setText fires this watcher again, but the second pass finds the text already
                // filtered and stops. The cursor is moved to the end because setText resets it.
                mBusNumberEditText.setText(str_tmp);
                mBusNumberEditText.setSelection(str_tmp.length());
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
