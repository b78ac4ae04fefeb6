/*
 * Refreshes the signed-in driver's profile and vehicle details from a verification response. The
 * parser fetches the user object held by DriverEncryptUserInfoHelper and overwrites its fields in
 * place from the object returned by parseHeader. It then calls updateUserInfo on the same helper.
 * Image fields arrive as relative names and become full addresses by prefixing the base from
 * ConfigerHelper.
 */
package com.pelroren.server.response;

import android.util.Log;

import com.autonavi.sdk.http.app.ConfigerHelper;
import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.busjie.account.util.DriverEncryptUserInfoHelper;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.driveruser.DriverUserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

@KeepName
@KeepPublicClassMembers
public class DriverVerityInfoResponser extends AbstractAOSResponser {

	/**
	 * Points at the helper's user object after a parse that finds data, and stays null otherwise.
	 */
	public DriverUserInfo mUserInfo = null; // 司机信息

	@Override
	public void parser(byte[] responser) throws UnsupportedEncodingException, JSONException {
		try {
			String ret = new String(responser);
			Log.e("VerityInfoResponser", "---- parser str = " + ret);
			JSONObject jsonData = parseHeader(responser);

			if (jsonData != null) {

				// The object is changed directly rather than copied here, so every setter below
				// alters the instance that getUserInfo returned.
				mUserInfo = DriverEncryptUserInfoHelper.getInst().getUserInfo();
				// The prefix and the name are joined with no separator added: a base of "B/" and a
				// "dimg" of "a.png" give "B/a.png". Each image field below follows the same rule.
				mUserInfo.setHeadurl(ConfigerHelper.getInstance().getImgUrl()
						+ JsonHelper.getJsonStr(jsonData, "dimg"));// 设置头像不是以http开始
				mUserInfo.setCompany(JsonHelper.getJsonStr(jsonData, "company"));
				mUserInfo.setIdcardurl(ConfigerHelper.getInstance().getImgUrl()
						+ JsonHelper.getJsonStr(jsonData, "cardimg"));
				mUserInfo.setDrivercardurl(ConfigerHelper.getInstance().getImgUrl()
						+ JsonHelper.getJsonStr(jsonData, "driverphoto"));
				mUserInfo.setName(JsonHelper.getJsonStr(jsonData, "nickname"));
				mUserInfo.setSex(JsonHelper.getJsonInt(jsonData, "gender"));
				mUserInfo.setMobile(JsonHelper.getJsonStr(jsonData, "phone"));
				mUserInfo.setPhoneBak(JsonHelper.getJsonStr(jsonData, "reservephone"));// 备用电话
				mUserInfo.setStar(JsonHelper.getJsonInt(jsonData, "star"));
				mUserInfo.setJobcardurl(ConfigerHelper.getInstance().getImgUrl()
						+ JsonHelper.getJsonStr(jsonData, "workphoto"));
				mUserInfo.setUid(JsonHelper.getJsonStr(jsonData, "did"));// 设置Uid
				mUserInfo.setCause(JsonHelper.getJsonStr(jsonData, "ccause"));// 使用原因
				mUserInfo.setCid(JsonHelper.getJsonStr(jsonData, "cid"));

				// 添加车辆信息从验证信息中获取
				mUserInfo.setBusFaceUrl(ConfigerHelper.getInstance().getImgUrl()
						+ JsonHelper.getJsonStr(jsonData, "carimg"));// 车图片不是以http开头
				mUserInfo.setBusNumber(JsonHelper.getJsonStr(jsonData, "carnumber"));// 车牌号
				mUserInfo.setBusCity(JsonHelper.getJsonStr(jsonData, "city"));// 购买城市
				mUserInfo.setBusBrand(JsonHelper.getJsonStr(jsonData, "brand"));// 汽车品牌
				mUserInfo.setBusSeats(JsonHelper.getJsonStr(jsonData, "seat"));// 乘坐人数
				mUserInfo.setBusModel(JsonHelper.getJsonInt(jsonData, "cartype")); // 车辆类型
				mUserInfo.setBusinessLicenseUrl(ConfigerHelper.getInstance().getImgUrl()// 经理营业执照url
						+ JsonHelper.getJsonStr(jsonData, "tradingcardimg"));
				mUserInfo.setInsuranceUrl(ConfigerHelper.getInstance().getImgUrl()
						+ JsonHelper.getJsonStr(jsonData, "insuranceimg"));// 车辆保险单
				mUserInfo.setRouteTransportUrl(ConfigerHelper.getInstance().getImgUrl()
						+ JsonHelper.getJsonStr(jsonData, "roadphoto"));// 路运证
				mUserInfo.setCveritystate(JsonHelper.getJsonInt(jsonData, "cveritystate"));
				// Runs only after every field is set. If any step above throws, this call is
				// skipped, but the setters that already ran have changed the object.
				DriverEncryptUserInfoHelper.getInst().updateUserInfo();
			}
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

	@Override
	public String getErrorDesc(int arg0) {
		// Gives no description for any error code.
		return null;
	}

}
