/*
 * Sends the driver's registration and verification requests: the full registration with document
 * images, reading back the submitted data, uploading one image, and asking whether the driver has
 * an order. Registration and image upload read local files, Base64-encode them into the parameter
 * object and send them with CC.post. The two queries use CC.get. If a file cannot be read, the
 * registration and upload methods call the listener's error with callbackError false and return
 * null instead of a Cancelable, so callers must allow a null result. In each method, prepare logs
 * parse errors and still returns the responser.
 */
package com.pelroren.server.manager;

import com.autonavi.common.Callback;
import com.autonavi.common.Callback.Cancelable;
import com.autonavi.common.Callback.PrepareCallback;
import com.pelroren.busjie.account.util.DriverEncryptUserInfoHelper;
import com.pelroren.common.CC;
import com.pelroren.common.utils.Base64;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.server.request.DriverRegistParam;
import com.pelroren.server.request.DriverVerityParam;
import com.pelroren.server.request.ImageupfileAndParam;
import com.pelroren.server.request.OrderControlParam;
import com.pelroren.server.response.DriverVerityInfoResponser;
import com.pelroren.server.response.ImageupfileAndResponser;
import com.pelroren.server.response.OrderControlResponser;
import com.pelroren.server.response.RegistResponser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Stateless; values come either from the arguments or from DriverEncryptUserInfoHelper at call
 * time.
 */
@KeepName
@KeepPublicClassMembers
public class DriverRegistManager {
	
/*******************************************司机注册之资料认证***********************************/
	
	/**
	 * 注册请求
	 * 
	 * @param listeners
	 * 
	 * @return
	 */

	public static Cancelable getRegisterResult(String phone,String name,int sex,String company,String phonebak,
			String headurl,String idcardurl,String jobcardurl,String drivercardurl,
			String busnumber,String buscity,String busbrand,String busseats,int busmodel,
			String busfaceurl,String businesslicenseurl,String insuranceurl,String routetransporturl,
			final Callback<RegistResponser> listeners) {
		// Each path argument may be null, which leaves that image field unset; the string and int
		// fields are copied unchecked.
		DriverRegistParam param = new DriverRegistParam();
		param.phone = phone;
		// The bd ids, cid and did are not arguments: they are read from
		// DriverEncryptUserInfoHelper when this method runs.
		param.bdappid = DriverEncryptUserInfoHelper.getInst().getBdapp_id();
		param.bduserid = DriverEncryptUserInfoHelper.getInst().getBduser_id();
		param.bdchannelid = DriverEncryptUserInfoHelper.getInst().getBdchannel_id();
		param.nickname = name;
		param.sex = sex;
		param.company = company;
		param.phonebak = phonebak;
		param.cid = DriverEncryptUserInfoHelper.getInst().getCid();
		param.did = DriverEncryptUserInfoHelper.getInst().getUid();
		// All image encodings share one try block, so an IOException on one file skips every later
		// file. The caller is then told through error and the registration is not posted.
		try {
			// Worked case: with headurl null and idcardurl unreadable, headdata stays unset, the
			// id card encoding throws, the six later files are skipped and control jumps to the
			// catch.
			if(headurl!=null)
			param.headdata = Base64.encodeFromFile(headurl);
			if(idcardurl!=null)
			param.cardimg = Base64.encodeFromFile(idcardurl);
			if(jobcardurl!=null)
			param.jobcarddata = Base64.encodeFromFile(jobcardurl);
			if(drivercardurl!=null)
			param.drivercarddata = Base64.encodeFromFile(drivercardurl);
			if(busfaceurl!=null)
			param.busicondata = Base64.encodeFromFile(busfaceurl);
			if(businesslicenseurl!=null)
			param.businesslicensedata = Base64.encodeFromFile(businesslicenseurl);
			if(insuranceurl!=null)
			param.insurancedata = Base64.encodeFromFile(insuranceurl);
			if(routetransporturl!=null)
			param.roadtransportdata = Base64.encodeFromFile(routetransporturl);
		} catch (IOException e) {
			if(listeners!=null){
				// error runs on the calling thread before the method returns, not through CC.
				listeners.error(e, false);
			}
			// With null returned there is no request to cancel, so a caller that calls cancel on
			// the result must check for null first.
			return null;
		}
		// These bus fields are set after the try block.
		param.busnumber = busnumber;
		param.buscity = buscity;
		param.busbrand = busbrand;
		param.busseats = busseats;
		param.busmodel = busmodel;
		
		// Sent with POST rather than GET, as is the image upload; both carry Base64 file data in
		// the parameters.
		return CC.post(new PrepareCallback<byte[], RegistResponser>() {
			@Override
			public void callback(RegistResponser result) {
				if(listeners!=null){
					listeners.callback(result);
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				if(listeners!=null){
					listeners.error(ex, callbackError);
				}
			}

			@Override
			public RegistResponser prepare(byte[] rawData) {
				// Parse failures are logged and this object is still returned, so the listener
				// gets a responser even when the body could not be parsed.
				RegistResponser responser =new RegistResponser();
				try {
					responser.parser(rawData);
				} catch (UnsupportedEncodingException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				} catch (JSONException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
				return responser;
			}
		}, param);
	}
	
	/**
	 * 获取司机资料信息
	 * 
	 * @param listeners
	 * 
	 * @return
	 */

	public static Cancelable getDriverVerityInfo(String phone,String did,
			final Callback<DriverVerityInfoResponser> listeners) {
		DriverVerityParam param = new DriverVerityParam();
		// Phone and driver id come from the caller here, not from the helper that registration
		// reads.
		param.yzphone = phone;
		param.did = did;
		return CC.get(new PrepareCallback<byte[], DriverVerityInfoResponser>() {
			@Override
			public void callback(DriverVerityInfoResponser result) {
				// A null listener is accepted; the response is then parsed and dropped.
				if(listeners!=null){
					listeners.callback(result);
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				if(listeners!=null){
					listeners.error(ex, callbackError);
				}
			}

			@Override
			public DriverVerityInfoResponser prepare(byte[] rawData) {
				DriverVerityInfoResponser responser =new DriverVerityInfoResponser();
				try {
					responser.parser(rawData);
				} catch (UnsupportedEncodingException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				} catch (JSONException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
				return responser;
			}
		}, param);
	}
	
	/**
	 * 图片上传请求
	 * 
	 * @param imgtype
	 * 
	 * @param did
	 * 
	 * @param imageurl
	 * 
	 * @param listeners
	 * 
	 * @return
	 */

	public static Cancelable getImageupfileAnd(String did,int imgtype,String imageurl,
			final Callback<ImageupfileAndResponser> listeners) {
		ImageupfileAndParam param = new ImageupfileAndParam();
		// The driver id is sent in the key field, and imgtype is passed through unchanged.
		param.key = did;
		param.imgtype = imgtype;
		// If the file cannot be read, the caller is told through error and no upload request is sent.
		try {
			// Unlike the registration paths, imageurl is not checked for null before encoding.
			param.avatar = Base64.encodeFromFile(imageurl);
		} catch (IOException e) {
			// Here the failure is printed with printStackTrace, while the rest of these files log
			// through CatchExceptionUtil.
			e.printStackTrace();
			if(listeners!=null){
				listeners.error(e, false);
			}
			return null;
		}
		// Reached only after encodeFromFile returned without throwing.
		return CC.post(new PrepareCallback<byte[], ImageupfileAndResponser>() {
			@Override
			public void callback(ImageupfileAndResponser result) {
				if(listeners!=null){
					listeners.callback(result);
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				if(listeners!=null){
					listeners.error(ex, callbackError);
				}
			}

			@Override
			public ImageupfileAndResponser prepare(byte[] rawData) {
				ImageupfileAndResponser responser =new ImageupfileAndResponser();
				try {
					responser.parser(rawData);
				} catch (UnsupportedEncodingException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				} catch (JSONException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
				return responser;
			}
		}, param);
	}
	
	/**
	 * 司机是否有订单
	 * 
	 * @param phone
	 * 
	 * @param did
	 * 
	 * @param listeners
	 * 
	 * @return
	 */

	public static Cancelable getOrderControl(String phone,String did,
			final Callback<OrderControlResponser> listeners) {
		OrderControlParam param = new OrderControlParam();
		// Same shape as getDriverVerityInfo: phone and did come from the caller and are sent with
		// GET.
		param.yzphone = phone;
		param.did = did;
		return CC.get(new PrepareCallback<byte[], OrderControlResponser>() {
			@Override
			public void callback(OrderControlResponser result) {
				if(listeners!=null){
					listeners.callback(result);
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				if(listeners!=null){
					listeners.error(ex, callbackError);
				}
			}

			@Override
			public OrderControlResponser prepare(byte[] rawData) {
				OrderControlResponser responser =new OrderControlResponser();
				try {
					responser.parser(rawData);
				} catch (UnsupportedEncodingException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				} catch (JSONException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
				return responser;
			}
		}, param);
	}
	
}
