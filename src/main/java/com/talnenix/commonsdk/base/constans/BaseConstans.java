/*
 * Holds shared SDK settings: version strings, SharedPreferences file and key names, the server
 * base URL and the debug switch. Most fields are static but not final, so any code can reassign
 * them at run time. Only BASE_URL, DEBUG and DEBUG_KEY are true constants.
 */
package com.talnenix.commonsdk.base.constans;

/**
 * 公共常量类
 */

public class BaseConstans {

    //版本号
    public static String API_VERSION = "1.0.4";
    /**
     * SDK_VERSION is kept separate from API_VERSION, and both can be overwritten because they are
     * not final.
     */
    public static String SDK_VERSION = "1.6.4";
    //SharedPreferences存储的文件名
    public static String SP_FILE_NAME = "talnenix_sp";
    public static String SP_FILE_NAME_EXC = "exc_log";
    public static String APP_SETTING_NAME = "app_setting_name";
    public static String APP_SETTING_APPID = "app_setting_appid";
    public static String APP_SETTING_DEF_VALUE_KEY = "app_settting_def_key";
    public static String BASE_GAME_MAIN_ACTIVITY_CLASS_NAME="base_game_main_activity_class_name";
    public static String UNIT_SPLASH_SETTING_NAME="unit_splash_setting_name";
    public static String UNIT_EXIT_SETTING_NAME="unit_exit_setting_name";
    public static String TIME_OUT_USE_CACHE="time_out_use_cache";
    public static String UMENG_CHANNEL="umeng_channel";

    //线上域名
    public static final String BASE_URL = "https://server.sdk.example/";

    //debug模式，true debug  false release
    public static final boolean DEBUG = true;
    /**
     * DEBUG_KEY is a key name string, separate from the DEBUG boolean above.
     */
    public static final String DEBUG_KEY = "debug";


}
