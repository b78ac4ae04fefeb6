/*
 * Lets a driver view and edit a personal profile and a vehicle profile, then send the whole set to
 * the server. Stored user data from DriverEncryptUserInfoHelper fills the form first, and a
 * verification-info request then refreshes it. The photo, city and car-model pickers feed their
 * results back through onActivityResult into fields shared with the update handler. The update
 * button merges typed text with stored values and sends them with DriverRegistManager. On success,
 * RegisterListener writes the same values back to the helper and closes the screen. One progress
 * dialog field is shared by the load and update requests, and every callback dismisses it.
 */
package com.pelroren.map.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.autonavi.common.Callback;
import com.autonavi.common.impl.RoundDrawableFactory;
import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.DriverEncryptUserInfoHelper;
import com.pelroren.busjie.activity.PickPhotoActivity;
import com.pelroren.busjie.data.MapSelectAdressInfo;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.CC;
import com.pelroren.common.utils.CameraUtil;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.common.utils.PhotoSelectOptions;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.driveruser.DriverUserInfo;
import com.pelroren.map.fragmentcontainer.LaunchMode;
import com.pelroren.server.manager.DriverRegistManager;
import com.pelroren.server.response.DriverVerityInfoResponser;
import com.pelroren.server.response.RegistResponser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PersonInforActivity extends Activity implements LaunchMode.launchModeSingleTask, View.OnClickListener{

	/**
	 * Request codes that doPickPhotoAction passes to startActivityForResult. onActivityResult
	 * compares requestCode against them to decide which preview and path fields a picked photo
	 * fills. The city and car-model pickers also start with request code 0, the same value as
	 * HEAD_RESULT_INDEX, but their results are told apart by resultCode instead.
	 */
	private static final int HEAD_RESULT_INDEX = 0;
    private static final int IDCARD_RESULT_INDEX = 1;
    private static final int JOBCARD_RESULT_INDEX = 2;
    private static final int DRIVERCARD_RESULT_INDEX = 3;
    private static final int CARFACE_RESULT_INDEX = 4;
    private static final int BUSINESSLICENSE_RESULT_INDEX = 5;
    private static final int INSURANCE_RESULT_INDEX = 6;
    private static final int ROUTETRANSFER_RESULT_INDEX = 7;
	private ImageView mBackImageView;
	private ImageView mHeadView;
	
	private ImageView mJopcard;
	private ImageView mLicence;
	private ImageView mInsurance;
	private ImageView mRoadTransport;
	private EditText mNameText;
	private TextView mSexText;
	private EditText mCompanyText;
	private EditText mBakPhoneText;
	private EditText mCarNumberText;
	private TextView mCarCityText;
	private TextView mCarBrandText;
	private EditText mCarSeatNumText;
	private Button mUpdateInfoBtn;
	
	/**
	 * Sex code sent with the update: 1 shows as 男 and 2 as 女. setData loads it from the user, and
	 * the sex dialog overwrites it.
	 */
	private int mSex = 1;
	
	private LayoutInflater mInflater;
	
	private final RoundDrawableFactory headerImgFactory =
	            new RoundDrawableFactory(50);
	
	/**
	 * Decoded previews of picked photos. They are kept so clearBitmap can recycle them in
	 * onDestroy.
	 */
	private Bitmap mHeadBitmap;
	private Bitmap mJobCardBitmap;
	private Bitmap mDriverCardBitmap;
	private Bitmap mInsuranceBitmap;
	private Bitmap mRouteTransferBitmap;
	private Bitmap mCarFaceBitmap;
	private LinearLayout mPersonInforViewPer;
	private LinearLayout mPersonInforViewCar;
	private ImageView mCarView;
	private RadioGroup mRadioGroup;
	
	/**
	 * File paths returned by the photo picker under "photopath". Each stays null until its photo
	 * is picked, and the values go as they are into the update request and, on success, into the
	 * helper.
	 */
	private String mHeadUrl;
	private String mJobCardUrl;
	private String mDriverCardUrl;
	private String mInsuranceUrl;
	private String mRouteTransportUrl;
	private String mBusFaceUrl;
	
	/**
	 * Filled by the update click handler and reused by RegisterListener, so exactly what was sent
	 * is what gets stored.
	 */
	private String mName;
	private String mCompany;
	private String mPhoneBak;
	private String mCarNumber;
	private String mBusCity;
	private String mBusBrand;
	private String mBusSeats;
	
	/**
	 * Starts as the user stored in the helper, then is replaced by the verification response.
	 * While null, setData returns at once and the update button does nothing.
	 */
	private DriverUserInfo mUserInfo;
	
	
	
	@Override  
    public void onCreate(Bundle savedInstanceState)  
    {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.personal_information);   
        initView();
    }  
    
    	
    /**
     * Finds views and attaches listeners. It then calls initData before setData, so the form is
     * filled at once from stored data while the server request is still running.
     */
    public void initView(){ 
		mHeadView = (ImageView) findViewById(R.id.driver_head_imageview);		
		mCarView = (ImageView) findViewById(R.id.person_infor_imageview_car);
		mJopcard = (ImageView) findViewById(R.id.person_info_driver_jop_card);
		mLicence = (ImageView) findViewById(R.id.person_info_driver_licence);
		mInsurance = (ImageView) findViewById(R.id.person_info_textview_insurance);
		mRoadTransport = (ImageView) findViewById(R.id.person_info_textview_road_transport);
		
		
    	mNameText = (EditText) findViewById(R.id.driver_detail_name_textview);
    	mSexText = (TextView) findViewById(R.id.driver_detail_sex_textview);
    	mCompanyText = (EditText) findViewById(R.id.driver_detail_company_textview);
    	mBakPhoneText = (EditText) findViewById(R.id.driver_detail_phone_textview);
    	mCarNumberText = (EditText) findViewById(R.id.driver_car_number_textview);
      	mCarCityText = (TextView) findViewById(R.id.driver_car_city_textview);
      	mCarBrandText = (TextView) findViewById(R.id.driver_car_mode_textview);
      	mCarSeatNumText = (EditText) findViewById(R.id.driver_car_seatnum_textview);
      	
	      	// The back arrow only finishes the activity; nothing typed is sent or saved.
	      	mBackImageView = (ImageView) findViewById(R.id.personal_back_btn);   
	      	mBackImageView.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {	
					finish();
				}
			});
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_person_infor);
		mPersonInforViewPer = (LinearLayout) findViewById(R.id.person_infor_view_per);
		mPersonInforViewCar = (LinearLayout) findViewById(R.id.person_infor_view_car);
		mUpdateInfoBtn = (Button)findViewById(R.id.update_driver_info); 
		// Both watchers are removed again in onDestroy.
		mBakPhoneText.addTextChangedListener(mBakPhoneTextWatcher);	
		mCarNumberText.addTextChangedListener(mCarNumberTextWatcher);
		mLicence.setOnClickListener(this);	
		mJopcard.setOnClickListener(this);	
		mSexText.setOnClickListener(this);	
		mHeadView.setOnClickListener(this);
		mCarCityText.setOnClickListener(this);
		mInsurance.setOnClickListener(this);
		mRoadTransport.setOnClickListener(this);
		mCarBrandText.setOnClickListener(this);
		mCarView.setOnClickListener(this);
		mUpdateInfoBtn.setOnClickListener(this);
		// Only the two known radio ids switch panels, showing one and hiding the other; any other
		// id leaves visibility as it is.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radiobutton_person_infor_per:
					mPersonInforViewPer.setVisibility(View.VISIBLE);
					mPersonInforViewCar.setVisibility(View.GONE);
					break;
				case R.id.radiobutton_person_infor_car:
					mPersonInforViewPer.setVisibility(View.GONE);
					mPersonInforViewCar.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		initData();
		setData();
    }
    	   
    /**
     * Validates the backup phone once exactly 11 characters are present. A mismatch is only
     * logged; the text is neither blocked nor changed.
     */
    TextWatcher mBakPhoneTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 11){
					// Accepts 13 followed by any digit, 15 followed by a digit other than 4, or
					// 180, 185–189, then 8 more digits. So 13812345678 passes and 14012345678 is
					// logged.
					String str = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$"; 
					Pattern p = Pattern.compile(str); 
					Matcher m = p.matcher(s.toString()); 
					if(!m.matches()){
						Log.d("DriverLoginActivity", "手机号不正确");
					}
				}
			}
		};
		
	/**
	 * Rewrites the plate field on each change so it holds only characters that stringFilter keeps.
	 */
	TextWatcher mCarNumberTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String editable = mCarNumberText.getText().toString();
	        String str = stringFilter(editable);
	        // setText fires this watcher again, but the second pass finds the text already
	        // filtered, so it stops there. setSelection moves the cursor to the end of the
	        // shortened text.
	        if (!editable.equals(str)) {
	        	mCarNumberText.setText(str);
	        	mCarNumberText.setSelection(str.length());
	        }
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
       
        	/**
        	 * Deletes every character that is not an ASCII letter, digit or CJK ideograph in
        	 * U+4E00–U+9FA5, then trims. For example, "京A 123-45" becomes "京A12345".
        	 */
        	public static String stringFilter(String str) throws PatternSyntaxException {
        		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        		Pattern p = Pattern.compile(regEx);
        		Matcher m = p.matcher(str);
        		return m.replaceAll("").trim();
    	}
  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_infor_imageview_car:
			doPickPhotoAction(CARFACE_RESULT_INDEX,"busface.jpg");
			break;
		case R.id.driver_car_city_textview:
			// Both pickers use request code 0; onActivityResult routes their answers by resultCode
			// 2 and CarModeActivity.RESULT_CAR_MODE.
			Intent intent = new Intent(this,MapActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.driver_car_mode_textview:
			Intent intent2 = new Intent(this,CarModeActivity.class);
			startActivityForResult(intent2, 0);
			break;
		case R.id.person_info_textview_insurance:
			doPickPhotoAction(INSURANCE_RESULT_INDEX,"insurance.jpg");
			break;
		case R.id.person_info_textview_road_transport:
			doPickPhotoAction(ROUTETRANSFER_RESULT_INDEX,"routetransportcard.jpg");
			break;
		case R.id.driver_head_imageview:
			doPickPhotoAction(HEAD_RESULT_INDEX,"head.jpg");
			break;
		case R.id.driver_detail_sex_textview:
				getDialog().show();
			break;
		case R.id.person_info_driver_licence:
			doPickPhotoAction(DRIVERCARD_RESULT_INDEX,"drivercard.jpg");
			break;
		case R.id.person_info_driver_jop_card:
			doPickPhotoAction(JOBCARD_RESULT_INDEX,"jobcard.jpg");
			break;
		case R.id.update_driver_info:
			// With no user there is nothing to fall back on, so the click is ignored before any
			// dialog appears.
			if (mUserInfo == null) {
				break;
			}
			showProgressDialog(null);
				// The update is skipped above when initData found no stored user.
				String mPhoneNum = mUserInfo.getMobile();
				
			 	// Each field below uses the typed text if non-empty and otherwise the stored
			 	// value. setData puts stored values into the EditText hints, not their text, so an
			 	// untouched EditText reads as empty and the stored value is resent.
			 	String name = mNameText.getText().toString();
			 	if(!TextUtils.isEmpty(name)){
			 		mName = name;
			 	}else{
			 		mName = mUserInfo.getName();
			 	}
			 	
			 	String company = mCompanyText.getText().toString();
			 	if(!TextUtils.isEmpty(company)){
			 		mCompany = company;
			 	}else{
			 		mCompany = mUserInfo.getCompany();
			 	}
			 	
			 	String phonebak = mBakPhoneText.getText().toString();
			 	if(!TextUtils.isEmpty(phonebak)){
			 		mPhoneBak = phonebak;
			 	}else {
			 		mPhoneBak = mUserInfo.getPhoneBak();
			 	}
			 	
			 	mCarNumber =  mCarNumberText.getText().toString();
			 	if(TextUtils.isEmpty(mCarNumber)){
			 		mCarNumber = mUserInfo.getBusNumber();
			 	}
			 		
			 	// City and brand are TextViews whose text setData and onActivityResult set
			 	// directly. They are usually non-empty, and the fallback only covers a blank
			 	// stored value.
			 	mBusCity = mCarCityText.getText().toString();
			 	if(TextUtils.isEmpty(mBusCity)){
			 		mBusCity = mUserInfo.getBusCity();
			 	}
			 	
			 	mBusBrand = mCarBrandText.getText().toString();
			 	
			 	if(TextUtils.isEmpty(mBusBrand)){
			 		mBusBrand = mUserInfo.getBusBrand();
			 	}
			 	mBusSeats = mCarSeatNumText.getText().toString();
			 	if(TextUtils.isEmpty(mBusSeats)){
			 	mBusSeats = mUserInfo.getBusSeats();
			 	}
			 	// Photo paths left null here are sent as null, and mSex is whatever the dialog or
			 	// setData last set.
			 	DriverRegistManager.getRegisterResult(mPhoneNum, mName, mSex, mCompany, mPhoneBak,
			 			mHeadUrl, null, mJobCardUrl, mDriverCardUrl, mCarNumber, mBusCity, mBusBrand, mBusSeats, mUserInfo.getBusModel(), mBusFaceUrl,
			 			null, mInsuranceUrl, mRouteTransportUrl, new RegisterListener());
			break;
		} 
	}

	
	/**
	 * If a stored user exists, it shows the loading dialog and asks the server for fresh
	 * verification data. DriverInfoListener dismisses the dialog and re-runs setData on success.
	 */
	public void initData(){
		mUserInfo = DriverEncryptUserInfoHelper.getInst().getUserInfo();
		if (mUserInfo != null) {
			showProgressDialog("加载中...");
			DriverRegistManager.getDriverVerityInfo(mUserInfo.getMobile(),mUserInfo.getUid(),new DriverInfoListener());	
		}
	}	
	/**
	 * Can run twice: once from initView with stored data and again from DriverInfoListener with
	 * server data.
	 */
	private void setData(){
		if(mUserInfo == null)
			return;
		
		mNameText.setHint(mUserInfo.getName());
		mSex = mUserInfo.getSex();
		// Any sex code other than 1 or 2 falls back to displaying 男.
		String sexstr = "男" ;
		if(mSex == 1) {
		    sexstr = "男";
		} else if (mSex == 2){
		    sexstr = "女";
		}
		mSexText.setText(sexstr);
		mCompanyText.setHint(mUserInfo.getCompany());		
		mBakPhoneText.setHint(mUserInfo.getPhoneBak());
		mCarNumberText.setHint(mUserInfo.getBusNumber());
		mCarCityText.setText(mUserInfo.getBusCity());
		mCarBrandText.setText(mUserInfo.getBusBrand());
		mCarSeatNumText.setHint(mUserInfo.getBusSeats());
		// loadHead reads mUserInfo without a null check and relies on the guard at the top of
		// setData.
		loadHead();
	}
	    /**
	     * The single dialog shared by loading and updating; each callback dismisses it.
	     */
	    private ProgressDlg mProgressDialog;
	    /**
	     * Dismisses any earlier dialog first, so the load and update dialogs do not stack. A null
	     * or empty message becomes "". Exceptions raised while building or showing the dialog are
	     * printed and swallowed.
	     */
	    private void showProgressDialog(String msg) {
	        try {
	            dismissProgressDialog();
	            String mssage = "";
	            if(!TextUtils.isEmpty(msg)) {
	                mssage = msg;
	            }
	            mProgressDialog = new ProgressDlg(this,mssage, "");
	            mProgressDialog.setCancelable(true);
	            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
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
	        if (mProgressDialog != null) {
	            mProgressDialog.dismiss();
	        }
	    }
	    
	/**
	 * Opens PickPhotoActivity with cropping on. The type becomes the request code, and the file
	 * name is one of the fixed names chosen in onClick.
	 */
	private void doPickPhotoAction(int type,String name) {
        Intent intent = new Intent(this, PickPhotoActivity.class);
        intent.putExtra("title", "获取图片");
        intent.putExtra("crop", true);
        intent.putExtra("option", PhotoSelectOptions.DEFALUT);
        intent.putExtra("filename", name);
        startActivityForResult(intent, type);
    }
	/**
	 * The head image comes from mUserInfo, and the other five URLs come from the helper's stored
	 * values. Each view is bound only when its URL is non-empty; otherwise the layout's own image
	 * stays. Head and car use headerImgFactory and drawable placeholders, while the document
	 * images use no factory and a white placeholder.
	 */
	private void loadHead() {
		if(!TextUtils.isEmpty(mUserInfo.getHeadurl())){
			CC.bind(mHeadView, mUserInfo.getHeadurl(), headerImgFactory, R.drawable.sijitx);	
		}
		String carphoneurl = DriverEncryptUserInfoHelper.getInst().getBusFaceUrl();
		if(!TextUtils.isEmpty(carphoneurl)){
 			CC.bind(mCarView, carphoneurl, headerImgFactory, R.drawable.sijitxche);	
 		}
		String jobCardUrl = DriverEncryptUserInfoHelper.getInst().getJobCardUrl();
		if(!TextUtils.isEmpty(jobCardUrl)){
			CC.bind(mJopcard, jobCardUrl, null, R.color.white);
		}
		String driverCardUrl = DriverEncryptUserInfoHelper.getInst().getDriverCardUrl();
		if(!TextUtils.isEmpty(driverCardUrl)){
			CC.bind(mLicence, driverCardUrl, null, R.color.white);
		}
		String insuranceurl = DriverEncryptUserInfoHelper.getInst().getInsuranceUrl();
		if(!TextUtils.isEmpty(insuranceurl)){
			CC.bind(mInsurance, insuranceurl, null, R.color.white);
		}
		String  roadcardurl = DriverEncryptUserInfoHelper.getInst().getRouteTransportUrl();
		if(!TextUtils.isEmpty(roadcardurl)){
			CC.bind(mRoadTransport, roadcardurl, null, R.color.white);
		}
	}
	@Override
    @TargetApi(16)
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Routing is by resultCode: 1 for a picked photo, 2 for a selected city, and
        // CarModeActivity.RESULT_CAR_MODE for a car model. requestCode then picks the photo slot.
        switch(resultCode) {
        
        case 1:
            		
                final String result = data.getStringExtra("photopath");
                if (!TextUtils.isEmpty(result)) {
                    // The picked file is decoded into a 123 by 123 preview. The full path, not the
                    // bitmap, is what goes into the update request.
                    Bitmap bitmap = CameraUtil.getCompressBitmap(result, 123, 123);
                    if(requestCode == HEAD_RESULT_INDEX){
                        mHeadBitmap = bitmap;
                        mHeadUrl = result;
                        mHeadView.setImageBitmap(mHeadBitmap);
                    }else if(requestCode == JOBCARD_RESULT_INDEX){
                    	mJobCardBitmap = bitmap;
                    	mJobCardUrl = result;
                    	mJopcard.setImageBitmap(mJobCardBitmap);
                    }else if(requestCode == DRIVERCARD_RESULT_INDEX){
                    	mDriverCardBitmap = bitmap;
                    	mDriverCardUrl = result;
                    	mLicence.setImageBitmap(mDriverCardBitmap);
                    }else if(requestCode == CARFACE_RESULT_INDEX){
                    	mCarFaceBitmap = bitmap;
                    	mBusFaceUrl = result;
                    	mCarView.setImageBitmap(mCarFaceBitmap);
                    }else if(requestCode == INSURANCE_RESULT_INDEX){
                    	mInsuranceBitmap = bitmap;
                    	mInsuranceUrl = result;
                    	mInsurance.setImageBitmap(mInsuranceBitmap);
                    }else if(requestCode == ROUTETRANSFER_RESULT_INDEX ){
                    	mRouteTransferBitmap = bitmap;
                    	mRouteTransportUrl = result;
                    	mRoadTransport.setImageBitmap(mRouteTransferBitmap);
                    }
                } else {
                    ToastHelper.showToast("获取图片失败");
                }
                // falls through to the city result check
            case 2:
            	// Reads a MapSelectAdressInfo under the "result" extra. Only a non-null object
            	// changes the city field and its text.
            	MapSelectAdressInfo mCarAloneCityInfo = (MapSelectAdressInfo) data.getExtras().get("result");
                if(mCarAloneCityInfo != null) {
                	mBusCity = mCarAloneCityInfo.mCity;
                	mCarCityText.setText(mCarAloneCityInfo.mCity);
                }
            	break;
            // An empty mode string leaves the brand unchanged.
            case CarModeActivity.RESULT_CAR_MODE:
            	String mode = data.getStringExtra("mode");
            	if(!TextUtils.isEmpty(mode)){
            		mBusBrand = mode;
            		mCarBrandText.setText(mode);
            	}
            	break;
            case Activity.RESULT_CANCELED:
                break;
        }
    }
	/**
	 * Replaces mUserInfo only on a successful response. On error or failure, the form keeps the
	 * data setData filled from storage.
	 */
	class DriverInfoListener implements Callback<DriverVerityInfoResponser> {

		@Override
		public void error(Throwable ex, boolean callbackError) {
			dismissProgressDialog();
		}

		@Override
		public void callback(DriverVerityInfoResponser responser) {
			dismissProgressDialog();
			if(responser!= null && responser.isSuccessRequest()){	
				mUserInfo = responser.mUserInfo;
				setData();
			}
		}
	}
	/**
	 * Recycles each held preview once. The isRecycled check avoids a second recycle, and nulling
	 * the field drops the reference.
	 */
	private void clearBitmap() {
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
     * Detaches the watchers and frees the preview bitmaps when the screen goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBakPhoneText.removeTextChangedListener(mBakPhoneTextWatcher);
        mCarNumberText.removeTextChangedListener(mCarNumberTextWatcher);
        clearBitmap();
    }
    /**
     * Handles the update result. On failure it only dismisses the dialog, so the screen stays open
     * with the user's input for another attempt.
     */
    private class RegisterListener implements Callback<RegistResponser> {
		public RegisterListener() {
		}
		@Override
		public void error(Throwable ex, boolean callbackError) {
			dismissProgressDialog();
			Log.e("LogActivity", "----RegisterListener  error");
		}
		@Override
		public void callback(RegistResponser responser) {
			dismissProgressDialog();
			// Every submitted value is copied into the helper before updateUserInfo, so the stored
			// record matches the request. The screen closes only after that.
			if(responser != null && responser.isSuccessRequest()){  
				Log.e("LogActivity", "----RegisterListener  callback");
				DriverEncryptUserInfoHelper.getInst().setName(mName);
				DriverEncryptUserInfoHelper.getInst().setSex(mSex);
				DriverEncryptUserInfoHelper.getInst().setCompany(mCompany);
				DriverEncryptUserInfoHelper.getInst().setPhoneBak(mPhoneBak);
				DriverEncryptUserInfoHelper.getInst().setBusNumber(mCarNumber);
				DriverEncryptUserInfoHelper.getInst().setBusCity(mBusCity);
				DriverEncryptUserInfoHelper.getInst().setBusBrand(mBusBrand);
				DriverEncryptUserInfoHelper.getInst().setBusSeats(mBusSeats);
				DriverEncryptUserInfoHelper.getInst().setHeadUrl(mHeadUrl);
				DriverEncryptUserInfoHelper.getInst().setJobCardUrl(mJobCardUrl);
				DriverEncryptUserInfoHelper.getInst().setDriverCardUrl(mDriverCardUrl);
				DriverEncryptUserInfoHelper.getInst().setBusFaceUrl(mBusFaceUrl);
				DriverEncryptUserInfoHelper.getInst().setInsuranceUrl(mInsuranceUrl);
				DriverEncryptUserInfoHelper.getInst().setRouteTransportUrl(mRouteTransportUrl);
				DriverEncryptUserInfoHelper.getInst().updateUserInfo();
				finish();
			}
		}
	}
    /**
     * Builds a new dialog on every click of the sex field. Choosing 男 sets mSex to 1 and updates
     * the label; the value is only sent when the update button is pressed.
     */
    private Dialog getDialog() {
        final Dialog dialog =  new Dialog(this, R.style.SexThemDialog);
        dialog.setContentView(R.layout.sex_choose_dialog);
        TextView choose_men = (TextView) dialog.findViewById(R.id.choose_men_textview);
        choose_men.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	mSex = 1;
            	mSexText.setText("男");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        TextView choose_femen = (TextView) dialog.findViewById(R.id.choose_femen_textview);
        choose_femen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// This choice sets mSex to 2.
            	mSex = 2;
            	mSexText.setText("女");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Cancel closes the dialog without touching mSex or the label.
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }
}
