/*
 * Gives a do-nothing implementation of the AbstractADAdapter methods for rewarded, interstitial,
 * banner and native ads. Every void method has an empty body and every readiness check returns
 * false, so no ad format ever reports itself ready. A subclass can extend it and override only the
 * formats it supports. Extra banner overloads that take an Activity, an id or a source string are
 * declared without @Override and are also empty.
 */
package com.talnenix.commonsdk.base.adapter;

import android.app.Activity;

import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;

public class AbstractADAdapterImpl extends AbstractADAdapter {

    @Override
    public void initAd(Activity activity, String adUnitId) {

    }

    @Override
    public boolean isReady(String adUnitId) {
        // Reports no unit as ready whatever adUnitId is passed, the same as the other readiness
        // checks below.
        return false;
    }

    /*************************************激励视频广告*************************************/

    @Override
    public void setRewardListener(MyRewardListener listener) {

    }

    @Override
    public void initReward(Activity activity, String from) {

    }

    @Override
    public void loadReward(Activity activity, String from) {

    }

    @Override
    public void showReward(Activity activity, String from) {

    }


    /*************************************插页广告*************************************/

    @Override
    public void setInterstitialListener(MyAdListener listener) {

    }

    @Override
    public void initInterstitial(Activity activity, String unitId) {

    }

    @Override
    public void loadInterstitial(String from) {

    }

    @Override
    public boolean isReadyInterstitial() {
        return false;
    }

    @Override
    public void showInterstitial(Activity activity) {

    }

    @Override
    public void closeInterstitial() {

    }

    @Override
    public void destroyInterstitial() {

    }


    /*************************************横幅广告*************************************/

    @Override
    public void setBannerListener(MyAdListener listener) {

    }

    @Override
    public void setBannerAlign(int gravity) {

    }

    @Override
    public void initBanner(Activity activity, String unitId, int gravity) {

    }

    @Override
    public void loadBanner(Activity activity, int gravity, String text, String from) {

    }

    @Override
    public boolean isReadyBanner() {
        return false;
    }

    @Override
    public void showBanner() {

    }


    @Override
    public void hideBanner(Activity activity) {

    }

    @Override
    public void destroyBanner() {

    }

    /*************************************原生广告*************************************/

    @Override
    public void setNativeListener(MyAdListener listener) {

    }

    @Override
    public void initNative(Activity activity, String unitId) {

    }

    @Override
    public void loadNative(String from) {

    }

    @Override
    public boolean isReadyNative() {
        return false;
    }

    /**
     * Gravity arrives here as a float, unlike the int gravity used by the banner methods, and all
     * four values are ignored.
     */
    @Override
    public void showNative(float gravity, float x, float y, float padding) {

    }

    @Override
    public void hideNative() {

    }

    @Override
    public void destroyNative() {

    }

    /*************************************横幅广告(带Activity)*************************************/

    public boolean isReadyBanner(Activity activity, String text) {
        // This overload takes an Activity and text instead of no arguments, but it answers false
        // in the same way.
        return false;
    }

    /**
     * Adds an id next to the listener, and both are discarded.
     */
    public void setBannerListener(MyAdListener listener, String id) {

    }

    public void loadBanner(Activity activity, String from) {

    }

    public void showBanner(Activity activity, String from) {

    }

    public void hideBanner(Activity activity, String from) {

    }

    /**
     * This is the lifecycle hook with the spelling onDestory as the parent declares it, and it
     * releases nothing here.
     */
    @Override
    public void onDestory() {

    }

}
