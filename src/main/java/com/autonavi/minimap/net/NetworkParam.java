package com.autonavi.minimap.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.autonavi.common.impl.io.PreferencesCookieStore;
import com.autonavi.plugin.PluginManager;
import com.autonavi.sdk.http.app.ConfigerHelper;
import com.pelroren.common.utils.ApkUtil;

/**
 * Values that identify this client and its session to the server.
 */
public class NetworkParam {
    /**
     * The server keeps the login session in this cookie.
     */
    private static final String SESSION_COOKIE = "sessionid";

    /**
     * Null means not read yet; the readers below cache their result for the life of the process.
     */
    private static String sa;
    private static String appstartid;
    private static String diu;
    private static String mac;
    private static String isn;

    private NetworkParam() {
    }

    /**
     * Forgets the login session: the next request starts a new one.
     */
    public static void clearSession() {
        // The login session is kept in the shared cookie store, so removing the cookie ends it for
        // every request.
        PreferencesCookieStore.getInstance(PluginManager.getApplication()).removeCookie(SESSION_COOKIE);
    }

    public static void clearAppstartid() {
        appstartid = null;
    }

    /**
     * Source the app was opened from, e.g. "sinaweibo".
     */
    public static void setSa(String value) {
        sa = value;
    }

    public static String getSa() {
        return sa;
    }

    /**
     * Device id: the IMEI where the app may read it, otherwise the Android id.
     */
    public static synchronized String getDiu() {
        // Read once. A permission granted later is not seen until the process restarts.
        if (diu == null) {
            Context context = PluginManager.getApplication();
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Throws without phone-state permission, and a missing service throws here as
                // well; both lead to the fallback.
                diu = tm.getDeviceId();
            } catch (Exception e) {
                // no permission to read the IMEI
            }
            // An empty IMEI also falls back to the Android id.
            if (diu == null || diu.length() == 0) {
                diu = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (diu == null) {
                // "" is cached too, so a failed read is not retried.
                diu = "";
            }
        }
        return diu;
    }

    /**
     * MAC address of the Wi-Fi adapter, "" when unknown.
     */
    public static synchronized String getMac() {
        if (mac == null) {
            try {
                WifiManager wm = (WifiManager) PluginManager.getApplication().getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm.getConnectionInfo();
                // No connection info counts as unknown.
                mac = info == null ? null : info.getMacAddress();
            } catch (Exception e) {
                // no permission or no Wi-Fi
            }
            if (mac == null) {
                mac = "";
            }
        }
        return mac;
    }

    /**
     * Subscriber id (IMSI) of the SIM, "" when it cannot be read.
     */
    public static synchronized String getIsn() {
        if (isn == null) {
            try {
                TelephonyManager tm = (TelephonyManager) PluginManager.getApplication()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Null without a SIM; cached as "" below.
                isn = tm.getSubscriberId();
            } catch (Exception e) {
                // no permission or no SIM
            }
            if (isn == null) {
                isn = "";
            }
        }
        return isn;
    }

    /**
     * Channel (custom) id of this build, from the config.
     */
    public static String getDic() {
        // Not cached; the config is read on every call.
        return ConfigerHelper.getInstance().getKeyValue(ConfigerHelper.CUSTOM_ID_KEY);
    }

    /**
     * Version name of the app.
     */
    public static String getDibv() {
        return ApkUtil.getVersionName();
    }

    /**
     * Client device: maker, model and Android version.
     */
    public static String getCifa() {
        // Joined with commas, e.g. "maker,model,10".
        return Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE;
    }
}
