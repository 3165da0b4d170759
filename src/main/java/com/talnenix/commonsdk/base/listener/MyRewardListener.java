/*
 * Callbacks the game gets across a rewarded video's life, from load and readiness through open,
 * start, completion, reward, click and close, plus failures, whose error text arrives as a string.
 */
package com.talnenix.commonsdk.base.listener;

/**
 * The game's listener for rewarded video ads.
 */
public interface MyRewardListener {
    void onRewardedVideoAdOpenFailed(String errMsg);

    void onRewarded(String rewardType, String eventPosition);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed(String sdkErrMsg);

    void onRewardedVideoAdFailedToLoad(String errorMsg);

    void onRewardedVideoCampaignLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();

    void onRewardedVideoClickAd();

    void onRewardedReadyAd();
}
