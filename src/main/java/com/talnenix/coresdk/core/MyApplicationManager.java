/*
 * Boots the ad SDK when the host application is created, choosing one ad plugin class from the
 * server setting or, failing that, from the default setting, and loading it by reflection.
 * onCreate runs only in the main process and only once per SettingController state. It either
 * starts from a cached, unexpired setting or calls requesetSetting. That request races a
 * main-looper timeout message, and whichever of the request callback or the timeout fires first
 * calls allAdOncreate. allAdOncreate records the outcome in SettingController.mSDKHasInit, reports
 * it through AdActionReport and calls every registered SDKInitListener.
 */
package com.talnenix.coresdk.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.constans.SDKPlatformConstans;
import com.talnenix.commonsdk.base.report.AdActionReport;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.talnenix.commonsdk.base.utils.CheckUtils;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;
import com.talnenix.coresdk.activity.PermissionActivity;
import com.talnenix.coresdk.listener.SDKInitListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Singleton, held lazily by StaticClassHold. All state lives in instance fields and is shared
 * between onCreate, the request callbacks and the timeout handler.
 */
public class MyApplicationManager {
    private static final String TAG = "MyApplicationManager";
    private Application mApplication;
    /**
     * The only message type mHandler handles. It is posted delayed by requesetSetting and removed
     * whenever a request result arrives first.
     */
    private static final int WHAT_SETTING_REQUET_TIMEOUT = 1;
    private SettingController mSettingController;
    /**
     * Overwritten by every onMyCreate call, so after startup these two fields hold the last plugin
     * class loaded and its instance. No other method here reads them.
     */
    private Class mAdapterCLZ;
    private Object mAdapterObject;

    /**
     * Set true by the timeout handler and reset to false at the start of each request. The request
     * callbacks use it to learn that allAdOncreate has already run for this request.
     */
    private boolean mRequestTimeout = false;
    /**
     * Listeners to notify after each allAdOncreate run. setSDKInitListener keeps nulls and
     * duplicates out of this list. The list is never cleared, so a later run notifies the same
     * listeners again.
     */
    private ArrayList<SDKInitListener> mSdkListenerDatas = new ArrayList<>();
    /**
     * Bound to the main looper, so the timeout logic and the allAdOncreate call it makes run on
     * the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_SETTING_REQUET_TIMEOUT) {
                LogUtils.e(TAG, "=======MyApplicationManager handler setting请求超时");
                boolean usePreSetting = true;
                // Set before allAdOncreate so that a request result arriving later takes the
                // late-result path in onSuccess, or returns early in onFaile, instead of starting
                // the SDK a second time.
                mRequestTimeout = true;
                // Re-reads whatever setting is cached now. An appBean found here means a previous
                // run stored one.
                String setting_str = mSettingController.getServerAppSetting(mApplication);
                SettingEntity.AppBean appBean = mSettingController.getAppBean(setting_str);
                LogUtils.e(TAG, "=======MyApplicationManager handler setting请求超时 appbean:" + appBean);
                if (appBean != null) {
                    String timeout_use_cache = appBean.getTimeout_use_cache();
                    // A cached flag of "0" means the cached setting should not be used after a
                    // timeout. The cache is cleared, so allAdOncreate finds no server appBean and
                    // goes down its default-setting path. Any other value keeps the cache and
                    // starts the SDK with usePreSetting true.
                    if ("0".equals(timeout_use_cache)) {
                        usePreSetting = false;
                        LogUtils.e(TAG, "=======MyApplicationManager handler setting请求超时 删除上一次的setting缓存,不用服务端上一次下发的配置,用默认配置 use_cache:" + appBean.getTimeout_use_cache());
                        SettingController.getInstance().clearSettingCache(mApplication);
                    } else {
                        LogUtils.e(TAG, "=======MyApplicationManager handler setting请求超时  用上一次缓存初始化sdk");
                    }
                } else {
                    // With no cached appBean, the local basic-config key TIME_OUT_USE_CACHE
                    // decides, and an empty value counts as "0". Example: a key left unset gives
                    // "0", so the setting cache is cleared before allAdOncreate(false).
                    usePreSetting = false;
                    String timeoutUseCache = "0";
                    if (!StringUtils.isEmpty(TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.TIME_OUT_USE_CACHE))) {
                        timeoutUseCache = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.TIME_OUT_USE_CACHE);
                    }
                    LogUtils.e(TAG, "=======MyApplicationManager handler setting请求超时 appbean 为空 用默认值初始化 本地配置的timeoutUseCache:" + timeoutUseCache);
                    if ("0".equals(timeoutUseCache)) {
                        SettingController.getInstance().clearSettingCache(mApplication);
                        LogUtils.e(TAG, "=======MyApplicationManager handler setting请求超时 appbean 为空 清空setting 本地配置的timeoutUseCache:" + timeoutUseCache);
                    }
                }
                // usePreSetting is true only on the branch where a cached appBean exists with a
                // flag other than "0".
                allAdOncreate(usePreSetting);
            }
            super.handleMessage(msg);
        }
    };

    private MyApplicationManager() {
    }

    public static MyApplicationManager getInstance() {
        return MyApplicationManager.StaticClassHold.instance;
    }

    /**
     * Loads className by name, creates it through its no-argument constructor and invokes its own
     * declared onMyCreate(Application). getDeclaredMethod does not find a method that is only
     * inherited. Any Throwable, such as a missing class, a missing method or an exception inside
     * the plugin, is swallowed, and the method returns false. It returns true only when the invoke
     * completed.
     */
    private boolean onMyCreate(String className, Application application) {
        try {
            mAdapterCLZ = Class.forName(className);
            mAdapterObject = mAdapterCLZ.newInstance();
            Method cclMethod = mAdapterCLZ.getDeclaredMethod("onMyCreate", Application.class);
            cclMethod.invoke(mAdapterObject, application);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Entry point to call from the host Application's onCreate. Each failure inside is caught and
     * printed, so it never propagates to the host.
     */
    public void onCreate(Application application) {
        try {
            String packageName = application.getPackageName();
            // Secondary processes, whose names differ from the package name, skip all setup. If
            // getCurrentProcessName fails it returns "", and that case is also treated as a
            // non-main process.
            boolean isMainProcess = packageName.equals(getCurrentProcessName(application));//是否是主进程
            LogUtils.e(TAG, "MyApplicationManager onCreate start :" + isMainProcess);
            if (!isMainProcess) {
                LogUtils.e(TAG, "MyApplicationManager onCreate start 不在主线程 return");
                return;
            }
            mSettingController = SettingController.getInstance();
            // Guards against a second start once allAdOncreate has marked the SDK as started.
            if (mSettingController.mSDKHasInit) {
                LogUtils.e(TAG, "MyApplicationManager onCreate SDK已经初始化过 return");
                return;
            }
            mApplication = application;
            //初始化设备信息
            CommonDeviceUtil.initCommonDeviceInfo(mApplication);
            //初始化配置信息
            mSettingController.mSDKHasInit = false;
            mSettingController.init(mApplication);

            // Decides the start path from the cached setting. A missing appBean means nothing is
            // cached yet, which goes to the request at the bottom of this branch.
            String setting_str = mSettingController.getServerAppSetting(mApplication);
            SettingEntity.AppBean appBean = mSettingController.getAppBean(setting_str);
            if (appBean != null) {
                String appid = appBean.getAppID();
                LogUtils.e(TAG, "MyApplicationManager 本地有setting  appid:" + appid + "  isExpire:" + mSettingController.isExpire(mApplication));
                //appid为空 或者配置过期
                if (StringUtils.isEmpty(appid) || mSettingController.isExpire(mApplication)) {
                    LogUtils.e(TAG, "MyApplicationManager 本地有setting appid为空或者setting超时,向服务器请求setting mSDKHasInit:" + mSettingController.mSDKHasInit);
                    if ("0".equals(appBean.getTimeout_use_cache())) {
                        LogUtils.e(TAG, "=======MyApplicationManager 本地有setting appid为空或者超时 useTimeoutCache=0 删除上一次的setting缓存 并且请求setting");
                        SettingController.getInstance().clearSettingCache(mApplication);
                    }
                    requesetSetting();
                } else {
                    LogUtils.e(TAG, "MyApplicationManager 本地setting未超时,并且appbean appid和appkey不为空, mSDKHasInit:" + mSettingController.mSDKHasInit + "  useTimeouCache:" + appBean.getTimeout_use_cache());
                    // Even a fresh, complete setting is discarded and re-requested when its flag
                    // is "0". Only a fresh setting with any other flag starts the SDK right away
                    // from the cache, without a network request.
                    if ("0".equals(appBean.getTimeout_use_cache())) {
                        LogUtils.e(TAG, "=======MyApplicationManager 本地有setting 且未超时 但是useTimeoutCache=0 删除上一次的setting缓存 并且请求setting");
                        SettingController.getInstance().clearSettingCache(mApplication);
                        requesetSetting();
                    } else {
                        LogUtils.e(TAG, "=======MyApplicationManager 本地有setting 且未超时  并且appbean appid和appkey不为空 用本地setting初始化sdk");
                        allAdOncreate(false);
                    }
                }
            } else {
                LogUtils.e(TAG, "MyApplicationManager appBean为空,本地没有setting,向服务器请求setting  mSDKHasInit:" + mSettingController.mSDKHasInit);
                requesetSetting();
            }
            // Runs after the ad start path has been chosen, but the request path is asynchronous,
            // so these plugins and initQYZ may start before the ad plugin does.
            initSingleGame();
            PermissionActivity.initQYZ(mApplication, "false");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the Xiaomi and Huawei single-player plugins, each only when its class is present.
     * Both can start in the same run. The boolean result of onMyCreate is ignored, so the log line
     * prints even when the plugin failed.
     */
    private void initSingleGame() {
        try {
            if (CheckUtils.checkClassExist("com.talnenix.miplugin.payandlogin.MiApplication")) {
                String className = "com.talnenix.miplugin.payandlogin.MiApplication";
                onMyCreate(className, mApplication);
                LogUtils.e(TAG, "=========MyApplicationManager onCreate 初始化小米单机sdk==========");
            }
            if (CheckUtils.checkClassExist("com.talnenix.huweiplugln.HuaweiApplication")) {
                String className = "com.talnenix.huweiplugln.HuaweiApplication";
                onMyCreate(className, mApplication);
                LogUtils.e(TAG, "=========MyApplicationManager onCreate 初始化华为单机sdk==========");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an asynchronous setting request and arms a timeout on mHandler. Exactly one of the
     * callbacks or the timeout is meant to call allAdOncreate.
     */
    private void requesetSetting() {
        try {
            LogUtils.i(TAG, "=======MyApplicationManager requesetSetting start==============");
            // Clears any timeout left from an earlier request and resets the per-request flags, so
            // an old timeout cannot fire against this request.
            mHandler.removeMessages(WHAT_SETTING_REQUET_TIMEOUT);
            mRequestTimeout = false;
            mSettingController.mUsePreSetting = false;
            // Stores an empty string under this preferences key when each request starts.
            SpUtils.setParam(mApplication, "setting_request_update_time", "");
            mSettingController.requestSetting(mApplication, new SettingRequestListenerImpl() {
                @Override
                public void onSuccess(int requestCode, SettingEntity entity) {
                    try {
                        LogUtils.e(TAG, "=======MyApplicationManager request setting onSuccess mRequestTimeout:" + mRequestTimeout);
                        // Cancels the pending timeout before checking mRequestTimeout, so the
                        // handler cannot run once this result has been taken.
                        mHandler.removeMessages(WHAT_SETTING_REQUET_TIMEOUT);
                        //请求setting已超时
                        if (mRequestTimeout) {
                            boolean checkAdapterOk = CheckUtils.checkClassExist("com.talnenix.upsdkplugin.UpSDKAdApplication");
                            if (!checkAdapterOk) {
                                LogUtils.e(TAG, "=======MyApplicationManager request setting onSuccess topon adapter 请求超时不用刷新segment");
                                return;
                            }
                            LogUtils.e(TAG, "=======MyApplicationManager onSuccess mRequestTimeout 请求超时 回来刷新topon 安装分类:" + mSettingController.mSDKHasInit);
                            if (mSettingController.mSDKHasInit) {
                                LogUtils.e(TAG, "=======MyApplicationManager onSuccess 请求超时 sdk已经初始化完,刷新topon");
                                Class cls = Class.forName("com.talnenix.upsdkplugin.UpSDKAdApplication");
                                Object callObject = cls.newInstance();
                                Method cclMethod = cls.getDeclaredMethod("initToponSegment", Application.class);
                                cclMethod.invoke(callObject, mApplication);
                            } else {
                                LogUtils.e(TAG, "=======MyApplicationManager onSuccess 请求超时 没有初始化完, 不用刷新topon");
                            }
                        } else {
                            //请求setting未超时
                            LogUtils.i(TAG, "=======MyApplicationManager onSuccess allAdOncreate 拿服务端的setting初始化 removeHandlerMessages");
                            // Normal case: the fresh server setting is used, so usePreSetting is
                            // false.
                            allAdOncreate(false);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFaile(String msg) {
                    try {
                        LogUtils.e(TAG, "=======MyApplicationManager request setting onFaile msg:" + msg + "  mRequestTimeout:" + mRequestTimeout);
                        //已超时则超时处理已完成初始化,直接返回
                        if (mRequestTimeout) {
                            LogUtils.e(TAG, "=======MyApplicationManager onFaile mRequestTimeout return");
                            return;
                        }
                        // A failure before the timeout starts the SDK at once, without waiting for
                        // the timer. allAdOncreate then uses any cached setting or falls back to
                        // the defaults.
                        mHandler.removeMessages(WHAT_SETTING_REQUET_TIMEOUT);
                        LogUtils.e(TAG, "=======MyApplicationManager request setting onFaile 拿本地默认配置 初始化");
                        allAdOncreate(false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            //请求setting超时
            long settingMaxReqTime = mSettingController.getSettingMaxReqTime(mApplication);
            if (settingMaxReqTime > 0) {
                LogUtils.e(TAG, "MyApplicationManager sendEmptyMessageDelayed requestTimeOut:" + settingMaxReqTime);
                mHandler.sendEmptyMessageDelayed(WHAT_SETTING_REQUET_TIMEOUT, settingMaxReqTime);
            } else {
                LogUtils.e(TAG, "MyApplicationManager sendEmptyMessageDelayed 本地的2秒作为请求超时时间");
                mHandler.sendEmptyMessageDelayed(WHAT_SETTING_REQUET_TIMEOUT, 4000);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses and starts one ad plugin and records the result. It first tries the server appBean's
     * sdkPlatform. If nothing started there, it uses the default setting's platform. usePreSetting
     * only sets mUsePreSetting on SettingController, for use outside this method.
     */
    private void allAdOncreate(boolean usePreSetting) {
        boolean hasInit = false;
        AdActionReport adActionReport = new AdActionReport(mApplication);
        try {
            SettingEntity.AppBean appBean = mSettingController.getAppBean(mSettingController.getServerAppSetting(mApplication));
            LogUtils.e(TAG, "MyApplicationManager appAdOncreate appBean:" + appBean);
            //走配置文件初始化
            if (appBean != null && !StringUtils.isEmpty(appBean.getAppID())) {
                // Marks that the server setting was used. The default path resets this to false if
                // no plugin starts here.
                mSettingController.mIsUserServerID = true;
                //走超时使用缓存 服务端配置
                if (usePreSetting) {
                    mSettingController.mUsePreSetting = true;
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 使用上一次的setting");
                } else {
                    mSettingController.mUsePreSetting = false;
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 使用当前的setting");
                }
                String sdkInitName = appBean.getSdkPlatform(); //使用配置文件通知初始化SDK
                LogUtils.e(TAG, "MyApplicationManager appAdOncreate sdkInitName:" + sdkInitName + " appID:" + appBean.getAppID());
                // For OPPO and VIVO, the adapter is only checked for presence and is not loaded
                // here. hasInit becomes true as soon as the class exists.
                if (SDKPlatformConstans.OPPO.equals(sdkInitName)) {
                    String className = "com.talnenix.oppoadplugin.OppoAdAdapter";
                    if (CheckUtils.checkClassExist(className)) {
                        hasInit = true;
                        LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化OPPO完毕==========");
                    }
                }
                if (SDKPlatformConstans.VIVO.equals(sdkInitName)) {
                    String className = "com.talnenix.vivoadplugin.VIVOADAdapter";
                    if (CheckUtils.checkClassExist(className)) {
                        hasInit = true;
                        LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化vivo完毕==========");
                    }
                }
                // For MI, HUAWEI and MZ, hasInit is set true whatever onMyCreate returns, so a
                // failed load still counts as started.
                if (SDKPlatformConstans.MI.equals(sdkInitName)) {
                    String className = "com.talnenix.miadplugin.MiAdApplication";
                    onMyCreate(className, mApplication);
                    hasInit = true;
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化小米广告sdk 完毕==========");
                }
                if (SDKPlatformConstans.HUAWEI.equals(sdkInitName)) {
                    String className = "com.talnenix.adhuawei.HuaweiAdApplication";
                    onMyCreate(className, mApplication);
                    hasInit = true;
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化华为广告sdk 完毕==========");
                }
                if (SDKPlatformConstans.MZ.equals(sdkInitName)) {
                    String className = "com.talnenix.mzadplugin.MeizuAdApplication";
                    onMyCreate(className, mApplication);
                    hasInit = true;
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化魅族sdk 完毕==========");
                }
                // The 4399 and 233 platforms count as started with no class check or load.
                if (SDKPlatformConstans.LIANYUN_4399.equals(sdkInitName)) {
                    hasInit = true;
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化4399 sdk 完毕==========");
                }
                if (SDKPlatformConstans.LIANYUN_233.equals(sdkInitName)) {
                    hasInit = true;
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化233 sdk 完毕==========");
                }
                //百度SDK
                if (SDKPlatformConstans.BAIDU.equals(sdkInitName)) {
                    String className = "com.talnenix.baiduplugin.BaiduApplication";
                    if (CheckUtils.checkClassExist(className)) {
                        if (onMyCreate(className, mApplication)) {
                            hasInit = true;
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化BAIDU完毕==========");
                        }
                    }
                }
                //金立
                if (SDKPlatformConstans.JINNI.equals(sdkInitName)) {
                    String className = "com.talnenix.jinliplugin.JinliLoginAdapter";
                    String jinni_check = "com.gionee.game.offlinesdk.floatwindow.AppInfo";
                    if (CheckUtils.checkClassExist(jinni_check)) {
                        if (onMyCreate(className, mApplication)) {
                            hasInit = true;
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化jinni完毕==========");
                        }
                    }
                }
                //头条
                if (SDKPlatformConstans.TOUTIAO.equals(sdkInitName)) {
                    String className = "com.talnenix.ttplugin.ToutiaoLoginAdapter";
                    String toutiao_check = "com.ss.union.game.sdk.SsGameApi";
                    if (CheckUtils.checkClassExist(toutiao_check)) {
                        if (onMyCreate(className, mApplication)) {
                            hasInit = true;
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化toutiao完毕==========");
                        }
                    }
                }
                //wifi
                if (SDKPlatformConstans.WIFI.equals(sdkInitName)) {
                    String className = "com.talnenix.wifiplugin.WifiApplication";
                    String wifi_check = "com.wifi.openapi.WKConfig";
                    if (CheckUtils.checkClassExist(wifi_check)) {
                        if (onMyCreate(className, mApplication)) {
                            hasInit = true;
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化wifi完毕==========");
                        }
                    }
                }
                //UPSD
                if (SDKPlatformConstans.UPARPU.equals(sdkInitName)) {
                    String checkClassName = "com.talnenix.upsdkplugin.UpSDKAdApplication";
                    if (CheckUtils.checkClassExist(checkClassName)) {
                        if (onMyCreate(checkClassName, mApplication)) {
                            hasInit = true;
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化uparpu完毕==========");
                        }
                    }
                }
                //MAX
                if (SDKPlatformConstans.MAX.equals(sdkInitName)) {
                    String checkClassName = "com.talnenix.admax.MaxAdApplication";
                    if (CheckUtils.checkClassExist(checkClassName)) {
                        if (onMyCreate(checkClassName, mApplication)) {
                            hasInit = true;
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化max完毕==========");
                        }
                    }
                }
                //Chuanyin
                if (SDKPlatformConstans.CHUANYIN.equals(sdkInitName)) {
                    String checkClassName = "com.talnenix.chuanyin.ChuanYinApplication";
                    if (CheckUtils.checkClassExist(checkClassName)) {
                        if (onMyCreate(checkClassName, mApplication)) {
                            hasInit = true;
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化传音完毕==========");
                        }
                    }
                }
                //HB
                if (SDKPlatformConstans.HYPERBID.equals(sdkInitName)) {
                    String checkClassName = "com.talnenix.adhyperbid.HyperBidADApplication";
                    if (CheckUtils.checkClassExist(checkClassName)) {
                        if (onMyCreate(checkClassName, mApplication)) {
                            hasInit = true;
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化HB完毕==========");
                        }
                    }
                }
            }

            // Default path: used when there is no server appBean or app ID, when sdkInitName
            // matched no branch above, or when the matched plugin failed.
            if (!hasInit) {
                SettingEntity settingEntity = SettingController.getInstance().getDefSetting();
                SettingEntity.AppBean appBeanDef = mSettingController.getAppBean(settingEntity);
                // If the default setting yields no appBean, this call throws, and the catch below
                // reports Fail.
                String sdkInitName = appBeanDef.getSdkPlatform();
                if (SDKPlatformConstans.HYPERBID.equals(sdkInitName)) {
                    String className = "com.talnenix.adhyperbid.HyperBidADApplication";
                    hasInit = onMyCreate(className, mApplication);
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走默认配置 初始化HB完毕==========");
                } else if (SDKPlatformConstans.MI.equals(sdkInitName)) {
                    String className = "com.talnenix.miadplugin.MiAdApplication";
                    String packName = CommonDeviceUtil.getPackageName(mApplication);
                    // For this one package name, the MI default path loads nothing, so hasInit
                    // stays false.
                    if (!packName.equals("com.jp.drawdefence.cn.mi")) {
                        hasInit = onMyCreate(className, mApplication);
                        LogUtils.i(TAG, "=========MyApplicationManager appAdOncreate 走本地默认配置 初始化mi==========");
                    }
                } else if (SDKPlatformConstans.HUAWEI.equals(sdkInitName)) {
                    String className = "com.talnenix.adhuawei.HuaweiAdApplication";
                    hasInit = onMyCreate(className, mApplication);
                    LogUtils.i(TAG, "=========MyApplicationManager appAdOncreate 走本地默认配置 初始化华为==========");
                } else if (SDKPlatformConstans.MZ.equals(sdkInitName)) {
                    String className = "com.talnenix.mzadplugin.MeizuAdApplication";
                    hasInit = onMyCreate(className, mApplication);
                    LogUtils.i(TAG, "=========MyApplicationManager appAdOncreate 走本地默认配置 初始化魅族==========");
                } else if (SDKPlatformConstans.CHUANYIN.equals(sdkInitName)) {
                    String checkClassName = "com.talnenix.chuanyin.ChuanYinApplication";
                    hasInit = onMyCreate(checkClassName, mApplication);
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走本地默认配置 初始化传音完毕==========");
                } else {
                    LogUtils.i(TAG, "=========MyApplicationManager appAdOncreate 走本地默认配置 初始化uparpu==========");
                    String className = "com.talnenix.upsdkplugin.UpSDKAdApplication";
                    hasInit = onMyCreate(className, mApplication);
                }
                // Records that the default setting, not the server setting, decided the plugin.
                mSettingController.mIsUserServerID = false;
            }
            // Reported as "Success" only when the chosen plugin's onMyCreate went through.
            adActionReport.initSDK(hasInit ? "Success" : "Fail", hasInit ? "" : "no ad plugin started");
            // Setting this true makes a later onCreate return early and lets a late onSuccess
            // refresh the Topon segment. If it stays false, onCreate can run the whole flow again.
            mSettingController.mSDKHasInit = hasInit;
            // Listeners hear initSuccess on both outcomes here, and in the catch as well, so the
            // callback only signals that the start attempt has finished.
            setSdkListener();
            LogUtils.e(TAG, "MyApplicationManager appAdOncreate mIsUserServerID:" + mSettingController.mIsUserServerID + "  mSDKHasInit:" + mSettingController.mSDKHasInit);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 初始化失败");
            setSdkListener();
            adActionReport.initSDK("Fail", e.getMessage());
        }
    }

    /**
     * Calls initSuccess on each registered listener, in the order they were added. The list has no
     * null entries, because setSDKInitListener rejects them.
     */
    private void setSdkListener() {
        Iterator<SDKInitListener> iterator = mSdkListenerDatas.iterator();
        while (iterator.hasNext()) {
            SDKInitListener sdkInitListener = iterator.next();
            if (sdkInitListener != null) {
                sdkInitListener.initSuccess();
                LogUtils.e(TAG, "MyApplicationManager 回调 initSuccess");
            }
        }
    }

    /**
     * A listener added after allAdOncreate has run is not called until a later run. Adding the
     * same instance twice has no effect.
     */
    public void setSDKInitListener(SDKInitListener sdkInitListener) {
        if (sdkInitListener != null && !mSdkListenerDatas.contains(sdkInitListener)) {
            mSdkListenerDatas.add(sdkInitListener);
        }
    }

    /**
     * Finds this process's name by matching Process.myPid() against the running app processes. It
     * returns "" when no entry matches or when any call throws.
     */
    private String getCurrentProcessName(Application application) {
        try {
            int myPid = Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = mActivityManager.getRunningAppProcesses().iterator();
            String processName = "";
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                // The loop does not break, so if several entries shared the pid, the last one
                // would win.
                if (appProcess.pid == myPid) {
                    processName = appProcess.processName;
                }
            }
            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class StaticClassHold {
        public static MyApplicationManager instance = new MyApplicationManager();

        private StaticClassHold() {
        }
    }
}
