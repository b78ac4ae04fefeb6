/*
 * Keeps one in-memory copy of the current driver's profile and exposes its fields through guarded
 * getters and setters. getInst lazily creates the single instance and, on every call, makes sure a
 * profile is loaded: the first row stored by DriverUserInfoDataHelper, or an empty DriverUserInfo
 * when nothing is stored. Setters change only that in-memory object unless they call
 * updateUserInfo, which rewrites the stored row; the three push-id setters do this themselves, and
 * the rest leave it to the caller. reset and clearData drop both the stored row and the cached
 * copy, and the next getInst loads a fresh one.
 */
package com.pelroren.busjie.account.util;

import android.text.TextUtils;

import com.autonavi.sdk.http.app.ConfigerHelper;
import com.pelroren.common.CC;
import com.pelroren.driveruser.DriverUserInfo;

public class DriverEncryptUserInfoHelper {
    /**
     * Single shared instance, created on the first getInst call and not replaced afterwards.
     */
    private static DriverEncryptUserInfoHelper inst = null;
    /**
     * Cached profile; null only before the first getUserInfo call or right after reset, which is
     * why every accessor checks it.
     */
    private DriverUserInfo mUserInfo;
    /**
     * Held only in memory: it is not part of mUserInfo, so updateUserInfo never stores it and
     * reset does not clear it.
     */
    private int isNews =0;//状态

    private DriverEncryptUserInfoHelper() {
    }

    public static DriverEncryptUserInfoHelper getInst() {
        if (inst == null) {
            inst = new DriverEncryptUserInfoHelper();
        }
        // Loading here means callers of getInst normally see a non-null profile, so the null
        // guards in the accessors matter mainly after reset.
        inst.getUserInfo();
        return inst;
    }

    /**
     * Returns the cached profile, filling it on first use; it never returns null, because an empty
     * profile is created when the store has none.
     */
    public DriverUserInfo getUserInfo() {
        if (mUserInfo == null) {
            // Takes the first stored row, or null when the user table is empty.
            mUserInfo = DriverUserInfoDataHelper.getInstance(CC.getApplication()).getCurrentUserInfo();
        }
        if (mUserInfo == null) {
            mUserInfo = new DriverUserInfo();
        }
        return mUserInfo;
    }

    /**
     * Persists the cached object by clearing the user table and inserting it again, so the store
     * ends up holding just this profile; does nothing when nothing is cached.
     */
    public void updateUserInfo() {
        if (mUserInfo != null) {
            DriverUserInfoDataHelper.getInstance(CC.getApplication()).setCurrentUserInfo(mUserInfo);
        }
    }

    public synchronized String getType() {
        return (mUserInfo != null) ? mUserInfo.getType() : null;
    }

    public synchronized void setType(String type) {
        if (mUserInfo != null) {
            mUserInfo.setType(type);
        }
    }

    public synchronized String getMobile() {
        return (mUserInfo != null) ? mUserInfo.getMobile() : null;
    }

    public synchronized void setMobile(String mobile) {
        // Null or empty values are ignored, so this setter cannot blank out the mobile; every
        // other String setter here follows the same rule except setType and setCid.
        if (mUserInfo != null && !TextUtils.isEmpty(mobile)) {
            mUserInfo.setMobile(mobile);
        }
    }

    public synchronized String getUid() {
        return (mUserInfo != null) ? mUserInfo.getUid() : null;
    }

    public synchronized void setUid(String uid) {
        if (mUserInfo != null && !TextUtils.isEmpty(uid)) {
            mUserInfo.setUid(uid);
        }
    }

    public synchronized String getBdapp_id() {
        return (mUserInfo != null) ? mUserInfo.getBdapp_id() : null;
    }

    public synchronized void setBdapp_id(String id) {
        if (mUserInfo != null && !TextUtils.isEmpty(id)) {
            mUserInfo.setBdapp_id(id);
            // Writes the whole profile to the store right away, so this id, and any unsaved change
            // made earlier through the other setters, is persisted.
            updateUserInfo();
        }
    }

    public synchronized String getBduser_id() {
        return (mUserInfo != null) ? mUserInfo.getBduser_id() : null;
    }

    public synchronized void setBduser_id(String id) {
        if (mUserInfo != null && !TextUtils.isEmpty(id)) {
            mUserInfo.setBduser_id(id);
            updateUserInfo();
        }
    }

    public synchronized String getBdchannel_id() {
        return (mUserInfo != null) ? mUserInfo.getBdchannel_id() : null;
    }

    public synchronized void setBdchannel_id(String id) {
        if (mUserInfo != null && !TextUtils.isEmpty(id)) {
            mUserInfo.setBdchannel_id(id);
            updateUserInfo();
        }
    }

    public synchronized void setName(String name) {
        if (mUserInfo != null && !TextUtils.isEmpty(name)) {
            mUserInfo.setName(name);
        }
    }

    public synchronized String getName() {
        return (mUserInfo == null) ? null : mUserInfo.getName();
    }

    public synchronized void setSex(int sex) {
        if (mUserInfo != null) {
            mUserInfo.setSex(sex);
        }
    }

    /**
     * Falls back to 1 when no profile is cached; getBusModel uses the same default, while getStar,
     * getSum, getOrderSum and getRanking fall back to 0.
     */
    public synchronized int getSex() {
        return (mUserInfo == null) ? 1 : mUserInfo.getSex();
    }

    public synchronized void setCompany(String company) {
        if (mUserInfo != null && !TextUtils.isEmpty(company)) {
            mUserInfo.setCompany(company);
        }
    }

    public synchronized String getCompany() {
        return (mUserInfo == null) ? null : mUserInfo.getCompany();
    }

    public synchronized void setPhoneBak(String phone) {
        if (mUserInfo != null && !TextUtils.isEmpty(phone)) {
            mUserInfo.setPhoneBak(phone);
        }
    }

    public synchronized String getPhoneBak() {
        // Returns an empty string rather than null when no profile is cached, unlike the other
        // String getters.
        return (mUserInfo == null) ? "" : mUserInfo.getPhoneBak();
    }

    public synchronized String getHeadUrl() {
        return (mUserInfo == null) ? null : mUserInfo.getHeadurl();
    }

    public synchronized void setHeadUrl(String url) {
        if (mUserInfo != null && !TextUtils.isEmpty(url)) {
            // Stores the full image address: the configured image base URL with the given relative
            // path appended, e.g. base B and path p.jpg give Bp.jpg. The other card and photo URL
            // setters build their values the same way, and the matching getters return the joined
            // value.
            mUserInfo.setHeadurl(ConfigerHelper.getInstance().getImgUrl() + url);
        }
    }

    public synchronized byte[] getHeadData() {
        return (mUserInfo == null) ? null : mUserInfo.getHeaddata();
    }

    /**
     * A null array is not filtered out and is handed to the profile as is; the other byte array
     * setters behave the same.
     */
    public synchronized void setHeadData(byte[] data) {
        if (mUserInfo != null) {
            mUserInfo.setHeadData(data);
        }
    }

    public synchronized String getIdCardUrl() {
        return (mUserInfo == null) ? null : mUserInfo.getIdcardurl();
    }

    public synchronized void setIdCardUrl(String url) {
        if (mUserInfo != null && !TextUtils.isEmpty(url)) {
            mUserInfo.setIdcardurl(ConfigerHelper.getInstance().getImgUrl() + url);
        }
    }

    public synchronized void setIdCardData(byte[] data) {
        if (mUserInfo != null) {
            mUserInfo.setIdCardData(data);
        }
    }

    public synchronized byte[] getIdCardData() {
        return (mUserInfo == null) ? null : mUserInfo.getIdCardData();
    }

    public synchronized String getJobCardUrl() {
        return (mUserInfo == null) ? null : mUserInfo.getJobcardurl();
    }

    public synchronized void setJobCardUrl(String url) {
        if (mUserInfo != null && !TextUtils.isEmpty(url)) {
            mUserInfo.setJobcardurl(ConfigerHelper.getInstance().getImgUrl() + url);
        }
    }

    public synchronized void setJobCardData(byte[] data) {
        if (mUserInfo != null) {
            mUserInfo.setJobCardData(data);
        }
    }

    public synchronized byte[] getJobCardData() {
        return (mUserInfo == null) ? null : mUserInfo.getJobCardData();
    }

    public synchronized String getDriverCardUrl() {
        return (mUserInfo == null) ? null : mUserInfo.getDrivercardurl();
    }

    public synchronized void setDriverCardUrl(String url) {
        if (mUserInfo != null && !TextUtils.isEmpty(url)) {
            mUserInfo.setDrivercardurl(ConfigerHelper.getInstance().getImgUrl() + url);
        }
    }

    public synchronized void setDriverCardData(byte[] data) {
        if (mUserInfo != null) {
            mUserInfo.setDriverCardData(data);
        }
    }

    public synchronized byte[] getDriverCardData() {
        return (mUserInfo == null) ? null : mUserInfo.getDriverCardData();
    }

    public synchronized void setBusNumber(String number) {
        if (mUserInfo != null && !TextUtils.isEmpty(number)) {
            mUserInfo.setBusNumber(number);
        }
    }

    public synchronized String getBusNumber() {
        return (mUserInfo == null) ? null : mUserInfo.getBusNumber();
    }

    public synchronized void setBusCity(String city) {
        if (mUserInfo != null && !TextUtils.isEmpty(city)) {
            mUserInfo.setBusCity(city);
        }
    }

    public synchronized String getBusCity() {
        return (mUserInfo == null) ? null : mUserInfo.getBusCity();
    }

    public synchronized void setBusBrand(String brand) {
        if (mUserInfo != null && !TextUtils.isEmpty(brand)) {
            mUserInfo.setBusBrand(brand);
        }
    }

    public synchronized String getBusBrand() {
        return (mUserInfo == null) ? null : mUserInfo.getBusBrand();
    }

    public synchronized void setBusSeats(String seat) {
        if (mUserInfo != null && !TextUtils.isEmpty(seat)) {
            mUserInfo.setBusSeats(seat);
        }
    }

    public synchronized String getBusSeats() {
        return (mUserInfo == null) ? null : mUserInfo.getBusSeats();
    }

    /**
     * Any int is accepted; no range check is made.
     */
    public synchronized void setBusModel(int model) {
        if (mUserInfo != null) {
            mUserInfo.setBusModel(model);
        }
    }

    public synchronized int getBusModel() {
        return (mUserInfo == null) ? 1 : mUserInfo.getBusModel();
    }

    public synchronized void setBusFaceUrl(String url) {
        if (mUserInfo != null && !TextUtils.isEmpty(url)) {
            mUserInfo.setBusFaceUrl(ConfigerHelper.getInstance().getImgUrl() + url);
        }
    }

    public synchronized String getBusFaceUrl() {
        return (mUserInfo == null) ? null : mUserInfo.getBusfaceUrl();
    }

    public synchronized void setBusFaceData(byte[] data) {
        if (mUserInfo != null) {
            mUserInfo.setBusFaceData(data);
        }
    }

    public synchronized byte[] getBusFaceData() {
        return (mUserInfo == null) ? null : mUserInfo.getBusFaceData();
    }

    public synchronized void setBusinessLicenseUrl(String url) {
        if (mUserInfo != null && !TextUtils.isEmpty(url)) {
            mUserInfo.setBusinessLicenseUrl(ConfigerHelper.getInstance().getImgUrl() + url);
        }
    }

    public synchronized String getBusinessLicenseUrl() {
        return (mUserInfo == null) ? null : mUserInfo.getBusinessLicenseUrl();
    }

    public synchronized void setBusinessLicenseData(byte[] data) {
        if (mUserInfo != null) {
            mUserInfo.setBusinessLicenseData(data);
        }
    }

    public synchronized byte[] getBusinessLicenseData() {
        return (mUserInfo == null) ? null : mUserInfo.getBusinessLicenseData();
    }


    public synchronized void setInsuranceUrl(String url) {
        if (mUserInfo != null && !TextUtils.isEmpty(url)) {
            mUserInfo.setInsuranceUrl(ConfigerHelper.getInstance().getImgUrl() + url);
        }
    }

    public synchronized String getInsuranceUrl() {
        return (mUserInfo == null) ? null : mUserInfo.getInsuranceUrl();
    }

    public synchronized void setInsuranceData(byte[] data) {
        if (mUserInfo != null) {
            mUserInfo.setInsuranceData(data);
        }
    }

    public synchronized byte[] getInsuranceData() {
        return (mUserInfo == null) ? null : mUserInfo.getInsuranceData();
    }
    public synchronized void setRouteTransportUrl(String url) {
        if (mUserInfo != null && !TextUtils.isEmpty(url)) {
            mUserInfo.setRouteTransportUrl(ConfigerHelper.getInstance().getImgUrl() + url);
        }
    }

    public synchronized String getRouteTransportUrl() {
        return (mUserInfo == null) ? null : mUserInfo.getRouteTransportUrl();
    }

    public synchronized void setRouteTransportData(byte[] data) {
        if (mUserInfo != null) {
            mUserInfo.setRouteTransportData(data);
        }
    }

    public synchronized byte[] getRouteTransportData() {
        return (mUserInfo == null) ? null : mUserInfo.getRouteTransportData();
    }

    /**
     * Deletes the stored user rows and drops the cache; unless something is stored again in
     * between, the next getUserInfo, including the one inside getInst, builds a blank profile.
     */
    public synchronized void reset() {
        DriverUserInfoDataHelper.getInstance(CC.getApplication()).clear();
        // Until getUserInfo runs again, every setter on this instance does nothing and the getters
        // return their defaults.
        mUserInfo = null;
    }

    public synchronized void setCid(String id) {
        if (mUserInfo != null) {
            // No empty check here, so null or an empty string replaces the current value.
            mUserInfo.setCid(id);
        }
    }

    public synchronized String getCid() {
        return (mUserInfo == null) ? null : mUserInfo.getCid();
    }

    public synchronized void setStar(int star) {
        if (mUserInfo != null) {
            mUserInfo.setStar(star);
        }
    }

    public synchronized int getStar() {
        return (mUserInfo == null) ? 0 : mUserInfo.getStar();
    }

    public synchronized void setSum(int sum) {
        if (mUserInfo != null) {
            mUserInfo.setSum(sum);
        }
    }

    public synchronized int getSum() {
        return (mUserInfo == null) ? 0 : mUserInfo.getSum();
    }

    public synchronized void setOrderSum(int sum) {
        if (mUserInfo != null) {
            mUserInfo.setOrdersum(sum);
        }
    }

    public synchronized int getOrderSum() {
        return (mUserInfo == null) ? 0 : mUserInfo.getOrdersum();
    }

    public synchronized void setRanking(int ranking) {
        if (mUserInfo != null) {
            mUserInfo.setRanking(ranking);
        }
    }

    public synchronized int getRanking() {
        return (mUserInfo == null) ? 0 : mUserInfo.getRanking();
    }

    /**
     * Plain field update, not saved to the store.
     */
    public synchronized void setIsNews(int news){
        isNews=news;
    }
    public synchronized int getIsNews(){
        return isNews;
    }

    /**
     * Combines reset with removing the cookie named sessionid from the cookie store, so both the
     * profile and that session cookie are gone.
     */
    public void clearData() {
        reset();
        CC.Ext.getCookieStore().removeCookie("sessionid");
    }

    /**
     * Only the mobile is checked: a cached profile with a non-empty mobile counts as logged in,
     * and right after reset getMobile returns null, so this is false.
     */
    public boolean isLogin() {
        String mobile = getMobile();
        return !TextUtils.isEmpty(mobile);
    }


}
