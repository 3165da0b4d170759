/*
 * Runs the SDK's own start-up, which the Application Robolectric creates kicks off, against a
 * backend that holds back the setting answer until the test has set its init listener. It then
 * checks that the server setting was used, that the segment from the answer is exposed, and that
 * an initSDK report reached the server.
 */
package com.talnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.core.common.base.SdkContext;
import com.talnenix.coresdk.core.MyApplicationManager;
import com.talnenix.coresdk.listener.SDKInitListener;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Job 1: the Application that Robolectric creates from the manifest starts the SDK.
 */
public class SdkStartTest extends SdkTestSupport {
    private static final CountDownLatch listenerRegistered = new CountDownLatch(1);

    @BeforeClass
    public static void serveSettingOnceListenerIsThere() {
        // JUnit runs the base class's @BeforeClass first, so this undoes its true and lets
        // start-up go ahead.
        SettingController.getInstance().mSDKHasInit = false;
        backend = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/setting/batch")) {
                    // Blocks only the server thread, so initSuccess cannot fire before the
                    // listener is set; after five seconds it answers anyway.
                    listenerRegistered.await(5, TimeUnit.SECONDS);
                    return new MockResponse().setBody(settingJson(""));
                }
                return new MockResponse();
            }
        };
    }

    @Test
    public void applicationStartsPluginFromServerSettingAndCallsListeners() throws Exception {
        final CountDownLatch initialized = new CountDownLatch(1);
        MyApplicationManager.getInstance().setSDKInitListener(new SDKInitListener() {
            @Override
            public void initSuccess() {
                initialized.countDown();
            }
        });
        // Releases the held setting answer now that the listener is in place.
        listenerRegistered.countDown();

        assertTrue(initialized.await(5, TimeUnit.SECONDS));
        SettingController settingController = SettingController.getInstance();
        assertTrue(settingController.mSDKHasInit);
        assertTrue(settingController.mIsUserServerID);
        assertFalse(settingController.mUsePreSetting);
        assertNotNull("UpSDKAdApplication started the ad core", SdkContext.getInstance().getContext());
        // vip comes from the segment_map in settingJson.
        assertEquals("vip", SdkContext.getInstance().getSegment().get("level"));

        // awaitRequest returns only the request body, which is parsed here as the report JSON.
        JSONObject initReport = new JSONObject(awaitRequest("POST /report", "\"eventType\":\"initSDK\""));
        assertEquals("1", initReport.getString("setting_category"));
        assertEquals("server_app", initReport.getJSONObject("event_extra").getString("mediation_appid"));
        assertEquals("Success", initReport.getJSONObject("event_extra").getString("result"));
    }
}
