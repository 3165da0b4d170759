/*
 * Decorates an ad listener. Each active callback is logged, forwarded to the wrapped MyAdListener
 * if one was given, and then reported through an AdActionReport built for the same context. Every
 * report carries the ad type and unit name fixed at construction and an empty event position. Load
 * results go to loadCallBack, clicks to clickInfo and show outcomes to triggerShowAPIResult, and a
 * successful show also records the show time in ShowADController.
 */
package com.talnenix.commonsdk.base.listenerImpl;

import android.content.Context;

import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.report.AdActionReport;
import com.talnenix.commonsdk.base.show.ShowADController;
import com.talnenix.commonsdk.base.utils.LogUtils;

public class MyAdListenerImpl implements MyAdListener {
    private static final String TAG = "MyAdListenerImpl";

    /**
     * May be null. Every forward checks it, so the wrapper still reports when no caller listener
     * was supplied.
     */
    private MyAdListener mMyAdListener;
    private String mAdtype;

    private Context mContext;

    private String mTalnenixUnitName;

    private AdActionReport mAdActionReport;

    public MyAdListenerImpl(Context context, String talnenixUnitName, String adtype, MyAdListener listener) {
        this.mAdtype = adtype;
        this.mMyAdListener = listener;
        this.mContext = context;
        this.mTalnenixUnitName = talnenixUnitName;
        // Created once per wrapper, so this reference is non-null after construction and the null
        // checks below always pass.
        this.mAdActionReport = new AdActionReport(context);
        LogUtils.e(TAG, "MyAdListenerImpl joypacid:" + mTalnenixUnitName + " adType:" + mAdtype);
    }

    @Override
    public void onAdLoaded() {
        try {
            LogUtils.e(TAG, "MyAdListenerImpl onAdLoaded mAdtype:" + mAdtype + " talnenixID:" + mTalnenixUnitName);
            // The caller is notified before the report, so a throw from the caller's listener is
            // caught below and the load report is then skipped.
            if (null != mMyAdListener) mMyAdListener.onAdLoaded();
            if (null != this.mAdActionReport) {
                this.mAdActionReport.loadCallBack(mAdtype, mTalnenixUnitName, "Success", "onAdLoaded", "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailedToLoad(String errorMsg) {
        try {
            LogUtils.e(TAG, "MyAdListenerImpl onAdFailedToLoad mAdtype:" + mAdtype + " errorMsg:" + errorMsg + " talnenixID:" + mTalnenixUnitName);
            if (null != mMyAdListener) mMyAdListener.onAdFailedToLoad(errorMsg);
            if (null != this.mAdActionReport) {
                this.mAdActionReport.loadCallBack(mAdtype, mTalnenixUnitName, "Fail", errorMsg, "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(String sdkErrMsg) {
        // Unlike the load and show callbacks, this has no try/catch. A throw from the caller's
        // onClick propagates to whoever invoked it and skips the click report.
        LogUtils.e(TAG, "MyAdListenerImpl onClick mAdtype:" + mAdtype + " mTalnenixUnitName:" + mTalnenixUnitName);
        if (null != mMyAdListener) mMyAdListener.onClick(sdkErrMsg);
        if (null != this.mAdActionReport) {
            this.mAdActionReport.clickInfo(mAdtype, mTalnenixUnitName, "");
        }
    }

    @Override
    public void onAdOpened() {
        LogUtils.e(TAG, "MyAdListenerImpl 游戏需要这个回调 onAdOpened mAdtype:" + mAdtype);
        // Only forwarded, so opening is never reported.
        if (null != mMyAdListener) mMyAdListener.onAdOpened();
    }

    @Override
    public void onShowSuccess() {
        try {
            LogUtils.e(TAG, "MyAdListenerImpl onShowSuccess mAdtype:" + mAdtype + " talnenixID:" + mTalnenixUnitName);
            if (null != mMyAdListener) mMyAdListener.onShowSuccess();
            // The show time is stored before the report, keyed by ad type and unit name, and is
            // also skipped if the caller's onShowSuccess throws.
            ShowADController.updateAdShowTime(mContext, mAdtype, mTalnenixUnitName);
            if (null != this.mAdActionReport) {
                LogUtils.e(TAG, "===" + "MyAdListenerImpl 上报完成展示数据 adtype:" + mAdtype);
                this.mAdActionReport.triggerShowAPIResult(mAdtype, mTalnenixUnitName, "Success", "onShowSuccess", "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowFailed(String sdkErrMsg) {
        try {
            LogUtils.e(TAG, "MyAdListenerImpl onShowFailed mAdtype:" + mAdtype + "  sdkErrMsg:" + sdkErrMsg + " talnenixID:" + mTalnenixUnitName);
            if (null != mMyAdListener) mMyAdListener.onShowFailed(sdkErrMsg);
            if (null != this.mAdActionReport) {
                this.mAdActionReport.triggerShowAPIResult(mAdtype, mTalnenixUnitName, "Fail", sdkErrMsg, "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClosed() {
        try {
            LogUtils.e(TAG, "MyAdListenerImpl onAdClosed talnenixID:" + mTalnenixUnitName + " mAdtype:" + mAdtype);
            if (null != mMyAdListener) mMyAdListener.onAdClosed();
            if (null != this.mAdActionReport) {
                LogUtils.e(TAG, "===" + "MyAdListenerImpl 上报完成展示数据 adtype:" + mAdtype);
                // Closing is reported as a successful show with reason "onAdClosed", so one ad can
                // produce two show reports: one here and one from onShowSuccess.
                this.mAdActionReport.triggerShowAPIResult(mAdtype, mTalnenixUnitName, "Success", "onAdClosed", "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * These three callbacks are accepted and ignored, with no forwarding and no report.
     */
    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onRequestAd() {

    }

    @Override
    public void onReadyAd() {

    }

}
