/*
 * Sends analytics events for the ad lifecycle and the app session. Each public method fills an
 * event_extra JSON object with mediation settings from SettingController plus the group_id, log_id
 * and cgroup_id keys. generateParam then wraps that object in an envelope of app, device, session
 * and attribution fields. reportPost hands the resulting string to a reporting class in a separate
 * analytics module, found by reflection. Every step catches Throwable, so a failed lookup or an
 * absent analytics module drops the event rather than surfacing an error.
 */
package com.talnenix.commonsdk.base.report;

import android.content.Context;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.show.ShowADController;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * ADAction 上报
 */

public class AdActionReport {
    private static final String TAG = "AdActionReport";
    /**
     * Kept for the instance's lifetime; every settings and preference lookup and the reflective
     * send use it.
     */
    private Context mContext;
    private SettingController mSettingController;

    public AdActionReport(Context context) {
        mContext = context;
        // The singleton is captured once here, whereas the static generateParam asks
        // SettingController.getInstance() again for its flags.
        mSettingController = SettingController.getInstance();
    }

    /**
     * 初始化SDK上报
     *
     * @param result 上报结果
     * @param reason 失败原因
     */
    public void initSDK(String result, String reason) {
        // App-level event: it uses the app SID rather than a per-placement unit SID and passes an
        // empty adType and event_position, since no placement is involved.
        try {
            JSONObject eventExtraJson = new JSONObject();
            eventExtraJson.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            eventExtraJson.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            eventExtraJson.put("result", result);
            eventExtraJson.put("reason", reason);
            eventExtraJson.put("sid", mSettingController.getAppSID(mContext));
            eventExtraJson.put("group_id", mSettingController.getGrouID(mContext));
            eventExtraJson.put("log_id", mSettingController.getLogID(mContext));
            // cgroup_id is read straight from shared preferences under a fixed key, unlike
            // group_id and log_id, which come from SettingController; all methods below add the
            // same three keys.
            eventExtraJson.put("cgroup_id", SpUtils.getStrValueFromSP(mContext, "setting_request_c_group_id"));

            LogUtils.e(TAG, "ReportController initSDK eventExtraJson:" + eventExtraJson);
            reportPost(generateParam(mContext,"", "unitAdEvent", "initSDK", "", eventExtraJson));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 广告加载上报
     *
     * @param placementID 位置ID
     */
    public void triggerLoadAPI(String adType, String placementID) {
        try {
            JSONObject eventExtraJson = new JSONObject();

            eventExtraJson.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            eventExtraJson.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            // placementid is the mediation network's unit id resolved from adType and the SDK
            // placement, while JPCPlacementID keeps the SDK's own id, so the event carries both.
            eventExtraJson.put("placementid", mSettingController.getThridPartUnitID(mContext, adType, placementID));
            eventExtraJson.put("JPCPlacementID", placementID);
            // Per-placement events use getUnitSID; app-level events (initSDK, appSettingReqTime)
            // use getAppSID instead.
            eventExtraJson.put("sid", mSettingController.getUnitSID(mContext, placementID));
            eventExtraJson.put("group_id", mSettingController.getGrouID(mContext));
            eventExtraJson.put("log_id", mSettingController.getLogID(mContext));
            eventExtraJson.put("cgroup_id", SpUtils.getStrValueFromSP(mContext, "setting_request_c_group_id"));

            LogUtils.e(TAG, "ReportController triggerLoadAPI eventExtraJson:" + eventExtraJson);
            reportPost(generateParam(mContext, adType, "unitAdEvent", "triggerLoadAd", "", eventExtraJson));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * load回调结果
     */
    public void loadCallBack(String adType, String placementID, String result, String reason, String eventPosition) {
        // eventPosition is not stored in event_extra; generateParam puts it in the envelope's
        // event_position field.
        try {
            JSONObject eventExtraJson = new JSONObject();

            eventExtraJson.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            eventExtraJson.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            eventExtraJson.put("placementid", mSettingController.getThridPartUnitID(mContext, adType, placementID));
            eventExtraJson.put("result", result);
            eventExtraJson.put("reason", reason);
            eventExtraJson.put("JPCPlacementID", placementID);
            eventExtraJson.put("sid", mSettingController.getUnitSID(mContext, placementID));
            eventExtraJson.put("group_id", mSettingController.getGrouID(mContext));
            eventExtraJson.put("log_id", mSettingController.getLogID(mContext));
            eventExtraJson.put("cgroup_id", SpUtils.getStrValueFromSP(mContext, "setting_request_c_group_id"));


            LogUtils.e(TAG, "ReportController getLoadCallBackData eventExtraJson:" + eventExtraJson);
            reportPost(generateParam(mContext, adType, "unitAdEvent", "loadAdCallBack", eventPosition, eventExtraJson));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击show按钮
     */
    public void triggerShowAPI(String adType, String thirdPlacementID, String placementID, String eventPosition) {
        try {
            JSONObject eventExtraJson = new JSONObject();

            eventExtraJson.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            eventExtraJson.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            // Concatenating "" turns the order number into a string whatever type getAdOrderNum
            // returns, so it is always sent as text.
            eventExtraJson.put("ad_order_number", ShowADController.getAdOrderNum(mContext, adType, placementID) + "");
            eventExtraJson.put("ad_order", mSettingController.getAdOrder(mContext, placementID));
            eventExtraJson.put("max_time_interval", mSettingController.getmaxTimeInterval(mContext, placementID));
            eventExtraJson.put("min_time_interval", mSettingController.getMinTimeInterval(mContext, placementID));
            // Unlike the other methods, triggerShowAPI takes the third-party unit id from the
            // caller instead of resolving it through SettingController.
            eventExtraJson.put("placementid", thirdPlacementID);
            eventExtraJson.put("JPCPlacementID", placementID);
            eventExtraJson.put("sid", mSettingController.getUnitSID(mContext, placementID));
            eventExtraJson.put("group_id", mSettingController.getGrouID(mContext));
            eventExtraJson.put("log_id", mSettingController.getLogID(mContext));
            eventExtraJson.put("cgroup_id", SpUtils.getStrValueFromSP(mContext, "setting_request_c_group_id"));


            LogUtils.e(TAG, "ReportController getTriggerShowADData eventExtraJson:" + eventExtraJson);
            reportPost(generateParam(mContext, adType, "unitAdEvent", "triggerShowAd", eventPosition, eventExtraJson));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 广告显示
     */
    public void triggerShowAPIResult(String adType, String placementID, String result, String reason, String eventPosition) {
        try {
            JSONObject eventExtraJson = new JSONObject();

            eventExtraJson.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            eventExtraJson.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            eventExtraJson.put("ad_order_number", ShowADController.getAdOrderNum(mContext, adType, placementID) + "");
            eventExtraJson.put("ad_order", mSettingController.getAdOrder(mContext, placementID));
            eventExtraJson.put("min_time_interval", mSettingController.getMinTimeInterval(mContext, placementID));
            eventExtraJson.put("max_time_interval", mSettingController.getmaxTimeInterval(mContext, placementID));
            eventExtraJson.put("placementid", mSettingController.getThridPartUnitID(mContext, adType, placementID));
            eventExtraJson.put("result", result);
            eventExtraJson.put("reason", reason);
            eventExtraJson.put("JPCPlacementID", placementID);
            eventExtraJson.put("sid", mSettingController.getUnitSID(mContext, placementID));
            eventExtraJson.put("group_id", mSettingController.getGrouID(mContext));
            eventExtraJson.put("log_id", mSettingController.getLogID(mContext));
            eventExtraJson.put("cgroup_id", SpUtils.getStrValueFromSP(mContext, "setting_request_c_group_id"));


            // The envelope is built before logging; the send itself is the same as in the other
            // methods.
            String param = generateParam(mContext, adType, "unitAdEvent", "showAdResult", eventPosition, eventExtraJson);
            LogUtils.e(TAG, "ReportController getShowADResultData " + " eventExtraJson:" + eventExtraJson + "  eventPosition:" + eventPosition);
            reportPost(param);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 激励广告
     */
    public void rewardedInfo(String placementID, String result, String reason, String eventPosition) {
        // The ad type is fixed to "rewardvideo" both for the unit-id lookup and for the envelope's
        // adType, and this event carries no JPCPlacementID key.
        try {
            JSONObject eventExtraJson = new JSONObject();

            eventExtraJson.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            eventExtraJson.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            eventExtraJson.put("placementid", mSettingController.getThridPartUnitID(mContext, "rewardvideo", placementID));
            eventExtraJson.put("reason", reason);
            eventExtraJson.put("result", result);
            eventExtraJson.put("sid", mSettingController.getUnitSID(mContext, placementID));
            eventExtraJson.put("group_id", mSettingController.getGrouID(mContext));
            eventExtraJson.put("log_id", mSettingController.getLogID(mContext));
            eventExtraJson.put("cgroup_id", SpUtils.getStrValueFromSP(mContext, "setting_request_c_group_id"));


            LogUtils.e(TAG, "ReportController rewardedInfo eventExtraJson:" + eventExtraJson + "  eventPosition:" + eventPosition);
            reportPost(generateParam(mContext, "rewardvideo", "unitAdEvent", "rewardedInfo", eventPosition, eventExtraJson));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击广告
     */
    public void clickInfo(String adType, String placementID, String eventPosition) {
        try {
            JSONObject eventExtraJson = new JSONObject();

            eventExtraJson.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            eventExtraJson.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            eventExtraJson.put("placementid", mSettingController.getThridPartUnitID(mContext, adType, placementID));
            eventExtraJson.put("JPCPlacementID", placementID);
            eventExtraJson.put("sid", mSettingController.getUnitSID(mContext, placementID));
            eventExtraJson.put("group_id", mSettingController.getGrouID(mContext));
            eventExtraJson.put("log_id", mSettingController.getLogID(mContext));
            eventExtraJson.put("cgroup_id", SpUtils.getStrValueFromSP(mContext, "setting_request_c_group_id"));


            LogUtils.e(TAG, "ReportController getClickData eventExtraJson:" + eventExtraJson);
            reportPost(generateParam(mContext, adType, "unitAdEvent", "kDidClickAd", eventPosition, eventExtraJson));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报广告展示接口 isReadyAds
     */
    public void isReadyAds(String adType, String placementID, String result) {
        try {
            JSONObject eventExtraJson = new JSONObject();

            eventExtraJson.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            eventExtraJson.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            eventExtraJson.put("placementid", mSettingController.getThridPartUnitID(mContext, adType, placementID));
            eventExtraJson.put("JPCPlacementID", placementID);
            eventExtraJson.put("result", result);
            // isReadyAds always sends an empty reason and an empty event_position; only result
            // varies.
            eventExtraJson.put("reason", "");
            eventExtraJson.put("sid", mSettingController.getUnitSID(mContext, placementID));
            eventExtraJson.put("group_id", mSettingController.getGrouID(mContext));
            eventExtraJson.put("log_id", mSettingController.getLogID(mContext));
            eventExtraJson.put("cgroup_id", SpUtils.getStrValueFromSP(mContext, "setting_request_c_group_id"));


            LogUtils.e(TAG, "ReportController isReadyAds eventExtraJson:" + eventExtraJson);
            reportPost(generateParam(mContext, adType, "unitAdEvent", "isReadyAds", "", eventExtraJson));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * setting请求时间上报
     */
    public void appSettingReqTime(String uuid, String cst, String cet, String ctc) {
        // The three timing strings are copied unchanged into keys with an Ms suffix; nothing is
        // computed here.
        try {
            JSONObject eventExtraJson = new JSONObject();

            // The request path is a fixed string, not read from configuration, so it must be
            // edited here if the setting endpoint changes.
            String reqPath = "https://server.adsdk.example/setting/batch";
            eventExtraJson.put("reqPath", reqPath);
            eventExtraJson.put("reqId", uuid);
            eventExtraJson.put("cstMs", cst);
            eventExtraJson.put("cetMs", cet);
            eventExtraJson.put("ctcMs", ctc);
            eventExtraJson.put("group_id", mSettingController.getGrouID(mContext));
            eventExtraJson.put("log_id", mSettingController.getLogID(mContext));
            eventExtraJson.put("cgroup_id", SpUtils.getStrValueFromSP(mContext, "setting_request_c_group_id"));
            eventExtraJson.put("sid", mSettingController.getAppSID(mContext));


            LogUtils.e(TAG, "ReportController getLoadCallBackData eventExtraJson:" + eventExtraJson);
            // Sent under the jpEvent sort with event type requestTime and no ad type.
            reportPost(generateParam(mContext, "", "jpEvent", "requestTime", "", eventExtraJson));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示激励页面
     *
     * @param placementID
     * @param state       上报结果
     */
    public void triggerRewardUnitPage(String placementID, String state) {
        // The caller's value goes under "state" rather than the "result" key used by the other
        // outcome events.
        try {
            JSONObject eventExtraJson = new JSONObject();

            eventExtraJson.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            eventExtraJson.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            eventExtraJson.put("placementid", mSettingController.getThridPartUnitID(mContext, "rewardvideo", placementID));
            eventExtraJson.put("state", state);
            eventExtraJson.put("JPCPlacementID", placementID);
            eventExtraJson.put("sid", mSettingController.getUnitSID(mContext, placementID));
            eventExtraJson.put("group_id", mSettingController.getGrouID(mContext));
            eventExtraJson.put("log_id", mSettingController.getLogID(mContext));
            eventExtraJson.put("cgroup_id", SpUtils.getStrValueFromSP(mContext, "setting_request_c_group_id"));

            LogUtils.e(TAG, "ReportController triggerRewardUnitPage eventExtraJson:" + eventExtraJson);
            reportPost(generateParam(mContext, "rewardvideo", "unitAdEvent", "enterRewardVideoPage", "", eventExtraJson));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * jpEvent 会话开始上报
     */
    public void sessionStart() {
        // sessionStart and sessionEnd share event type lifeMs and differ in envelope only by
        // event_position, session_start versus session_end.
        try {
            JSONObject eventExtraJson = new JSONObject();

            eventExtraJson.put("group_id", mSettingController.getGrouID(mContext));
            eventExtraJson.put("log_id", mSettingController.getLogID(mContext));
            eventExtraJson.put("cgroup_id", SpUtils.getStrValueFromSP(mContext, "setting_request_c_group_id"));

            LogUtils.e(TAG, "ReportController sessionStart eventExtraJson:" + eventExtraJson);
            reportPost(generateParam(mContext,"", "jpEvent", "lifeMs", "session_start", eventExtraJson));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * jpEvent 会话结束上报
     */
    public void sessionEnd(String timeDifferent) {
        try {
            JSONObject eventExtraJson = new JSONObject();

            eventExtraJson.put("group_id", mSettingController.getGrouID(mContext));
            eventExtraJson.put("log_id", mSettingController.getLogID(mContext));
            eventExtraJson.put("cgroup_id", SpUtils.getStrValueFromSP(mContext, "setting_request_c_group_id"));
            // The duration is passed through as the caller's string; this class does not measure
            // it.
            eventExtraJson.put("timeDifferent", timeDifferent);

            LogUtils.e(TAG, "ReportController sessionEnd eventExtraJson:" + eventExtraJson);
            reportPost(generateParam(mContext,"", "jpEvent", "lifeMs", "session_end", eventExtraJson));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏上报接口
     *
     * @param event_sort    事件分类
     * @param event_type    事件类型
     * @param event_postion 事件位置
     * @param gameExtraStr  具体事件
     */
    public void talnenixEventLog(String event_sort, String event_type, String event_postion, String gameExtraStr) {
        // The caller chooses event_sort, eventType and event_position directly. gameExtraStr is
        // stored as a string value, so any JSON inside it is escaped, not nested.
        try {
            JSONObject eventExtraJson = new JSONObject();
            eventExtraJson.put("group_id", mSettingController.getGrouID(mContext));
            eventExtraJson.put("log_id", mSettingController.getLogID(mContext));
            eventExtraJson.put("cgroup_id", SpUtils.getStrValueFromSP(mContext, "setting_request_c_group_id"));
            eventExtraJson.put("game_extra", gameExtraStr);
            LogUtils.e(TAG, "ReportController talnenixEventLog eventSort:" + event_sort + "  eventType:" + event_type + "  eventPosition:" + event_postion + "  gameExtra:" + gameExtraStr + "  eventExtraJson:" + eventExtraJson);
            reportPost(generateParam(mContext,"", event_sort, event_type, event_postion, eventExtraJson));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The target class is resolved by name on every call; if the analytics module is not in the
     * app, Class.forName throws and the event is dropped.
     */
    private void reportPost(String param) {
        try {
            LogUtils.e(TAG, "ReportController reportPost");
            String className = "com.talnenix.analyticssdk.report.ReportController";

            Class reportControllerClass = Class.forName(className);

            // Requires a public method reportPost(Context, String) on that class; a changed
            // signature makes getMethod throw, and that is caught too.
            Method reportPost = reportControllerClass.getMethod("reportPost", Context.class, String.class);

            // A null receiver works only for a static method; an instance method would make invoke
            // throw NullPointerException, which is caught.
            reportPost.invoke(null, mContext, param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 参数组装
     */
    private static String generateParam(Context context, String ADType, String reportType, String eventType, String eventPostion, JSONObject eventExtraJson) {
        // Builds the shared envelope: it reads stored settings, device details and the caller's
        // fields into one JSON object and returns it as a string.
        try {
            JSONObject paramJson = new JSONObject();

            // Seconds since epoch as a string, e.g. 12345678 ms becomes "12345".
            String timestamp = System.currentTimeMillis() / 1000 + "";
            String appname = CommonDeviceUtil.getAppName(context);
            String platForm = "android";
            // The token is derived from the same timestamp, app name and platform values that are
            // sent below, so all four come from one computation per event.
            String token = CommonDeviceUtil.getToken(timestamp, appname, platForm);

            // Adding a long to a String concatenates, so reqId is the millisecond time followed by
            // the JPID text, e.g. 1234 and "abc" give "1234abc".
            paramJson.put("reqId", System.currentTimeMillis() + CommonDeviceUtil.getJPID(context));
            paramJson.put("sdk_version", BaseConstans.SDK_VERSION);
            paramJson.put("app_id", TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_APPID));
            paramJson.put("api_version", BaseConstans.API_VERSION);
            paramJson.put("event_session", SpUtils.getStrValueFromSP(context, "setting_request_event_session"));
            paramJson.put("adType", ADType);
            paramJson.put("appName", appname);
            paramJson.put("appVersion", CommonDeviceUtil.getAppVersionName(context));
            paramJson.put("appVersionCode", CommonDeviceUtil.getAppVersionCode(context));
            paramJson.put("brand", CommonDeviceUtil.getPhoneBrand());
            paramJson.put("channel", CommonDeviceUtil.getChannel(context));
            paramJson.put("devids", CommonDeviceUtil.getDevids(context));
            paramJson.put("language", CommonDeviceUtil.getLanguage(context));
            paramJson.put("model", CommonDeviceUtil.getModel());
            paramJson.put("networkType", CommonDeviceUtil.getNetworkType(context));
            paramJson.put("osVersion", CommonDeviceUtil.getOsVersion());
            paramJson.put("packageName", CommonDeviceUtil.getPackageName(context));
            paramJson.put("platform", platForm);
            paramJson.put("session", CommonDeviceUtil.getSessionID());
            paramJson.put("timeZone", CommonDeviceUtil.getmTimeZone());
            paramJson.put("timestamp", timestamp);
            paramJson.put("token", token);
            paramJson.put("ua", CommonDeviceUtil.getDefaultUserAgent_UI(context));

            paramJson.put("event_sort", reportType);
            paramJson.put("event_position", eventPostion);
            // event_extra is nested as a JSON object, whereas adjustTrack below is sent as a plain
            // string.
            paramJson.put("event_extra", eventExtraJson);
            paramJson.put("eventType", eventType);
            paramJson.put("data", "");
            paramJson.put("updateTime", SpUtils.getStrValueFromSP(context, "setting_request_update_time"));
            paramJson.put("system_id", CommonDeviceUtil.getSysID(context));
            paramJson.put("sysbkup_id", CommonDeviceUtil.getSysBkUpID(context));

            String adjustStr = SpUtils.getStrValueFromSP(context, "adjust_callback_json");
            paramJson.put("adjustTrack", adjustStr);
            // With no stored attribution callback, the event reports channel_callback "0" and
            // user_channel "notrecv"; with one, it reports "1" and the category from
            // CommonDeviceUtil.
            if (StringUtils.isEmpty(adjustStr)) {
                paramJson.put("channel_callback", "0");
                paramJson.put("user_channel", "notrecv");
            } else {
                paramJson.put("channel_callback", "1");
                paramJson.put("user_channel", CommonDeviceUtil.getAdjustChannelCategory(context));
            }

            //  0默认兜底 1 拉取的服务器 2 拉取的本地
            if (SettingController.getInstance().mIsUserServerID) {
                if (SettingController.getInstance().mUsePreSetting) {
                    paramJson.put("setting_category", "2");
                } else {
                    paramJson.put("setting_category", "1");
                }
            } else {
                paramJson.put("setting_category", "0");
            }


            return paramJson.toString();

        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure while building yields an empty string, and each caller still passes that
            // string to reportPost.
            return "";
        }
    }


}
