package com.pelroren.busjie;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 乘客端应用：保存登录信息，拼每个请求都带的基础参数，管理打开的界面。
 */
public class MyApplication extends Application {
    private static MyApplication app;
    /**
     * 打开的界面，按打开的顺序；第一个是根界面。BaseActivity 在 onCreate 中加入，在 onDestroy 中移除。
     */
    private final List<Activity> activities = new LinkedList<>();

    public static MyApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toastlong(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 登录用户的信息：uid、phone（登录手机号）、auto（自动登录）、version（上次退出时的版本号）、lat/lon（最近的位置）。
     */
    public SharedPreferences getUserInfo() {
        return getSharedPreferences("userInfo", MODE_PRIVATE);
    }

    /**
     * 设备信息：tid（推送通道id）。
     */
    public SharedPreferences getDriverInfo() {
        return getSharedPreferences("driverInfo", MODE_PRIVATE);
    }

    public String getUid() {
        return getUserInfo().getString("uid", "");
    }

    /**
     * 每个乘客请求都带的参数：用户id、验证手机号、设备标识（mid，服务器据此判断账号是否已在其他设备上登录）、
     * 乘客标识（mtype 51）和版本号。
     */
    public RequestParams getParams_2() {
        SharedPreferences info = getUserInfo();
        RequestParams params = new RequestParams();
        params.put("uid", info.getString("uid", ""));
        params.put("yzphone", info.getString("phone", ""));
        params.put("mid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("mtype", "51");
        params.put("version", String.valueOf(getVersionCode()));
        return params;
    }

    /**
     * 基础参数，另以 did 带上用户id。
     */
    public RequestParams getParamsDid() {
        RequestParams params = getParams_2();
        params.put("did", getUid());
        return params;
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 关闭根界面以外的所有界面。
     */
    public void finishAllWithoutRoot() {
        List<Activity> list = new ArrayList<>(activities);
        for (int i = 1; i < list.size(); i++) {
            list.get(i).finish();
        }
    }

    /**
     * 关闭最上面的 count 个界面。
     */
    public void finish(int count) {
        List<Activity> list = new ArrayList<>(activities);
        for (int i = list.size() - 1; i >= 0 && i >= list.size() - count; i--) {
            list.get(i).finish();
        }
    }

    /**
     * 关闭所有界面。
     */
    public void exit() {
        List<Activity> list = new ArrayList<>(activities);
        for (Activity activity : list) {
            activity.finish();
        }
    }
}
