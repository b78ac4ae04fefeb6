/*
 * Sends the driver's order requests: fetching one order by id and push id, submitting a price
 * quote, paging through the driver's order list, and rating a passenger at the end of a trip. Each
 * method fills a parameter object, always taking the phone number from
 * DriverEncryptUserInfoHelper. It then passes that object to CC.get with a PrepareCallback whose
 * prepare parses the raw bytes into a responser. The callback forwards the responser to the
 * listener first and writes a log line only if the response reports success. Parse errors are
 * logged and swallowed, so listeners must check the responser themselves.
 */
package com.pelroren.server.manager;

import android.util.Log;

import com.autonavi.common.Callback;
import com.autonavi.common.Callback.Cancelable;
import com.autonavi.common.Callback.PrepareCallback;
import com.pelroren.busjie.account.util.DriverEncryptUserInfoHelper;
import com.pelroren.common.CC;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.server.request.DriverOrderListParam;
import com.pelroren.server.request.PasrevaluatePassengerParam;
import com.pelroren.server.request.QureyOrderByIdParam;
import com.pelroren.server.request.ReportPriceParam;
import com.pelroren.server.response.DriverOrderListResponser;
import com.pelroren.server.response.DriverQureyOrderByIdResponser;
import com.pelroren.server.response.DriverReportPriceResponser;
import com.pelroren.server.response.PasrevaluatePassengerResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Stateless; each static method starts its own request and returns the Cancelable from CC.get.
 */
@KeepName
@KeepPublicClassMembers
public class DriverOrderManager {
	
/******************************************乘客下单功能***********************************/
	
	/**
	 * 司机抢单请求
	 * 
	 * @param orderid
	 * @param listeners
	 * 
	 * @return
	 */

	public static Cancelable getPassengerOrderRequestById(String orderid,String pushid,
			final Callback<DriverQureyOrderByIdResponser> listeners) {
		QureyOrderByIdParam param = new QureyOrderByIdParam();
		// The phone is read when this method runs; whatever the helper holds at that moment is
		// what gets sent.
		param.yzphone = DriverEncryptUserInfoHelper.getInst()
				.getMobile();// 用户手机号
		param.orid = orderid;// 订单id
		param.pushid = pushid;// 根据乘客 pushid
		return CC.get(new PrepareCallback<byte[], DriverQureyOrderByIdResponser>() {
			@Override
			public void callback(DriverQureyOrderByIdResponser responser) {
				// The listener is told before the log line, so a listener that throws stops the
				// log from being written.
				if (listeners != null) {
					listeners.callback(responser);
				}
				// responser is checked for null before isSuccessRequest is called. Success only
				// decides whether a line is logged; failed responses reach the listener the same
				// way.
				if (responser != null) {
					if (responser.isSuccessRequest()) {
						Log.e("DriverOrderManager", "----getPassengerOrderRequest  callback  true");
					}
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				if (listeners != null) {
					listeners.error(ex, callbackError);
				}
			}

			@Override
			public DriverQureyOrderByIdResponser prepare(byte[] rawData) {
				// prepare never returns null. A parse failure still yields this object, left as
				// the parser stopped.
				DriverQureyOrderByIdResponser responser = new DriverQureyOrderByIdResponser();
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
	 * 报价请求
	 * 
	 * @param orderid
	 * @param quoted report 报价
	 * @param carid	车牌号
	 * @param reqcarid 要求车型
	 * @param listeners
	 * 
	 * @return
	 */

	public static Cancelable getDriverReportPriceRequest(String orderid,String quoted,String carid,String reqcarid,
			final Callback<DriverReportPriceResponser> listeners) {
		ReportPriceParam param = new ReportPriceParam();
		param.yzphone = DriverEncryptUserInfoHelper.getInst()
				.getMobile();// 用户手机号
		param.orid = orderid;// 订单id
		// quoted is sent as the string the caller gives; no number format is checked here.
		param.quoted = quoted;
		// carid and reqcarid are passed through unchanged; the method adds only the phone from the
		// helper.
		param.carid = carid;// 车牌号
		param.reqcarid = reqcarid;// 要求车型
		return CC.get(new PrepareCallback<byte[], DriverReportPriceResponser>() {
			@Override
			public void callback(DriverReportPriceResponser responser) {
				if (listeners != null) {
					listeners.callback(responser);
				}
				if (responser != null) {
					if (responser.isSuccessRequest()) {
						Log.e("DriverOrderManager", "----getPassengerOrderRequest  callback  true");
					}
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				if (listeners != null) {
					listeners.error(ex, callbackError);
				}
			}

			@Override
			public DriverReportPriceResponser prepare(byte[] rawData) {
				DriverReportPriceResponser responser = new DriverReportPriceResponser();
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
	 * 司机订单列表
	 * 
	 * @param index 页码
	 * @param size 每页条数
	 * @param listeners
	 * 
	 * @return
	 */

	public static Cancelable getDriverOrderListRequest(int index,int size,
			final Callback<DriverOrderListResponser> listeners) {
		DriverOrderListParam param = new DriverOrderListParam();
		param.yzphone = DriverEncryptUserInfoHelper.getInst()
				.getMobile();// 用户手机号
		// uid also comes from the helper, so the list is always the one for the driver stored
		// there, not one the caller chooses.
		param.uid = DriverEncryptUserInfoHelper.getInst()
				.getUid();
		// index and size go out unchanged as page and pagesize. For example, (2, 20) sends page=2
		// and pagesize=20; no bounds or zero check is made here.
		param.page = index;
		param.pagesize = size;
		return CC.get(new PrepareCallback<byte[], DriverOrderListResponser>() {
			@Override
			public void callback(DriverOrderListResponser responser) {
				if (listeners != null) {
					listeners.callback(responser);
				}
				if (responser != null) {
					if (responser.isSuccessRequest()) {
						Log.e("DriverOrderManager", "----getPassengerOrderRequest  callback  true");
					}
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				if (listeners != null) {
					listeners.error(ex, callbackError);
				}
			}

			@Override
			public DriverOrderListResponser prepare(byte[] rawData) {
				// Same parse pattern as the other requests: UnsupportedEncodingException and
				// JSONException are logged, and other exceptions are not caught here.
				DriverOrderListResponser responser = new DriverOrderListResponser();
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
	 * 司机结束行程，评价乘客
	 * 
	 * @param uid
	 * @param star 星级数
	 * @param valuate 评语
	 * @param listeners
	 * 
	 * @return
	 */

	public static Cancelable getPasrevaluateRequest(String did,String orid,int star,
			String uid,String valuate,final Callback<PasrevaluatePassengerResponser> listeners) {
		PasrevaluatePassengerParam param = new PasrevaluatePassengerParam();
		param.yzphone = DriverEncryptUserInfoHelper.getInst()
				.getMobile();// 用户手机号
		// Unlike yzphone, did comes from the caller rather than from DriverEncryptUserInfoHelper.
		param.did = did;// 司机Id
		param.orid = orid;
		// star is sent as given; its range is not checked here.
		param.star = star;
		param.uid = uid;
		param.valuate = valuate;
		return CC.get(new PrepareCallback<byte[], PasrevaluatePassengerResponser>() {
			@Override
			public void callback(PasrevaluatePassengerResponser responser) {
				if (listeners != null) {
					listeners.callback(responser);
				}
				if (responser != null) {
					if (responser.isSuccessRequest()) {
						Log.e("DriverOrderManager", "----getPassengerOrderRequest  callback  true");
					}
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				// error is only forwarded; unlike callback, it writes no log line.
				if (listeners != null) {
					listeners.error(ex, callbackError);
				}
			}

			@Override
			public PasrevaluatePassengerResponser prepare(byte[] rawData) {
				PasrevaluatePassengerResponser responser = new PasrevaluatePassengerResponser();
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
