/*
 * Decorates a rewarded-video listener. Callbacks are logged, forwarded to the wrapped
 * MyRewardListener when present, and reported through an AdActionReport under the fixed type
 * "rewardvideo". A play-complete flag links three callbacks: started clears it, completed sets it,
 * and closed sends the reward report only when it is set. Most reports carry the event position
 * stored by setEventPosition, which stays null until that setter runs, so it must be called before
 * the ad callbacks for them to include a position.
 */
package com.talnenix.commonsdk.base.listenerImpl;

import android.content.Context;

import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.commonsdk.base.report.AdActionReport;
import com.talnenix.commonsdk.base.show.ShowADController;
import com.talnenix.commonsdk.base.utils.LogUtils;

public class MyRewardListenerImpl implements MyRewardListener {
    private static final String TAG = "MyRewardListenerImpl";

    private MyRewardListener mMyRewardListener;
    private Context mContext;
    private AdActionReport mAdActionReport;
    //标记是否播放完成
    private boolean mIsPlayComplete;

    private String mTalnenixUnitName;
    /**
     * Null until setEventPosition is called. It is read at each report, so a later set changes
     * only later reports.
     */
    private String mEventPosition;

    public MyRewardListenerImpl(Context context, String talnenixUnitName, MyRewardListener myRewardListener) {
        this.mContext = context;
        this.mMyRewardListener = myRewardListener;
        this.mAdActionReport = new AdActionReport(context);
        this.mIsPlayComplete = false;
        this.mTalnenixUnitName = talnenixUnitName;
        LogUtils.e(TAG, "MyRewardListenerImpl joypacid:" + mTalnenixUnitName);
    }

    @Override
    public void onRewardedVideoAdOpenFailed(String errMsg) {
        try {
            LogUtils.e(TAG, "===" + "MyRewardListenerImpl reward onRewardedVideoAdOpenFailed errMSG:" + errMsg + "  joypacid:" + mTalnenixUnitName);
            if (null != mMyRewardListener) mMyRewardListener.onRewardedVideoAdOpenFailed(errMsg);
            if (null != mAdActionReport) {
                // An open failure is reported as a failed show, not a failed load.
                mAdActionReport.triggerShowAPIResult("rewardvideo", mTalnenixUnitName, "Fail", errMsg, mEventPosition);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewarded(String rewardType, String eventPosition) {
        try {
            LogUtils.e(TAG, "===" + "MyRewardListenerImpl reward onRewarded type:" + rewardType + "  eventPosition:" + eventPosition + "  talnenixID:" + mTalnenixUnitName);
            if (null != mMyRewardListener) mMyRewardListener.onRewarded(rewardType, eventPosition);
            if (null != mAdActionReport) {
                // Uses the eventPosition passed with this callback rather than the stored one, so
                // the two can differ.
                mAdActionReport.rewardedInfo(mTalnenixUnitName, "Success", "onRewarded", eventPosition);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        try {
            LogUtils.e(TAG, "===" + "MyRewardListenerImpl reward onRewardedVideoAdLeftApplication");
            // Left-application, campaign-loaded and opened are only forwarded, and none of them
            // reaches AdActionReport or the flag.
            if (null != mMyRewardListener) mMyRewardListener.onRewardedVideoAdLeftApplication();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdClosed(String sdkErrMsg) {
        try {
            LogUtils.e(TAG, "===" + "MyRewardListenerImpl reward onRewardedVideoAdClosed mIsPlayComplete:" + mIsPlayComplete);
            if (null != mMyRewardListener) {
                mMyRewardListener.onRewardedVideoAdClosed(sdkErrMsg);
                // The wrapped listener's onRewardedVideoCompleted is sent here, right after its
                // close callback and whether or not play completed. This class's own
                // onRewardedVideoCompleted does not forward it.
                mMyRewardListener.onRewardedVideoCompleted();
            }
            // Trace: started, completed, closed reports the show twice and then rewardedInfo with
            // "onRewardedVideoAdClosed", while started then closed without completed sends no
            // reward report. The flag is not cleared here, so it stays true until the next
            // onRewardedVideoStarted.
            if (mIsPlayComplete) {
                if (null != mAdActionReport) {
                    mAdActionReport.rewardedInfo(mTalnenixUnitName, "Success", "onRewardedVideoAdClosed", mEventPosition);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(String errorMsg) {
        try {
            LogUtils.e(TAG, "===" + "MyRewardListenerImpl reward onRewardedVideoAdFailedToLoad errorCode:" + errorMsg + " talnenixID:" + mTalnenixUnitName);
            if (null != mMyRewardListener) mMyRewardListener.onRewardedVideoAdFailedToLoad(errorMsg);
            if (null != this.mAdActionReport) {
                mAdActionReport.loadCallBack("rewardvideo", mTalnenixUnitName, "Fail", errorMsg, mEventPosition);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoCampaignLoaded() {
        try {
            LogUtils.e(TAG, "===" + "MyRewardListenerImpl reward onRewardedVideoCampaignLoaded");
            if (null != mMyRewardListener) mMyRewardListener.onRewardedVideoCampaignLoaded();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        try {
            LogUtils.e(TAG, "===" + "MyRewardListenerImpl reward onRewardedVideoAdOpened");
            if (null != mMyRewardListener) mMyRewardListener.onRewardedVideoAdOpened();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        LogUtils.e(TAG, "===" + "MyRewardListenerImpl reward onRewardedVideoStarted talnenixID:" + mTalnenixUnitName);
        try {
            if (null != mMyRewardListener) mMyRewardListener.onRewardedVideoStarted();
            // The flag is cleared after the caller is notified, so if the caller throws, the flag
            // reset, show time and report are all skipped.
            mIsPlayComplete = false;
            ShowADController.updateAdShowTime(mContext, "rewardvideo", mTalnenixUnitName);
            if (null != mAdActionReport) {
                mAdActionReport.triggerShowAPIResult("rewardvideo", mTalnenixUnitName, "Success", "onRewardedVideoStarted", mEventPosition);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        try {
            LogUtils.e(TAG, "===" + "MyRewardListenerImpl reward onRewardedVideoCompleted   joypacid:" + mTalnenixUnitName);
            // The flag is set first so a later close still counts as complete even if the report
            // below throws.
            mIsPlayComplete = true;
            if (null != mAdActionReport) {
                mAdActionReport.triggerShowAPIResult("rewardvideo", mTalnenixUnitName, "Success", "onRewardedVideoCompleted", mEventPosition);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoClickAd() {
        // There is no try/catch here, so a throw from the caller's click callback propagates and
        // skips the click report.
        LogUtils.e(TAG, "===" + "MyRewardListenerImpl reward onRewardedVideoClickAd");
        if (null != mMyRewardListener) mMyRewardListener.onRewardedVideoClickAd();
        if (null != this.mAdActionReport) {
            mAdActionReport.clickInfo("rewardvideo", mTalnenixUnitName, mEventPosition);
        }
    }

    @Override
    public void onRewardedReadyAd() {
        try {
            LogUtils.e(TAG, "===" + "MyRewardListenerImpl reward onRewardedReadyAd talnenixID:" + mTalnenixUnitName);
            // A ready ad is reported as a successful load with reason "onRewardedReadyAd".
            if (null != mMyRewardListener) mMyRewardListener.onRewardedReadyAd();

            if (null != this.mAdActionReport) {
                mAdActionReport.loadCallBack("rewardvideo", mTalnenixUnitName, "Success", "onRewardedReadyAd", mEventPosition);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called at any time and is never reset, so one position stays attached to every later
     * report from this wrapper until it is replaced.
     */
    public void setEventPosition(String eventPosition) {
        this.mEventPosition = eventPosition;
        LogUtils.e(TAG, "===" + "MyRewardListenerImpl setEventPosition:" + mEventPosition);
    }
}
