/*
 * Fetches the remote setting through SettingRequestController, stores the whole answer as JSON
 * with its save time plus several ids under separate preference keys, and reports each request's
 * duration. Lookups reparse JSON on every call: getUsedSetting picks the cached server copy when
 * mIsUserServerID is true, otherwise the bundled default, and unit values are found by name.
 * Missing data never yields null to callers of the string getters, which return empty text.
 */
package com.talnenix.commonsdk.base.setting;

import android.content.Context;

import com.google.gson.Gson;
import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.net.RetrofitController;
import com.talnenix.commonsdk.base.report.AdActionReport;
import com.talnenix.commonsdk.base.setting.net.ISettingRequestListener;
import com.talnenix.commonsdk.base.setting.net.SettingRequestController;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;

import java.util.List;

/**
 * Requests the server setting, caches it, and answers lookups from the cached server setting or
 * from the bundled default setting.
 */
public class SettingController {
    private static final String TAG = "SettingController";
    /**
     * Whole server answer as JSON, written by saveSetting and read by lookups and isExpire.
     */
    private static final String SP_SETTING_JSON = "setting_cache_json";
    /**
     * Wall-clock milliseconds, as text, when the cached answer was saved; isExpire measures the
     * cache age from it.
     */
    private static final String SP_SETTING_TIME = "setting_cache_time";
    private static final SettingController sInstance = new SettingController();

    public volatile boolean mSDKHasInit = false;
    public volatile boolean mUsePreSetting = false;
    /**
     * Read on each lookup to choose the server or the default setting; volatile so a change from
     * another thread is seen at once.
     */
    public volatile boolean mIsUserServerID = false;

    public static SettingController getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // Builds the shared Retrofit that network requests such as reports go through.
        RetrofitController.getInstance().init();
    }

    public void requestSetting(final Context context, final ISettingRequestListener listener) {
        // Request id: the current milliseconds followed by the install id; the same id goes into
        // the timing report for this request.
        final String reqId = System.currentTimeMillis() + CommonDeviceUtil.getJPID(context);
        final long startMs = System.currentTimeMillis();
        SettingRequestController.requestSetting(context, reqId, new ISettingRequestListener() {
            @Override
            public void onSuccess(int requestCode, SettingEntity entity) {
                // Guarded so a storage or report error still lets the listener hear of the
                // success.
                try {
                    // Only an answer with detail and setting replaces the cache; otherwise the
                    // earlier copy stays, yet the listener still gets the entity.
                    if (entity != null && entity.getDetail() != null && entity.getDetail().getSetting() != null) {
                        saveSetting(context, entity);
                        SettingRequestController.printLog(entity);
                    }
                    reportTime(context, reqId, startMs);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onSuccess(requestCode, entity);
                }
            }

            @Override
            public void onFaile(String msg) {
                // Failures report their duration too, with the same request id.
                reportTime(context, reqId, startMs);
                if (listener != null) {
                    listener.onFaile(msg);
                }
            }
        });
    }

    private void reportTime(Context context, String reqId, long startMs) {
        long endMs = System.currentTimeMillis();
        // Values go as strings; a request started at 1000 ms and ended at 1350 ms reports a
        // duration of 350.
        new AdActionReport(context).appSettingReqTime(reqId, startMs + "", endMs + "", (endMs - startMs) + "");
    }

    private void saveSetting(Context context, SettingEntity entity) {
        SettingEntity.DetailBean detail = entity.getDetail();
        SpUtils.setParam(context, SP_SETTING_JSON, new Gson().toJson(entity));
        SpUtils.setParam(context, SP_SETTING_TIME, System.currentTimeMillis() + "");
        // Null side fields are written as empty strings, so a value from an older answer is
        // overwritten rather than kept.
        SpUtils.setParam(context, "setting_request_update_time", emptyIfNull(detail.getUpdateTime()));
        SpUtils.setParam(context, "setting_request_event_session", emptyIfNull(detail.getSession()));
        SpUtils.setParam(context, "setting_request_group_id", emptyIfNull(detail.getGroup_id()));
        SpUtils.setParam(context, "setting_request_log_id", emptyIfNull(detail.getLog_id()));
        SpUtils.setParam(context, "setting_request_install_scheme_hash", emptyIfNull(detail.getInstall_scheme_hash()));
        // System ids change only when is_gen matches IS_GEN; otherwise the stored ones stay.
        if (SettingEntity.IS_GEN.equals(entity.getIs_gen())) {
            SpUtils.setParam(context, "setting_request_system_id", emptyIfNull(entity.getSystem_id()));
            SpUtils.setParam(context, "setting_request_sysbkup_id", emptyIfNull(entity.getSysbkup_id()));
        }
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    public String getServerAppSetting(Context context) {
        return SpUtils.getStrValueFromSP(context, SP_SETTING_JSON);
    }

    public void clearSettingCache(Context context) {
        // After this, parse sees empty text and returns null, so isExpire reports the cache as
        // expired.
        SpUtils.setParam(context, SP_SETTING_JSON, "");
        SpUtils.setParam(context, SP_SETTING_TIME, "");
    }

    public boolean isExpire(Context context) {
        SettingEntity.AppBean appBean = getAppBean(getServerAppSetting(context));
        if (appBean == null) {
            return true;
        }
        // A missing or bad save time parses as 0, making the age the whole current time and the
        // cache expired.
        long ageMs = System.currentTimeMillis() - parseLong(SpUtils.getStrValueFromSP(context, SP_SETTING_TIME));
        // Example: with cacheTimeS 600 and a save 700000 ms ago, 700000 > 600000, so expired; a
        // bad cacheTimeS counts as 0 and any positive age expires.
        return ageMs > parseLong(appBean.getCacheTimeS()) * 1000;
    }

    private static long parseLong(String value) {
        try {
            // Long.parseLong throws NumberFormatException on null, empty or non-numeric text,
            // which becomes 0.
            return Long.parseLong(value);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * The setting in a JSON text, null when it is empty or bad.
     */
    public static SettingEntity parse(String json) {
        try {
            return StringUtils.isEmpty(json) ? null : new Gson().fromJson(json, SettingEntity.class);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public SettingEntity.AppBean getAppBean(String json) {
        return getAppBean(parse(json));
    }

    public SettingEntity.AppBean getAppBean(SettingEntity entity) {
        if (entity == null || entity.getDetail() == null || entity.getDetail().getSetting() == null) {
            return null;
        }
        List<SettingEntity.AppBean> apps = entity.getDetail().getSetting().getApp();
        // Only the first app entry is used; an empty or absent list gives null.
        return apps == null || apps.isEmpty() ? null : apps.get(0);
    }

    public long getSettingMaxReqTime(Context context) {
        SettingEntity.AppBean appBean = getAppBean(getServerAppSetting(context));
        // 0 when there is no cached server app entry or its timeout is not a number.
        return appBean == null ? 0 : parseLong(appBean.getRequestTimeoutMs());
    }

    public SettingEntity getDefSetting() {
        return parse(TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_DEF_VALUE_KEY));
    }

    /**
     * The cached server setting while mIsUserServerID, else the bundled default setting.
     */
    private SettingEntity getUsedSetting(Context context) {
        // Parsed anew on each call, so a cache written by requestSetting shows up in the next
        // lookup without a reload.
        return mIsUserServerID ? parse(getServerAppSetting(context)) : getDefSetting();
    }

    private SettingEntity.AppBean getUsedAppBean(Context context) {
        SettingEntity.AppBean appBean = getAppBean(getUsedSetting(context));
        // An empty AppBean stands in so the getters below can chain without null checks.
        return appBean == null ? new SettingEntity.AppBean() : appBean;
    }

    private SettingEntity.UnitBean getUnitBean(Context context, String placementID) {
        SettingEntity entity = getUsedSetting(context);
        if (entity != null && entity.getDetail() != null && entity.getDetail().getSetting() != null
                && entity.getDetail().getSetting().getUnit() != null) {
            for (SettingEntity.UnitBean unitBean : entity.getDetail().getSetting().getUnit()) {
                // The first unit whose name equals placementID wins; a null placementID never
                // matches.
                if (unitBean.getName() != null && unitBean.getName().equals(placementID)) {
                    return unitBean;
                }
            }
        }
        LogUtils.e(TAG, "SettingController no unit named:" + placementID);
        // A miss returns an empty UnitBean, so the unit getters fall back to empty strings.
        return new SettingEntity.UnitBean();
    }

    public String getThridPartPlatFormName(Context context) {
        return emptyIfNull(getUsedAppBean(context).getName());
    }

    public String getThridPartAppID(Context context) {
        return emptyIfNull(getUsedAppBean(context).getAppID());
    }

    public String getAppSID(Context context) {
        return emptyIfNull(getUsedAppBean(context).getSid());
    }

    public String getGrouID(Context context) {
        // Read from preferences written by saveSetting, not from getUsedSetting, so it follows the
        // last server answer even when the default setting is in use.
        return SpUtils.getStrValueFromSP(context, "setting_request_group_id");
    }

    public String getLogID(Context context) {
        return SpUtils.getStrValueFromSP(context, "setting_request_log_id");
    }

    public String getThridPartUnitID(Context context, String adType, String placementID) {
        return emptyIfNull(getUnitBean(context, placementID).getUnitID());
    }

    public String getUnitSID(Context context, String placementID) {
        return emptyIfNull(getUnitBean(context, placementID).getSid());
    }

    public String getAdOrder(Context context, String placementID) {
        return emptyIfNull(getUnitBean(context, placementID).getAdOrder());
    }

    public String getmaxTimeInterval(Context context, String placementID) {
        return emptyIfNull(getUnitBean(context, placementID).getMaxTimeInterval());
    }

    public String getMinTimeInterval(Context context, String placementID) {
        return emptyIfNull(getUnitBean(context, placementID).getMinTimeInterval());
    }
}
