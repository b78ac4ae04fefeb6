/*
 * Wraps the greenDAO user table in a lazily created singleton that treats its first row as the
 * current user and replaces the table's contents when a new current user is set.
 */
package com.pelroren.busjie.account.util;

import android.content.Context;
import android.util.Log;

import com.pelroren.dao.UserInfoDao;
import com.pelroren.db.DbManager;
import com.pelroren.model.UserInfo;

import java.util.List;

public class UserInfoDataHelper {

	private UserInfoDao mDao;

	private UserInfoDataHelper(Context context) {
		Log.e("UserInfoDataHelper", "dbg 1-UserInfoDataHelper ");
		mDao = DbManager.getDaoSession(context.getApplicationContext()).getUserInfoDao();
	}

	private static UserInfoDataHelper mInstance;

	public static synchronized UserInfoDataHelper getInstance(Context context) {
		Log.e("UserInfoDataHelper", "dbg 2-UserInfoDataHelper ");
		if (mInstance == null) {
			mInstance = new UserInfoDataHelper(context);
		}

		return mInstance;
	}

	public void clear() {
		mDao.deleteAll();
	}

	public UserInfo getCurrentUserInfo() {
		List<UserInfo> list = mDao.loadAll();
		UserInfo uInfo = null;
		// An empty table gives null, which EncryptUserInfoHelper replaces with a new UserInfo.
		if (list != null && list.size() > 0) {
			uInfo = list.get(0);
		}
		return uInfo;
	}

	// Only one user row is kept.
	public void setCurrentUserInfo(UserInfo userInfo) {
		// Clearing first means the insert cannot add to or clash with an earlier row.
		clear();
		mDao.insert(userInfo);
	}

}
