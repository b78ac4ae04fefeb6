/*
 * Sends the passenger's order requests: posting a trip requirement, fetching one order, fetching
 * one quote's driver and car, listing the drivers who quoted, and fetching a page of the
 * passenger's orders. Every method builds its parameter object with the phone from
 * EncryptUserInfoHelper and passes it to CC.get with a PrepareCallback. That callback parses the
 * response bytes, prints and swallows encoding or JSON errors, and forwards the result or error to
 * a non-null listener. All but the requirement post also log a line when isSuccessRequest is true.
 * The returned Cancelable lets the caller stop the request.
 */
package com.pelroren.server.manager;

import android.util.Log;

import com.autonavi.common.Callback;
import com.pelroren.busjie.account.util.EncryptUserInfoHelper;
import com.pelroren.common.CC;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.server.request.OrderListParam;
import com.pelroren.server.request.PassPriceChooseParam;
import com.pelroren.server.request.PassengerRequireParam;
import com.pelroren.server.request.QureyOrderByIdParam;
import com.pelroren.server.request.QureyQuotedDriverListParam;
import com.pelroren.server.response.OrderListResponser;
import com.pelroren.server.response.PassPriceChooseResponser;
import com.pelroren.server.response.PassengerRequireResponser;
import com.pelroren.server.response.QureyOrderByIdResponser;
import com.pelroren.server.response.QureyQuotedDriverListResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 乘客订单相关服务类
 *
 */
@KeepName
@KeepPublicClassMembers
public class PassengerOrderManager {
	/**
	 * 乘客发布支配需求请求
	 * 
	 * @param ordertype			0  包车   1 .拼车
	 * @param trainnumber	 	车次
	 * @param flightnumber	 	航班号
	 * @param starttime	 		出发地时间
	 * @param startprovince	 	出发地省
	 * @param startcity	 		出发地市
	 * @param startaddress	 	出发地详细地址
	 * @param endtime	 		目的地时间
	 * @param endaddress		目的地详细地址
	 * @param endprovince		目的地省
	 * @param endcity	 		目的地市
	 * @param totalnum			订票数量
	 * @param cartype	 		车型
	 * @param codes             数组字符串 0,1,2,3,4,5,6
	 * @param islive            您是否需要住宿 0-否  1-是
	 * @param iseat	 			您是否需要用餐 0-否  1-是
	 * @param listeners
	 */
	public static Callback.Cancelable sendPassengerRequireRequest(String ordertype, String trainnumber, String flightnumber,
			String starttime, String startprovince, String startcity, String startaddress,
			String endtime, String endaddress, String endprovince, String endcity, int totalnum, String cartype,
			String codes, int islive, int iseat, final Callback<PassengerRequireResponser> listeners) {
		// Arguments are copied into the param one by one. The signature takes endtime, endaddress,
		// endprovince, endcity in that order, unlike the start fields, so callers must pass them
		// in this order.
		PassengerRequireParam param = new PassengerRequireParam();
		param.yzphone = EncryptUserInfoHelper.getInst().getMobile();
		param.ordertype = ordertype;
		param.trainnumber = trainnumber;
		param.flightnumber = flightnumber;
		// Only this method and getOrderListRequest also send the uid; the lookups by id send only
		// the phone.
		param.uid = EncryptUserInfoHelper.getInst().getUid();
		param.starttime = starttime;
		param.startprovince = startprovince;
		param.startcity = startcity;
		param.endtime = endtime;
		param.endprovince = endprovince;
		param.endcity = endcity;
		// totalnum goes into param.total, and islive and iseat go into live and eat; none of them
		// is range-checked here.
		param.total = totalnum;
		param.startaddress = startaddress;
		param.endaddress = endaddress;
		param.cartype = cartype;
		// codes is passed through as given, for example "0,1,2", and is logged at error level
		// before the request is sent.
		param.codes = codes;
		Log.e("PassengerOrderManager", "devlog -- sendPassengerRequireRequest codes = " + codes);
		param.live = islive;
		param.eat = iseat;
		return CC.get(new Callback.PrepareCallback<byte[], PassengerRequireResponser>() {

			@Override
			public PassengerRequireResponser prepare(byte[] rawData) {
				PassengerRequireResponser responser = new PassengerRequireResponser();
				try {
					// A parse failure is only printed; the listener still gets this responser.
					responser.parser(rawData);
				} catch (UnsupportedEncodingException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				} catch (JSONException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
				return responser;
			}

			@Override
			public void callback(PassengerRequireResponser responser) {
				// No success log here, unlike the other requests in this class.
				if (null != listeners) {
					listeners.callback(responser);
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				// Transport errors pass through with the callbackError flag unchanged.
				if (null != listeners) {
					listeners.error(ex, callbackError);
				}
			}
		}, param);
	}

	/**
	 * 通过id查询订单详情
	 *
	 * @param orderid 订单id
	 * @param listeners
	 * @return
	 * */
	public static Callback.Cancelable getPassengerOrderRequestById(String orderid, final Callback<QureyOrderByIdResponser> listeners) {
		QureyOrderByIdParam param = new QureyOrderByIdParam();
		param.yzphone = EncryptUserInfoHelper.getInst().getMobile();
		// orderid is sent as orid, with no uid.
		param.orid = orderid;
		return CC.get(new Callback.PrepareCallback<byte[], QureyOrderByIdResponser>() {

			@Override
			public QureyOrderByIdResponser prepare(byte[] rawData) {
				QureyOrderByIdResponser responser = new QureyOrderByIdResponser();
				try {
					responser.parser(rawData);
				} catch (UnsupportedEncodingException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				} catch (JSONException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
				return responser;
			}

			@Override
			public void callback(QureyOrderByIdResponser responser) {
				if (null != listeners) {
					listeners.callback(responser);
				}
				// isSuccessRequest is read only for this log; the listener above gets the
				// responser whether or not the request succeeded.
				if (responser != null && responser.isSuccessRequest()) {
					Log.e("PassengerOrderManager", "----getPassengerOrderRequest  callback  true");
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				if (null != listeners) {
					listeners.error(ex, callbackError);
				}
			}
		}, param);
	}

	/**
	 * 通过报价id查询报价详情(司机车辆信息)
	 *
	 * @param orderid 订单id
	 * @param priceid 报价id
	 * @param listeners
	 * @return
	 * */
	public static Callback.Cancelable getPassengerOrderCarRequestById(String orderid, String priceid, final Callback<PassPriceChooseResponser> listeners) {
		PassPriceChooseParam param = new PassPriceChooseParam();
		param.yzphone = EncryptUserInfoHelper.getInst().getMobile();
		param.orid = orderid;
		// priceid goes out as prid next to the order id, naming which quote's driver and car come
		// back.
		param.prid = priceid;
		return CC.get(new Callback.PrepareCallback<byte[], PassPriceChooseResponser>() {

			@Override
			public PassPriceChooseResponser prepare(byte[] rawData) {
				PassPriceChooseResponser responser = new PassPriceChooseResponser();
				try {
					responser.parser(rawData);
				} catch (UnsupportedEncodingException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				} catch (JSONException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
				return responser;
			}

			@Override
			public void callback(PassPriceChooseResponser responser) {
				if (null != listeners) {
					listeners.callback(responser);
				}
				if (responser != null && responser.isSuccessRequest()) {
					Log.e("PassengerOrderManager", "----getPassengerOrderRequest  callback  true");
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				if (null != listeners) {
					listeners.error(ex, callbackError);
				}
			}
		}, param);
	}

	/**
	 * 通过订单id查询司机信息
	 *
	 * @param orderid 订单id
	 * @param listeners
	 * @return
	 * */
	public static Callback.Cancelable getDriverInfoRequestById(String orderid, final Callback<QureyOrderByIdResponser> listeners) {
		// Builds the same QureyOrderByIdParam with the same fields as getPassengerOrderRequestById
		// and parses into the same responser type, so the two methods differ only in name.
		QureyOrderByIdParam param = new QureyOrderByIdParam();
		param.yzphone = EncryptUserInfoHelper.getInst().getMobile();
		param.orid = orderid;
		return CC.get(new Callback.PrepareCallback<byte[], QureyOrderByIdResponser>() {

			@Override
			public QureyOrderByIdResponser prepare(byte[] rawData) {
				QureyOrderByIdResponser responser = new QureyOrderByIdResponser();
				try {
					responser.parser(rawData);
				} catch (UnsupportedEncodingException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				} catch (JSONException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
				return responser;
			}

			@Override
			public void callback(QureyOrderByIdResponser responser) {
				if (null != listeners) {
					listeners.callback(responser);
				}
				if (responser != null && responser.isSuccessRequest()) {
					Log.e("PassengerOrderManager", "----getPassengerOrderRequest  callback  true");
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				if (null != listeners) {
					listeners.error(ex, callbackError);
				}
			}
		}, param);
	}

	/**
	 * 通过订单id查询报价司机列表
	 *
	 * @param orderid 订单id
	 * @param listeners
	 * @return
	 * */
	public static Callback.Cancelable getQuotedDriverListRequest(String orderid, final Callback<QureyQuotedDriverListResponser> listeners) {
		// Only the phone and the order id are sent.
		QureyQuotedDriverListParam param = new QureyQuotedDriverListParam();
		param.yzphone = EncryptUserInfoHelper.getInst().getMobile();
		param.orid = orderid;
		return CC.get(new Callback.PrepareCallback<byte[], QureyQuotedDriverListResponser>() {

			@Override
			public QureyQuotedDriverListResponser prepare(byte[] rawData) {
				QureyQuotedDriverListResponser responser = new QureyQuotedDriverListResponser();
				try {
					responser.parser(rawData);
				} catch (UnsupportedEncodingException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				} catch (JSONException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
				return responser;
			}

			@Override
			public void callback(QureyQuotedDriverListResponser responser) {
				if (null != listeners) {
					listeners.callback(responser);
				}
				if (responser != null && responser.isSuccessRequest()) {
					Log.e("PassengerOrderManager", "----getPassengerOrderRequest  callback  true");
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				if (null != listeners) {
					listeners.error(ex, callbackError);
				}
			}
		}, param);
	}

	/**
	 * 乘客查询自己的订单列表
	 *
	 * @param page			页数
	 * @param pagesize	 	每页显示数
	 * @param listeners
	 * @return
	 */
	public static Callback.Cancelable getOrderListRequest(
			int page, int pagesize,
			final Callback<OrderListResponser> listeners) {
		OrderListParam param = new OrderListParam();
		param.yzphone = EncryptUserInfoHelper.getInst().getMobile();
		param.uid = EncryptUserInfoHelper.getInst().getUid();
		// page and pagesize are passed on unchecked, so zero or negative values go out as given.
		param.page = page;
		param.pagesize = pagesize;
		return CC.get(new Callback.PrepareCallback<byte[], OrderListResponser>() {

			@Override
			public OrderListResponser prepare(byte[] rawData) {
				OrderListResponser responser = new OrderListResponser();
				try {
					// As above, parse errors are printed and the responser is still returned to
					// the listener.
					responser.parser(rawData);
				} catch (UnsupportedEncodingException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				} catch (JSONException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
				return responser;
			}

			@Override
			public void callback(OrderListResponser responser) {
				if (null != listeners) {
					// The listener runs first; the success check after it only writes a log line.
					listeners.callback(responser);
				}
				if (responser != null && responser.isSuccessRequest()) {
					Log.e("PassengerOrderManager", "----getPassengerOrderRequest  callback  true");
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				if (null != listeners) {
					listeners.error(ex, callbackError);
				}
			}
		}, param);
	}


}
