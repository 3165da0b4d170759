/*
 * Sends one setting request and hands the result to an ISettingRequestListener. requestSetting
 * gathers configured app values, device details from CommonDeviceUtil and strings stored through
 * SpUtils into a flat string map. It adds a token computed by CommonDeviceUtil.getToken over the
 * same second-based timestamp, then enqueues the call on the shared Retrofit instance from
 * RetrofitController. The reply arrives asynchronously as a SettingEntity through onSuccess, or as
 * a message through onFaile. printLog dumps a received entity for debugging.
 */
package com.talnenix.commonsdk.base.setting.net;

import android.content.Context;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.net.RetrofitController;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SettingRequestController {
    private static final String TAG = "SettingRequestController";

    /**
     * Returns at once; a non-null listener is called later from the enqueued callback, or right
     * away when no Retrofit exists. If something throws while the request is being built, it is
     * caught and printed and the listener then receives no call at all, so a caller waiting on it
     * needs its own timeout.
     */
    public static void requestSetting(final Context mContext, String reqId, final ISettingRequestListener requestCallBack) {
        try {
            LogUtils.e(TAG, "SettingRequestController request start");
            Retrofit retrofit = RetrofitController.getInstance().getRetrofit();
            // Without a Retrofit instance there is no service to create, so this reports "retrofit
            // is null" through onFaile and skips every parameter lookup.
            if (retrofit == null) {
                LogUtils.e(TAG, "SettingRequestController retrofit is null return");
                if (requestCallBack != null) {
                    LogUtils.i(TAG, "SettingRequestController onFaile");
                    requestCallBack.onFaile("retrofit is null");
                }
                return;
            }
            ISettingRetrofit iSettingRetrofit = retrofit.create(ISettingRetrofit.class);
            // HashMap keeps no order, and each key below is put once; a second put with the same
            // key would silently replace the earlier value.
            Map<String, String> paramsMap = new HashMap<>();
            // Seconds since the epoch as text: 1234567890 ms gives "1234567". The same string
            // feeds the token and the timestamp parameter, so both describe one instant.
            String currentTimeStamp = System.currentTimeMillis() / 1000 + "";
            String appName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_NAME);
            String token = CommonDeviceUtil.getToken(currentTimeStamp, appName, "android");

            paramsMap.put("install_scheme_hash", CommonDeviceUtil.getInstallHash(mContext));
            paramsMap.put("category", "all");
            paramsMap.put("reqId", reqId);
            paramsMap.put("sdk_version", BaseConstans.SDK_VERSION);
            paramsMap.put("app_id", TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_APPID));
            paramsMap.put("api_version", BaseConstans.API_VERSION);
            paramsMap.put("timestamp", currentTimeStamp);
            paramsMap.put("token", token);
            paramsMap.put("session", CommonDeviceUtil.getSessionID());
            paramsMap.put("appName", appName);
            paramsMap.put("platform", "android");
            // Sends whatever is stored under this key, possibly empty; this method only reads it
            // and never writes it back.
            paramsMap.put("updateTime", SpUtils.getStrValueFromSP(mContext, "setting_request_update_time"));
            paramsMap.put("devids", CommonDeviceUtil.getDevids(mContext));
            paramsMap.put("osVersion", CommonDeviceUtil.getOsVersion());
            paramsMap.put("appVersion", CommonDeviceUtil.getAppVersionName(mContext));
            paramsMap.put("appVersionCode", CommonDeviceUtil.getAppVersionCode(mContext));
            paramsMap.put("brand", CommonDeviceUtil.getPhoneBrand());
            paramsMap.put("model", CommonDeviceUtil.getModel());
            paramsMap.put("packageName", CommonDeviceUtil.getPackageName(mContext));
            paramsMap.put("networkType", CommonDeviceUtil.getNetworkType(mContext));
            paramsMap.put("language", CommonDeviceUtil.getLanguage(mContext));
            paramsMap.put("timeZone", CommonDeviceUtil.getmTimeZone());
            paramsMap.put("channel", CommonDeviceUtil.getChannel(mContext));
            paramsMap.put("ua", CommonDeviceUtil.getDefaultUserAgent_UI(mContext));

            paramsMap.put("system_id", CommonDeviceUtil.getSysID(mContext));
            paramsMap.put("sysbkup_id", CommonDeviceUtil.getSysBkUpID(mContext));

            String userType = SpUtils.getStrValueFromSP(mContext, "setting_request_user_type");
            // A missing or empty saved user type is sent as "0", so user_type is always present in
            // the map.
            userType = StringUtils.isEmpty(userType) ? "0" : userType;
            paramsMap.put("user_type", userType);

            paramsMap.put("install_ts", CommonDeviceUtil.getAppInstallTime(mContext) + "");
            String adjustCallbackJson = SpUtils.getStrValueFromSP(mContext, "adjust_callback_json");
            paramsMap.put("adjustTrack", adjustCallbackJson);
            // Whether the adjust callback has been received yet
            if (StringUtils.isEmpty(adjustCallbackJson)) {
                // With no stored callback JSON, "0" and notrecv are sent; otherwise "1" is sent
                // together with the category returned by CommonDeviceUtil.
                paramsMap.put("channel_callback", "0");
                paramsMap.put("user_channel", "notrecv");
                LogUtils.e(TAG, "SettingRequestController adjusJson:" + adjustCallbackJson + "  user_channel:");
            } else {
                paramsMap.put("channel_callback", "1");
                paramsMap.put("user_channel", CommonDeviceUtil.getAdjustChannelCategory(mContext));
            }

            // enqueue does not block the caller, and Retrofit invokes exactly one of onResponse or
            // onFailure for this call.
            iSettingRetrofit.requestSetting(paramsMap).enqueue(new Callback<SettingEntity>() {
                @Override
                public void onResponse(Call<SettingEntity> call, Response<SettingEntity> response) {
                    try {
                        LogUtils.e(TAG, "SettingRequestController onResponse");
                        // onSuccess is called for every HTTP status, not only 2xx, and Retrofit
                        // leaves body() null for error codes, so the listener must check both code
                        // and entity.
                        if (response != null) {
                            int code = response.code();
                            LogUtils.e(TAG, "SettingRequestController onResponse code:" + code + "  message:" + response.message());
                            SettingEntity entity = response.body();

                            LogUtils.i(TAG, "SettingRequestController entity:" + entity);
                            if (requestCallBack != null) {
                                LogUtils.i(TAG, "SettingRequestController onSuccess");
                                requestCallBack.onSuccess(code, entity);
                            }
                        }
                    } catch (Throwable e) {
                        // Exceptions thrown by the listener itself land here and are only printed;
                        // a failing onSuccess does not lead to onFaile.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SettingEntity> call, Throwable t) {
                    try {
                        LogUtils.e(TAG, "SettingRequestController onFailure");
                        t.printStackTrace();
                        if (requestCallBack != null) {
                            LogUtils.i(TAG, "SettingRequestController onFaile");
                            // getMessage may return null, so onFaile can receive null.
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

    /**
     * Logs status, update time and every app and unit entry, printing *** in place of appSecret. A
     * null entity logs nothing, and any throw during logging is caught and printed rather than
     * passed to the caller.
     */
    public static void printLog(SettingEntity entity) {
        if (entity != null) {
            try {
                LogUtils.e(TAG, "===========SettingRequestController print status:" + entity.getStatus());
                SettingEntity.DetailBean detail = entity.getDetail();
                if (detail != null) {
                    LogUtils.e(TAG, "SettingRequestController updatetime:" + detail.getUpdateTime());

                    if (detail.getSetting() != null) {
                        for (SettingEntity.AppBean appBean : detail.getSetting().getApp()) {
                            LogUtils.e(TAG, "SettingRequestController appBean" + " appid:" + appBean.getAppID() + "  appkey:" + appBean.getAppKey() + "  appsecret:***" + "  cacheTimeS:" + appBean.getCacheTimeS() + "  requestTimeoutMs:" + appBean.getRequestTimeoutMs() + "  name:" + appBean.getName());
                        }
                        for (SettingEntity.UnitBean unitBean : detail.getSetting().getUnit()) {
                            LogUtils.e(TAG, "unitBean adOrder: " + unitBean.getAdOrder() + "  maxTimeInterval:" + unitBean.getMaxTimeInterval() + "  minTimeInterval:" + unitBean.getMinTimeInterval() + "  status:" + unitBean.getStatus() + "  unitID:" + unitBean.getUnitID() + "  name:" + unitBean.getName());
                        }
                    } else {
                        LogUtils.e(TAG, "SettingRequestController detail.getSetting() is null");
                    }
                } else {
                    LogUtils.e(TAG, "SettingRequestController detail is null");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


}
