/*
 * Drives the listener wrappers with a game listener that only records the names of the methods
 * called on it. The first two tests check forwarding, the reports each callback posts and the show
 * count that the next triggerShowAd report carries. The last test checks an adapter subclass that
 * overrides only the interstitial methods. Every other call must stay harmless and every other
 * ready check false.
 */
package com.talnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talnenix.commonsdk.base.adapter.AbstractADAdapter;
import com.talnenix.commonsdk.base.adapter.AbstractADAdapterImpl;
import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.commonsdk.base.listenerImpl.MyAdListenerImpl;
import com.talnenix.commonsdk.base.listenerImpl.MyRewardListenerImpl;
import com.talnenix.commonsdk.base.report.AdActionReport;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 6 and 7: the listener wrappers hand events on, report them and count shows; the base
 * adapter leaves what a network does not override harmless.
 */
public class AdListenersTest extends SdkTestSupport {
    /**
     * Method names in the order the proxy heard them.
     */
    private final List<String> heard = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T gameListener(Class<T> type) {
        // The handler returns null for every call, so it suits only methods that return void or an
        // object; a primitive return type would fail on unboxing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                heard.add(method.getName());
                return null;
            }
        });
    }

    @Test
    public void adListenerHandsOnReportsAndCountsShows() throws Exception {
        MyAdListenerImpl listener = new MyAdListenerImpl(app, "interstitial_main", "interstitial", gameListener(MyAdListener.class));
        listener.onAdLoaded();
        listener.onShowSuccess();
        listener.onClick("sdk message");

        assertEquals("[onAdLoaded, onShowSuccess, onClick]", heard.toString());
        // Each callback also posts a report: load as loadAdCallBack with Success, show as
        // showAdResult with reason onShowSuccess, and click as kDidClickAd with the wrapper's
        // adType.
        assertNotNull(awaitRequest("\"eventType\":\"loadAdCallBack\"", "\"result\":\"Success\""));
        assertNotNull(awaitRequest("\"eventType\":\"showAdResult\"", "\"reason\":\"onShowSuccess\""));
        assertNotNull(awaitRequest("\"eventType\":\"kDidClickAd\"", "\"adType\":\"interstitial\""));

        new AdActionReport(app).triggerShowAPI("interstitial", "net", "interstitial_main", "");
        JSONObject show = new JSONObject(awaitRequest("\"eventType\":\"triggerShowAd\""));
        // One onShowSuccess on interstitial_main makes the next show report for that unit carry
        // ad_order_number 1.
        assertEquals("1", show.getJSONObject("event_extra").getString("ad_order_number"));
    }

    @Test
    public void rewardCloseIsReportedOnlyAfterCompletion() throws Exception {
        MyRewardListenerImpl listener = new MyRewardListenerImpl(app, "reward_main", gameListener(MyRewardListener.class));
        listener.setEventPosition("shop");
        listener.onRewardedVideoStarted();
        // A close before onRewardedVideoCompleted is handed to the game but not reported. The
        // close after completion is reported with the position set above.
        listener.onRewardedVideoAdClosed("");
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoAdClosed("");

        assertTrue(heard.contains("onRewardedVideoAdClosed"));
        assertNotNull(awaitRequest("\"eventType\":\"rewardedInfo\"", "\"reason\":\"onRewardedVideoAdClosed\"", "\"event_position\":\"shop\""));
        // The pause gives a stray second close report time to arrive before exactly one is
        // counted.
        Thread.sleep(300);
        assertEquals(1, countRequests("\"reason\":\"onRewardedVideoAdClosed\""));
        new AdActionReport(app).triggerShowAPI("rewardvideo", "net", "reward_main", "");
        // The two starts leave the count for reward_main at 2.
        assertNotNull(awaitRequest("\"eventType\":\"triggerShowAd\"", "\"ad_order_number\":\"2\""));
    }

    @Test
    public void adapterSubclassOverridesOneAdTypeAndTheRestStayNotReady() {
        final boolean[] shown = {false};
        AbstractADAdapter adapter = new AbstractADAdapterImpl() {
            @Override
            public boolean isReadyInterstitial() {
                return true;
            }

            @Override
            public void showInterstitial(Activity activity) {
                shown[0] = true;
            }
        };
        // Null activities pass through the default methods without failing, so none of them may
        // dereference their arguments.
        adapter.initAd(null, "unit");
        adapter.loadReward(null, "menu");
        adapter.showReward(null, "menu");
        adapter.showInterstitial(null);
        adapter.onDestory();

        assertTrue(adapter.isReadyInterstitial());
        assertTrue(shown[0]);
        // isReady for any unit and the banner and native checks stay false, because only the
        // interstitial methods were overridden.
        assertFalse(adapter.isReady("unit"));
        assertFalse(adapter.isReadyBanner());
        assertFalse(adapter.isReadyNative());
    }
}
