/*
 * Checks how MyApplicationManager.onCreate starts the SDK when the setting is cached, expired,
 * dropped, unreachable or invalid, and when it runs outside the main process. The @Before
 * dispatcher holds every /setting/batch request on the release latch and then answers with
 * settingAnswer, or drops the connection when that is null. cacheSettingThenStart briefly swaps in
 * a dispatcher that answers at once, so a setting is stored. It then puts the holding dispatcher
 * back, clears recorded requests and resets the SDK before calling onCreate. Tests advance the
 * main Looper clock with Robolectric to cross time-out boundaries, and poll for flags that change
 * on other threads.
 */
package com.talnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.core.common.base.SdkContext;
import com.talnenix.coresdk.core.MyApplicationManager;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * MyApplicationManager's choices: cache, expiry, timeout_use_cache, the request time-out, a failed
 * request, a default plugin that does not start, another process.
 */
public class StartupRulesTest extends SdkTestSupport {
    /**
     * Has one count, so counting it down lets every held and later setting request answer at once.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Volatile because the test thread writes it and the mock server's dispatch thread reads it.
     */
    private volatile String settingAnswer;
    private final SettingController settingController = SettingController.getInstance();

    @Before
    public void holdSettingAnswers() {
        backend = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Only setting requests wait, so reports such as initSDK can be seen while the
                // setting is still pending.
                if (!request.getPath().startsWith("/setting/batch")) {
                    return new MockResponse();
                }
                // The await result is ignored: after 10 seconds a request is answered anyway, so a
                // test that never releases cannot block the server thread for good.
                release.await(10, TimeUnit.SECONDS);
                return settingAnswer == null ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                        : new MockResponse().setBody(settingAnswer);
            }
        };
    }

    /**
     * Leaves a cached setting the way a real answer does, then starts as a new process would.
     */
    private void cacheSettingThenStart(String appExtra) throws Exception {
        // Kept so the start that follows meets a held setting request again.
        final Dispatcher holding = backend;
        backend = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(settingJson(appExtra));
            }
        };
        final CountDownLatch cached = new CountDownLatch(1);
        settingController.requestSetting(app, new SettingRequestListenerImpl() {
            @Override
            public void onSuccess(int requestCode, SettingEntity entity) {
                cached.countDown();
            }
        });
        // Only once this listener fires is the answer taken to be stored, so the restart below can
        // find it.
        assertTrue(cached.await(5, TimeUnit.SECONDS));
        Thread.sleep(5);
        backend = holding;
        // Requests recorded while caching are cleared, so the counts and awaits that follow see
        // only the new start.
        REQUESTS.clear();
        resetSdk();
        MyApplicationManager.getInstance().onCreate(app);
    }

    /**
     * Polls at most 250 times at 20 ms, about 5 seconds of wall time, before the final assert.
     */
    private void awaitStart() throws InterruptedException {
        for (int i = 0; i < 250 && !settingController.mSDKHasInit; i++) {
            Thread.sleep(20);
        }
        assertTrue(settingController.mSDKHasInit);
    }

    @Test
    public void validCacheStartsAtOnceWithoutRequest() throws Exception {
        // With a cache valid for 3600 seconds, start uses it at once: it uses the server setting
        // but not the pre-setting, reports setting_category 1 and sends no setting request.
        cacheSettingThenStart(",\"cacheTimeS\":\"3600\"");

        assertTrue(settingController.mSDKHasInit);
        assertTrue(settingController.mIsUserServerID);
        assertFalse(settingController.mUsePreSetting);
        assertNotNull(awaitRequest("/report", "\"eventType\":\"initSDK\"", "\"setting_category\":\"1\""));
        assertEquals(0, countRequests("/setting/batch"));
    }

    @Test
    public void expiredCacheRequestsAgainTimeoutStartsFromCacheAndLateAnswerOnlyRefreshesSegment() throws Exception {
        // cacheTimeS 0 expires the cache at once, so start asks again; requestTimeoutMs 1000 sets
        // how long it waits.
        cacheSettingThenStart(",\"cacheTimeS\":\"0\",\"requestTimeoutMs\":\"1000\"");
        assertNotNull(awaitRequest("/setting/batch"));

        // At 999 ms the time-out has not fired; the next 1 ms fires it, and start goes ahead from
        // the cache (mUsePreSetting true, level "vip").
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(settingController.mSDKHasInit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(settingController.mSDKHasInit);
        assertTrue(settingController.mIsUserServerID);
        assertTrue(settingController.mUsePreSetting);
        assertEquals("vip", SdkContext.getInstance().getSegment().get("level"));

        // The late answer differs from the cache only in level, so the segment change shows the
        // answer was applied after start.
        settingAnswer = settingJson("").replace("\"vip\"", "\"gold\"");
        release.countDown();
        for (int i = 0; i < 250 && !"gold".equals(SdkContext.getInstance().getSegment().get("level")); i++) {
            Thread.sleep(20);
        }
        assertEquals("gold", SdkContext.getInstance().getSegment().get("level"));
        // After a further 300 ms there is still one initSDK report, so the late answer did not
        // start the SDK a second time.
        Thread.sleep(300);
        assertEquals(1, countRequests("\"eventType\":\"initSDK\""));
    }

    @Test
    public void timeoutUseCacheZeroDropsCacheAndTimeoutStartsFromDefault() throws Exception {
        // timeout_use_cache 0 drops the cache even though cacheTimeS would keep it valid.
        cacheSettingThenStart(",\"cacheTimeS\":\"3600\",\"timeout_use_cache\":\"0\"");

        assertEquals("", settingController.getServerAppSetting(app));
        assertNotNull(awaitRequest("/setting/batch"));
        // With no requestTimeoutMs in the setting, the time-out fires at 4000 ms, not at 3999.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
        assertFalse(settingController.mSDKHasInit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(settingController.mSDKHasInit);
        assertFalse(settingController.mIsUserServerID);
        assertEquals("def_app_id", settingController.getThridPartAppID(app));
        assertNotNull(awaitRequest("/report", "\"eventType\":\"initSDK\"", "\"setting_category\":\"0\""));
        // Lets the held setting request finish rather than wait out its 10 seconds.
        release.countDown();
    }

    @Test
    public void failedRequestStartsFromDefaultSetting() throws Exception {
        resetSdk();
        // Releasing with settingAnswer null drops the setting request at once, so start falls back
        // to the default setting without waiting for the time-out.
        release.countDown();
        MyApplicationManager.getInstance().onCreate(app);

        awaitStart();
        assertFalse(settingController.mIsUserServerID);
        assertEquals(app, SdkContext.getInstance().getContext());
        assertNotNull(awaitRequest("/report", "\"eventType\":\"initSDK\"", "\"setting_category\":\"0\""));
    }

    @Test
    public void defaultPluginThatDoesNotStartIsReportedAsFailure() throws Exception {
        // Reflection reaches the Properties held by the singleton, so the default setting that
        // start reads can be changed for this test.
        Field field = TalnenixPropertiesUtils.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        Properties properties = (Properties) field.get(TalnenixPropertiesUtils.getInstance());
        String defaultSetting = properties.getProperty(BaseConstans.APP_SETTING_DEF_VALUE_KEY);
        // The test expects sdkPlatform 15 to select a default plugin that fails to start; start
        // then reports result Fail and leaves mSDKHasInit false.
        properties.setProperty(BaseConstans.APP_SETTING_DEF_VALUE_KEY, defaultSetting.replace("\"sdkPlatform\":\"1\"", "\"sdkPlatform\":\"15\""));
        try {
            resetSdk();
            release.countDown();
            MyApplicationManager.getInstance().onCreate(app);

            assertNotNull(awaitRequest("/report", "\"eventType\":\"initSDK\"", "\"result\":\"Fail\""));
            assertFalse(settingController.mSDKHasInit);
        } finally {
            // The Properties object outlives this test, so the default setting is restored even
            // when an assert fails.
            properties.setProperty(BaseConstans.APP_SETTING_DEF_VALUE_KEY, defaultSetting);
        }
    }

    @Test
    public void otherProcessDoesNothing() throws Exception {
        // The process list puts this pid under the package name with ":push" appended, so the SDK
        // finds itself in a process other than the main one.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        resetSdk();
        MyApplicationManager.getInstance().onCreate(app);

        // There is no flag to wait for here, so a fixed pause gives any start time to happen
        // before checking that none did.
        Thread.sleep(200);
        assertFalse(settingController.mSDKHasInit);
        assertEquals(0, countRequests("/setting/batch"));
    }
}
