/*
 * Collects app, device and attribution fields into one string map and sends it through the
 * IGDPRRetrofit interface made from the shared Retrofit instance, answering the listener
 * asynchronously. The Retrofit instance comes from the RetrofitController singleton, and when it
 * is absent the listener fails at once and nothing is sent. Most values are read from
 * CommonDeviceUtil, TalnenixPropertiesUtils and SpUtils at call time, so each request reflects
 * whatever those return at that moment.
 */
package com.talnenix.commonsdk.base.gdpr.net;

import android.content.Context;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.gdpr.GDPRResponseEntity;
import com.talnenix.commonsdk.base.net.RetrofitController;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GDPRRequestController {

    private static final String TAG = "GDPRRequestController";

    /**
     * Requests the GDPR check over Retrofit. The listener gets onFaile when there is no Retrofit
     * instance or the call fails, and onSuccess for any HTTP response. Exceptions while building
     * the request are caught and printed, and then no callback fires at all.
     */
    public static void requestGDPR(Context context, String reqId, final IGDPRRequestListener requestCallBack) {
        try {
            LogUtils.e(TAG, "GDPRRequestController request start");
            Retrofit retrofit = RetrofitController.getInstance().getRetrofit();
            if (null == retrofit) {
                LogUtils.e(TAG, "GDPRRequestController retrofit is null return");
                if (null != requestCallBack) {
                    LogUtils.i(TAG, "GDPRRequestController onFaile");
                    requestCallBack.onFaile("retrofit is null");
                }
                return;
            }

            // create returns a proxy for the interface, and no call exists until
            // requestGDPR(params) is invoked below.
            IGDPRRetrofit gdprRetrofit = retrofit.create(IGDPRRetrofit.class);

            HashMap<String, String> params = new HashMap<>();
            // Epoch seconds as a string, e.g. 1234567 ms becomes "1234". The same value feeds both
            // the token and the timestamp field, so within one request they always match.
            String openTime = System.currentTimeMillis() / 1000 + "";
            String app_name = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_NAME);
            // The token is derived from the seconds timestamp, the app name and the fixed platform
            // "android", the same three values sent as timestamp, appName and platform.
            String token = CommonDeviceUtil.getToken(openTime, app_name, "android");
            params.put("install_scheme_hash", CommonDeviceUtil.getInstallHash(context));
            params.put("category", "all");
            params.put("reqId", reqId);
            params.put("sdk_version", BaseConstans.SDK_VERSION);
            params.put("app_id", TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_APPID));
            params.put("api_version", BaseConstans.API_VERSION);
            params.put("timestamp", openTime);
            params.put("token", token);
            params.put("session", CommonDeviceUtil.getSessionID());
            params.put("appName", app_name);
            params.put("platform", "android");
            // Stored values read here are put into the map as returned, with no default, unlike
            // user_type below.
            params.put("updateTime", SpUtils.getStrValueFromSP(context, "setting_request_update_time"));
            params.put("devids", CommonDeviceUtil.getDevids(context));
            params.put("osVersion", CommonDeviceUtil.getOsVersion());
            params.put("appVersion", CommonDeviceUtil.getAppVersionName(context));
            params.put("appVersionCode", CommonDeviceUtil.getAppVersionCode(context));
            params.put("brand", CommonDeviceUtil.getPhoneBrand());
            params.put("model", CommonDeviceUtil.getModel());
            params.put("packageName", CommonDeviceUtil.getPackageName(context));
            params.put("networkType", CommonDeviceUtil.getNetworkType(context));
            params.put("language", CommonDeviceUtil.getLanguage(context));
            params.put("timeZone", CommonDeviceUtil.getmTimeZone());
            params.put("channel", CommonDeviceUtil.getChannel(context));
            params.put("ua", CommonDeviceUtil.getDefaultUserAgent_UI(context));
            String ut = SpUtils.getStrValueFromSP(context, "setting_request_user_type");
            // When StringUtils.isEmpty reports the stored user type empty, "0" is sent instead.
            if (StringUtils.isEmpty(ut)) ut = "0";
            params.put("user_type", ut);
            params.put("install_ts", CommonDeviceUtil.getAppInstallTime(context) + "");
            //adjust数据。没有则上报空+notrecv
            String adjusJson = SpUtils.getStrValueFromSP(context, "adjust_callback_json");

            // adjustTrack carries the stored value as is, even when empty, and the two fields
            // below mark whether it was present.
            params.put("adjustTrack", adjusJson);
            String channel_callback = "";
            String user_channel = "";
            // Empty attribution data gives channel_callback "0" and user_channel "notrecv". Any
            // stored value gives "1" and the category from getAdjustChannelCategory.
            if (StringUtils.isEmpty(adjusJson)) {
                channel_callback = "0";
                user_channel = "notrecv";

                LogUtils.e(TAG,"GDPRRequestController adjusJson:"+adjusJson+"  user_channel:");
            } else {
                channel_callback = "1";
                user_channel = CommonDeviceUtil.getAdjustChannelCategory(context);
            }
            params.put("channel_callback", channel_callback);
            params.put("user_channel", user_channel);

            // enqueue runs the request off the calling thread and returns immediately, and the
            // outcome arrives through one of the two callbacks below.
            Call<GDPRResponseEntity> call = gdprRetrofit.requestGDPR(params);
            call.enqueue(new Callback<GDPRResponseEntity>() {
                @Override
                public void onResponse(Call<GDPRResponseEntity> call, Response<GDPRResponseEntity> response) {
                    try {
                        LogUtils.e(TAG, "GDPRRequestController onResponse");
                        // Retrofit calls onResponse for every HTTP status, so statusCode may be an
                        // error code and body() is then null. The listener must check both.
                        if (null != response) {
                            int statusCode = response.code();
                            LogUtils.e(TAG, "GDPRRequestController onResponse code:" + statusCode + "  message:" + response.message());
                            GDPRResponseEntity entity = response.body();
                            LogUtils.i(TAG, "GDPRRequestController entity:" + entity);
                            if (null != requestCallBack) {
                                LogUtils.i(TAG, "GDPRRequestController onSuccess");
                                requestCallBack.onSuccess(statusCode, entity);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<GDPRResponseEntity> call, Throwable t) {
                    // onFailure covers network and conversion failures. t.getMessage() can be
                    // null, and that null is passed on as the error message.
                    try {
                        LogUtils.e(TAG, "GDPRRequestController onFailure");
                        t.printStackTrace();
                        if (null != requestCallBack) {
                            LogUtils.i(TAG, "GDPRRequestController onFaile");
                            requestCallBack.onFaile(t.getMessage());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
