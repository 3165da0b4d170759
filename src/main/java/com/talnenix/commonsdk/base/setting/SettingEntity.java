/*
 * Holds the reply of the setting request as plain mutable objects: SettingRequestController
 * declares SettingEntity as the Retrofit response body, and its listener receives the filled
 * instance. The top level carries status, message, api_version and identifiers, plus a DetailBean.
 * That DetailBean's SettingBean groups lists of AppBean, UnitBean, InstallSchemeBean and
 * SegmentMap entries. No method validates or converts anything: every getter returns the stored
 * reference and every setter overwrites it. Callers therefore own the null checks and the parsing
 * of the many numeric values that are kept as text.
 */
package com.talnenix.commonsdk.base.setting;

import java.util.List;

public class SettingEntity {

    private static final String TAG = "SettingEntity";
    /**
     * These are the text values for is_gen, which is a String rather than a boolean; compare with
     * IS_GEN.equals(getIs_gen()) so that a null is_gen gives false instead of throwing.
     */
    public static final String IS_GEN = "1";
    public static final String NOT_GEN = "0";
    private String api_version;
    /**
     * Numeric status of the reply, separate from the String status in UnitBean; it stays 0 when
     * nothing sets it, which a caller cannot tell apart from an explicit 0.
     */
    private int status;

    private String message;
    /**
     * Null until set; printLog in the controller checks it before reading the nested setting.
     */
    private DetailBean detail;
    /**
     * Kept as text next to system_id; the request sends parameters with the same two names taken
     * from CommonDeviceUtil, and nothing here ties the reply values to the sent ones.
     */
    private String sysbkup_id;
    private String system_id;
    private String is_gen;

    public String getSysbkup_id() {
        return sysbkup_id;
    }

    public void setSysbkup_id(String sysbkup_id) {
        this.sysbkup_id = sysbkup_id;
    }

    public String getSystem_id() {
        return system_id;
    }

    public void setSystem_id(String system_id) {
        this.system_id = system_id;
    }

    public String getIs_gen() {
        return is_gen;
    }

    public void setIs_gen(String is_gen) {
        this.is_gen = is_gen;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApi_version() {
        return api_version;
    }

    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Payload under detail: update time and session as text, the SettingBean with the lists, plus
     * group, log and install-scheme-hash identifiers. The request sends install_scheme_hash,
     * updateTime and session parameters under matching names, so these fields sit beside values
     * the client itself reports.
     */
    public static class DetailBean {
        private String updateTime;
        private String session;
        private SettingBean setting;
        private String group_id;
        private String log_id;
        private String install_scheme_hash;

        public SettingBean getSetting() {
            return setting;
        }

        public void setSetting(SettingBean setting) {
            this.setting = setting;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getSession() {
            return session;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getLog_id() {
            return log_id;
        }

        public void setLog_id(String log_id) {
            this.log_id = log_id;
        }

        public String getInstall_scheme_hash() {
            return install_scheme_hash;
        }

        public void setInstall_scheme_hash(String install_scheme_hash) {
            this.install_scheme_hash = install_scheme_hash;
        }
    }

    /**
     * Groups four lists, and each stays null until set; nothing substitutes an empty list, so
     * iterate only after a null check. Setters keep the caller's list reference, so later changes
     * to that list show through this object.
     */
    public static class SettingBean {
        private List<SegmentMap> segment;
        private List<AppBean> app;
        private List<UnitBean> unit;
        private List<InstallSchemeBean> install_scheme;

        public List<InstallSchemeBean> getInstall_scheme() {
            return install_scheme;
        }

        public void setInstall_scheme(List<InstallSchemeBean> install_scheme) {
            this.install_scheme = install_scheme;
        }

        public List<AppBean> getApp() {
            return app;
        }

        public void setApp(List<AppBean> app) {
            this.app = app;
        }

        public List<UnitBean> getUnit() {
            return unit;
        }

        public void setUnit(List<UnitBean> unit) {
            this.unit = unit;
        }

        public List<SegmentMap> getSegment() {
            return segment;
        }

        public void setSegment(List<SegmentMap> segment) {
            this.segment = segment;
        }
    }

    /**
     * One install-scheme entry: a list of key strings and one target string; the code puts no
     * relation between them and accepts a null or empty key list.
     */
    public static class InstallSchemeBean {
        private List<String> scheme_keys;

        private String scheme_target;

        public List<String> getScheme_keys() {
            return scheme_keys;
        }

        public void setScheme_keys(List<String> scheme_keys) {
            this.scheme_keys = scheme_keys;
        }

        public String getScheme_target() {
            return scheme_target;
        }

        public void setScheme_target(String scheme_target) {
            this.scheme_target = scheme_target;
        }
    }

    /**
     * Per-unit settings kept entirely as strings, including adOrder and the interval values, so a
     * consumer parses them and decides what null or non-numeric text means; for example "30"
     * parses with Integer.parseInt, while null would throw NumberFormatException there.
     */
    public static class UnitBean {
        private String sid;
        private String extra;
        private String maxTimeInterval;
        private String unitID;
        private String minTimeInterval;
        private String adOrder;
        /**
         * Textual status, independent of the int status on SettingEntity.
         */
        private String status;
        private String name;
        private String rvTimeInterval;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAdOrder() {
            return adOrder;
        }

        public void setAdOrder(String adOrder) {
            this.adOrder = adOrder;
        }

        public String getMaxTimeInterval() {
            return maxTimeInterval;
        }

        public void setMaxTimeInterval(String maxTimeInterval) {
            this.maxTimeInterval = maxTimeInterval;
        }

        public String getMinTimeInterval() {
            return minTimeInterval;
        }

        public void setMinTimeInterval(String minTimeInterval) {
            this.minTimeInterval = minTimeInterval;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUnitID() {
            return unitID;
        }

        public void setUnitID(String unitID) {
            this.unitID = unitID;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getRvTimeInterval() {
            return rvTimeInterval;
        }

        public void setRvTimeInterval(String rvTimeInterval) {
            this.rvTimeInterval = rvTimeInterval;
        }
    }

    /**
     * Per-app configuration, again all strings: cacheTimeS and requestTimeoutMs carry numbers as
     * text, so a caller parses them itself. printLog writes appID, appKey and these values but
     * prints *** in place of appSecret, and it does not log game_appSecret at all.
     */
    public static class AppBean {
        private String sid;
        private String extra;
        private String cacheTimeS;
        private String appID;
        private String requestTimeoutMs;
        private String appKey;
        private String appSecret;
        private String sdkPlatform;
        private String name;
        private String timeout_use_cache;
        private String game_appid;
        private String game_appkey;
        private String game_appSecret;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAppID() {
            return appID;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public String getCacheTimeS() {
            return cacheTimeS;
        }

        public void setCacheTimeS(String cacheTimeS) {
            this.cacheTimeS = cacheTimeS;
        }

        public String getRequestTimeoutMs() {
            return requestTimeoutMs;
        }

        public void setRequestTimeoutMs(String requestTimeoutMs) {
            this.requestTimeoutMs = requestTimeoutMs;
        }

        public String getSdkPlatform() {
            return sdkPlatform;
        }

        public void setSdkPlatform(String sdkPlatform) {
            this.sdkPlatform = sdkPlatform;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setTimeout_use_cache(String timeout_use_cache) {
            this.timeout_use_cache = timeout_use_cache;
        }

        public String getTimeout_use_cache() {
            return timeout_use_cache;
        }

        public String getGame_appid() {
            return game_appid;
        }

        public void setGame_appid(String game_appid) {
            this.game_appid = game_appid;
        }

        public String getGame_appkey() {
            return game_appkey;
        }

        public void setGame_appkey(String game_appkey) {
            this.game_appkey = game_appkey;
        }

        public String getGame_appSecret() {
            return game_appSecret;
        }

        public void setGame_appSecret(String game_appSecret) {
            this.game_appSecret = game_appSecret;
        }
    }

    /**
     * Wraps one list of key/value Segments. The accessors use the name SegmentMapList while the
     * field is segment_map, so renaming either one does not rename the other.
     */
    public static class SegmentMap {
        private List<Segment> segment_map;

        public List<Segment> getSegmentMapList() {
            return segment_map;
        }

        public void setSegmentMapList(List<Segment> segmentMapList) {
            this.segment_map = segmentMapList;
        }
    }

    /**
     * A single key/value pair as text; duplicate keys in a list are kept side by side, and nothing
     * here decides which one wins.
     */
    public static class Segment {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
