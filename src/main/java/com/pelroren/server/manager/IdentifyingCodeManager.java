/*
 * Sends the login-side requests: asking for a verification code, logging in with that code, and
 * reading or changing the current passenger's profile. Each method fills a parameter object and
 * passes it to CC with a PrepareCallback. Its prepare parses the raw bytes into a responser and
 * logs parse errors; its callback and error forward to the listener when it is not null. The code
 * and login requests use CC.get and take the phone from the caller. The passenger requests read
 * phone and uid from EncryptUserInfoHelper, and the update is sent with CC.post.
 */
package com.pelroren.server.manager;

import com.autonavi.common.Callback;
import com.autonavi.common.Callback.Cancelable;
import com.autonavi.common.Callback.PrepareCallback;
import com.pelroren.busjie.account.util.DriverEncryptUserInfoHelper;
import com.pelroren.busjie.account.util.EncryptUserInfoHelper;
import com.pelroren.common.CC;
import com.pelroren.common.utils.Base64;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.server.request.DriverLoginParam;
import com.pelroren.server.request.IdentifyingCodeParam;
import com.pelroren.server.request.UpdatePassengerParam;
import com.pelroren.server.request.ViewPassengerParam;
import com.pelroren.server.response.DriverLoginResponser;
import com.pelroren.server.response.IdentifyingCodeResponser;
import com.pelroren.server.response.UpdatePassengerResponser;
import com.pelroren.server.response.ViewPassengerResponser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Stateless; each static method starts one request and returns the Cancelable from CC.
 */
@KeepName
@KeepPublicClassMembers
public class IdentifyingCodeManager {
	
/*******************************************司机注册之获取验证码***********************************/
	
	/**
	 * 获取验证码请求
	 * 
	 * @param listeners
	 * 
	 * @return
	 */

	public static Cancelable getIdentifyResult(int type,String phone,
			final Callback<IdentifyingCodeResponser> listeners) {
		IdentifyingCodeParam param = new IdentifyingCodeParam();
		// type and phone are passed through unchecked.
		param.type = type;
		param.phone = phone;
		return CC.get(new PrepareCallback<byte[], IdentifyingCodeResponser>() {
			@Override
			public void callback(IdentifyingCodeResponser result) {
				if(listeners!=null){
					listeners.callback(result);
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				// error is forwarded with the same arguments CC passed in.
				if(listeners!=null){
					listeners.error(ex, callbackError);
				}
			}

			@Override
			public IdentifyingCodeResponser prepare(byte[] rawData) {
				IdentifyingCodeResponser responser =new IdentifyingCodeResponser();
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
	 * 登陆请求
	 * 
	 * @param listeners
	 * 
	 * @return
	 */
	public static Cancelable getLoginResult(String phone,String code,int mType, String version,
			final Callback<DriverLoginResponser> listeners) {
		DriverLoginParam param = new DriverLoginParam();
		param.phone = phone;
		param.code = code;
		// Only tid comes from DriverEncryptUserInfoHelper. Phone and code are the caller's, so a
		// login can be tried for a number other than the stored one.
		param.tid = DriverEncryptUserInfoHelper.getInst().getBdchannel_id();
		// mtype and version are sent as given, the same pair that getDriverHomePageInfo takes.
		param.mtype = mType;
		param.version = version;
		return CC.get(new PrepareCallback<byte[], DriverLoginResponser>() {
			@Override
			public void callback(DriverLoginResponser result) {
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
			public DriverLoginResponser prepare(byte[] rawData) {
				DriverLoginResponser responser =new DriverLoginResponser();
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

/*******************************************乘客资料***********************************/

	/**
	 * 查询乘客信息请求（当前登录的乘客）
	 *
	 * @param listeners
	 *
	 * @return
	 */
	public static Cancelable viewPassengerResult(final Callback<ViewPassengerResponser> listeners) {
		ViewPassengerParam param = new ViewPassengerParam();
		// These two requests use EncryptUserInfoHelper, not the DriverEncryptUserInfoHelper used
		// above, so they act for whoever that helper holds when the method runs.
		param.yzphone = EncryptUserInfoHelper.getInst().getMobile();
		param.uid = EncryptUserInfoHelper.getInst().getUid();
		// Sent with GET, carrying only phone and uid; the profile comes back in the parsed
		// ViewPassengerResponser.
		return CC.get(new PrepareCallback<byte[], ViewPassengerResponser>() {
			@Override
			public void callback(ViewPassengerResponser result) {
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
			public ViewPassengerResponser prepare(byte[] rawData) {
				ViewPassengerResponser responser =new ViewPassengerResponser();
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
	 * 修改乘客信息请求（当前登录的乘客）
	 *
	 * @param username 姓名
	 * @param gender   性别 1男 2女
	 * @param entname  单位
	 * @param province 省，null为不修改
	 * @param city     市，null为不修改
	 * @param headpath 新头像的本地文件，null为不修改
	 * @param listeners
	 *
	 * @return
	 */
	public static Cancelable updatePassengerResult(String username, int gender, String entname,
			String province, String city, String headpath,
			final Callback<UpdatePassengerResponser> listeners) {
		UpdatePassengerParam param = new UpdatePassengerParam();
		param.yzphone = EncryptUserInfoHelper.getInst().getMobile();
		param.uid = EncryptUserInfoHelper.getInst().getUid();
		// username, gender and entname are copied unchecked; gender is an int, and no value
		// outside 1 or 2 is rejected here.
		param.username = username;
		param.gender = gender;
		param.entname = entname;
		// A null province or city is copied as null; the method does not drop the field itself.
		param.province = province;
		param.city = city;
		// The head image travels as Base64 in the body, as in the driver registration; an
		// unreadable file leaves it unset, so the head stays as it was.
		if (headpath != null) {
			try {
				param.headdata = Base64.encodeFromFile(headpath);
			} catch (IOException e) {
				// Unlike registration, a read failure is only logged: the listener is not told,
				// and the update is still posted without headdata.
				CatchExceptionUtil.normalPrintStackTrace(e);
			}
		}
		// Sent with CC.post, unlike viewPassengerResult, which uses CC.get.
		return CC.post(new PrepareCallback<byte[], UpdatePassengerResponser>() {
			@Override
			public void callback(UpdatePassengerResponser result) {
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
			public UpdatePassengerResponser prepare(byte[] rawData) {
				// Even if parsing fails, this object reaches the listener, so the caller must
				// check the result rather than wait for error.
				UpdatePassengerResponser responser =new UpdatePassengerResponser();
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
