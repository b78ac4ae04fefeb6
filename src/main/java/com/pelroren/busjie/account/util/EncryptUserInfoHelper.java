/*
 * Holds the signed-in user's profile as a singleton backed by the single-row user table in
 * UserInfoDataHelper. Each getInst call makes sure mUserInfo is loaded from that table, or is a
 * new empty UserInfo when none is stored, so setters reached through getInst have an object to act
 * on. The mobile and the three Bd identifier setters write the whole profile back at once;
 * setType, setUid, setUserName, setSex, setCompany and setAddress change only memory until
 * updateUserInfo runs. getUserInfo reads the table directly and so does not see unsaved changes.
 */
package com.pelroren.busjie.account.util;

import android.text.TextUtils;
import android.util.Log;

import com.pelroren.common.CC;
import com.pelroren.model.UserInfo;

public class EncryptUserInfoHelper {
	private static EncryptUserInfoHelper inst = null;
	private UserInfo mUserInfo;
	
	private EncryptUserInfoHelper() {
	}

	public static EncryptUserInfoHelper getInst() {
		Log.e("EncryptUserInfoHelper", "dbg -EncryptUserInfoHelper inst = "+inst);
		if (inst == null) {
			inst = new EncryptUserInfoHelper();
		}
		// Runs on every call, so after reset the next getInst reloads from the cleared table and
		// falls back to a fresh UserInfo.
		inst.pullUserInfo(false);
		return inst;
	}

	public synchronized UserInfo getUserInfo() {
		return UserInfoDataHelper.getInstance(CC.getApplication())
				.getCurrentUserInfo();
	}
	
	public void pullUserInfo(boolean force) {
		if (mUserInfo == null) {
			mUserInfo = UserInfoDataHelper.getInstance(CC.getApplication())
					.getCurrentUserInfo();
		}
		Log.i("buslk", "================pullUserInfo mUserInfo = " + mUserInfo);
		if (mUserInfo == null) {
			mUserInfo = new UserInfo();
		}
	}
	
	public void updateUserInfo() {
		if (mUserInfo != null) {
			// Replaces the stored row with this object through setCurrentUserInfo.
			UserInfoDataHelper.getInstance(CC.getApplication()).setCurrentUserInfo(mUserInfo);
		}
	}

	public synchronized String getType() {
		return mUserInfo != null ? mUserInfo.getType() : null;
	}

	public synchronized void setType(String type) {
		if (mUserInfo != null) {
			mUserInfo.setType(type);
		}
	}

	public synchronized String getMobile() {
		return mUserInfo != null ? mUserInfo.getMobile() : null;
	}

	public synchronized void setMobile(String mobile) {
		// Empty values are skipped so a stored mobile is never blanked.
		if (mUserInfo != null && !TextUtils.isEmpty(mobile)) {
			mUserInfo.setMobile(mobile);
			updateUserInfo();
		}
	}

	public synchronized String getBdapp_id() {
		return mUserInfo != null ? mUserInfo.getBdapp_id() : null;
	}

	public synchronized void setBdapp_id(String bdapp_id) {
		if (mUserInfo != null && !TextUtils.isEmpty(bdapp_id)) {
			mUserInfo.setBdapp_id(bdapp_id);
			updateUserInfo();
		}
	}

	public synchronized String getBduser_id() {
		return mUserInfo != null ? mUserInfo.getBduser_id() : null;
	}

	public synchronized void setBduser_id(String bduser_id) {
		if (mUserInfo != null && !TextUtils.isEmpty(bduser_id)) {
			mUserInfo.setBduser_id(bduser_id);
			updateUserInfo();
		}
	}

	public synchronized String getBdchannel_id() {
		return mUserInfo != null ? mUserInfo.getBdchannel_id() : null;
	}

	public synchronized void setBdchannel_id(String bdchannel_id) {
		if (mUserInfo != null && !TextUtils.isEmpty(bdchannel_id)) {
			mUserInfo.setBdchannel_id(bdchannel_id);
			updateUserInfo();
		}
	}

	public synchronized String getUid() {
		return mUserInfo == null ? null : mUserInfo.getUid();
	}

	public synchronized void setUid(String uid) {
		if (mUserInfo != null) {
			mUserInfo.setUid(uid);
		}
	}
	public synchronized void setUserName(String username) {
		if (mUserInfo != null && !TextUtils.isEmpty(username)) {
			mUserInfo.setName(username);
		}
	}
	public synchronized void setSex(int sex) {
		if (mUserInfo != null) {
			mUserInfo.setSex(sex);
		}
	}
	public synchronized void setCompany(String company) {
		if (mUserInfo != null && !TextUtils.isEmpty(company)) {
			mUserInfo.setCompany(company);
		}
	}
	public synchronized void setAddress(String address) {
		if (mUserInfo != null) {
			mUserInfo.setAddress(address);
		}
	}
	

	public synchronized void reset() {
		UserInfoDataHelper.getInstance(CC.getApplication()).clear();
		// Leaves mUserInfo null, so setters do nothing until getInst or pullUserInfo creates a new
		// one.
		mUserInfo = null;
	}
		
	public void clearData() {
		reset();
		CC.Ext.getCookieStore().removeCookie("sessionid");
	}
}
