/*
 * Gathers device, app and install values as strings for requests, each reading its source when
 * called and falling back to empty or default text on error. Static state is set by
 * initCommonDeviceInfo: the application context and a new random session id per call, so it must
 * run first for getSessionID to be non-empty. The install id and the ids saved by
 * SettingController.saveSetting come from preferences through SpUtils.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.talnenix.commonsdk.base.constans.BaseConstans;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Device, app and install facts sent with every request to the backend.
 */
public class CommonDeviceUtil {
    private static final String TAG = "CommonDeviceUtil";
    /**
     * Holds the application context, not an activity, so the static field does not keep a screen
     * alive.
     */
    private static Context mContext;
    private static String mSessionID = "";

    public static void initCommonDeviceInfo(Context context) {
        mContext = context.getApplicationContext();
        TalnenixPropertiesUtils.getInstance().init(mContext);
        // A fresh UUID on each call, so every init starts a new session id.
        mSessionID = UUID.randomUUID().toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    private static PackageInfo getPackageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getAppVersionName(Context context) {
        try {
            String versionName = getPackageInfo(context).versionName;
            // versionName may be null in the manifest, so it is turned into an empty string.
            return versionName == null ? "" : versionName;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode + "";
        } catch (Throwable e) {
            e.printStackTrace();
            return "0";
        }
    }

    public static long getAppInstallTime(Context context) {
        try {
            return getPackageInfo(context).firstInstallTime;
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getmTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Any connected network other than Wi-Fi, such as Ethernet, is reported as mobile.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Throwable e) {
            e.printStackTrace();
            return "unknown";
        }
    }

    public static String getDefaultUserAgent_UI(Context context) {
        String ua = null;
        try {
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // When WebView is unavailable or returns nothing, falls back to the JVM's http.agent
        // property, then to an empty string.
        if (StringUtils.isEmpty(ua)) {
            ua = System.getProperty("http.agent", "");
        }
        return ua;
    }

    public static String getSessionID() {
        return mSessionID;
    }

    /**
     * An install id made once and kept.
     */
    public static synchronized String getJPID(Context context) {
        String jpid = SpUtils.getStrValueFromSP(context, "jpid");
        if (StringUtils.isEmpty(jpid)) {
            // 32 hex characters: a random UUID with its four dashes removed, stored so later calls
            // return the same id; synchronized so two first calls cannot store different ids.
            jpid = UUID.randomUUID().toString().replace("-", "");
            SpUtils.setParam(context, "jpid", jpid);
        }
        return jpid;
    }

    public static String getDevids(Context context) {
        try {
            JSONObject devids = new JSONObject();
            // android_id may be null, which JSONObject.put treats as removing the key, so the JSON
            // can hold only jpid.
            devids.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            devids.put("jpid", getJPID(context));
            return devids.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getChannel(Context context) {
        return TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.UMENG_CHANNEL);
    }

    /**
     * MD5 hex of timestamp, app name and platform joined; the backend checks the same.
     */
    public static String getToken(String timestamp, String appName, String platform) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((timestamp + appName + platform).getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the digest as positive, and %032x pads leading zeros, so a
            // digest starting with byte 0x0a still yields 32 characters beginning 0a.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSysID(Context context) {
        // These three read values SettingController.saveSetting stores from the last accepted
        // server setting; the system ids are written only when is_gen matches
        // SettingEntity.IS_GEN.
        return SpUtils.getStrValueFromSP(context, "setting_request_system_id");
    }

    public static String getSysBkUpID(Context context) {
        return SpUtils.getStrValueFromSP(context, "setting_request_sysbkup_id");
    }

    public static String getInstallHash(Context context) {
        return SpUtils.getStrValueFromSP(context, "setting_request_install_scheme_hash");
    }

    /**
     * The network named in the stored adjust attribution callback.
     */
    public static String getAdjustChannelCategory(Context context) {
        try {
            // optString gives an empty string when network is absent; an empty or invalid stored
            // callback throws and also yields an empty string.
            return new JSONObject(SpUtils.getStrValueFromSP(context, "adjust_callback_json")).optString("network");
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }
}
