/*
 * Checks the setting request end to end against the mock backend: the signed form the controller
 * posts, what it stores from the answer, when the cache counts as expired, and how lookups choose
 * between server values and defaults. The request helper serves a given answer for the setting
 * path and waits for the success callback. Each test therefore runs a request per answer and then
 * reads the controller singleton and the shared preferences it wrote.
 */
package com.talnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talnenix.commonsdk.base.net.RetrofitController;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.SpUtils;

import org.junit.Test;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Job 2: the setting request, what is kept of its answer, expiry, lookups.
 */
public class SettingRequestTest extends SdkTestSupport {
    private final SettingController settingController = SettingController.getInstance();
    /**
     * Volatile because the server thread reads it when answering.
     */
    private volatile String answer;

    private int request(String settingAnswer) throws Exception {
        answer = settingAnswer;
        backend = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/setting/batch") ? new MockResponse().setBody(answer) : new MockResponse();
            }
        };
        final int[] code = {0};
        final CountDownLatch done = new CountDownLatch(1);
        settingController.requestSetting(app, new SettingRequestListenerImpl() {
            @Override
            public void onSuccess(int requestCode, SettingEntity entity) {
                code[0] = requestCode;
                done.countDown();
            }
        });
        // Only onSuccess counts down, so a failed request fails this assertion after five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return code[0];
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            // The limit of 2 keeps any '=' inside a value; each pair must contain '=', since
            // parts[1] is read.
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
        }
        return form;
    }

    @Test
    public void requestSendsSignedFormAndKeepsWhatTheAnswerHands() throws Exception {
        assertEquals(200, request(settingJson(",\"cacheTimeS\":\"3600\"")));

        Map<String, String> sent = form(awaitRequest("POST /setting/batch"));
        assertEquals("1001", sent.get("app_id"));
        assertEquals("talnenix_demo", sent.get("appName"));
        // Expected token: MD5 of the timestamp, the app name and "android" joined, as lowercase
        // hex padded by %032x to 32 digits because BigInteger drops leading zeros.
        String expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest((sent.get("timestamp") + "talnenix_demo" + "android").getBytes("UTF-8"))));
        assertEquals(expected, sent.get("token"));
        // No system ID is known before the first answer.
        assertEquals("", sent.get("system_id"));

        assertEquals("server_app", settingController.getAppBean(settingController.getServerAppSetting(app)).getAppID());
        assertFalse(settingController.isExpire(app));
        assertEquals("100", SpUtils.getStrValueFromSP(app, "setting_request_update_time"));
        assertEquals("sess-1", SpUtils.getStrValueFromSP(app, "setting_request_event_session"));
        assertEquals("g-1", settingController.getGrouID(app));
        assertEquals("l-1", settingController.getLogID(app));
        assertEquals("h-1", CommonDeviceUtil.getInstallHash(app));
        assertEquals("sys-1", CommonDeviceUtil.getSysID(app));
        assertEquals("bk-1", CommonDeviceUtil.getSysBkUpID(app));
        assertNotNull(awaitRequest("POST /report", "\"eventType\":\"requestTime\""));

        REQUESTS.clear();
        // An answer with is_gen 0 and a new system ID: this request still sends sys-1 from the
        // first answer, and the stored ID stays sys-1 afterwards.
        request(settingJson("").replace("\"is_gen\":\"1\"", "\"is_gen\":\"0\"").replace("sys-1", "sys-2"));
        assertEquals("sys-1", form(awaitRequest("POST /setting/batch")).get("system_id"));
        assertEquals("sys-1", CommonDeviceUtil.getSysID(app));
    }

    @Test
    public void cacheExpiresByCacheTimeAndClears() throws Exception {
        request(settingJson(",\"cacheTimeS\":\"0\""));
        // With cacheTimeS 0, the setting is expired a few milliseconds later.
        Thread.sleep(5);
        assertTrue(settingController.isExpire(app));

        request(settingJson(",\"cacheTimeS\":\"3600\""));
        assertFalse(settingController.isExpire(app));
        // Clearing empties the stored setting, which then also counts as expired.
        settingController.clearSettingCache(app);
        assertEquals("", settingController.getServerAppSetting(app));
        assertTrue(settingController.isExpire(app));
    }

    @Test
    public void answerWithoutSettingIsNotCached() throws Exception {
        // An error status still reaches onSuccess with code 200, but nothing is cached.
        assertEquals(200, request("{\"status\":2,\"message\":\"unknown app\"}"));
        assertEquals("", settingController.getServerAppSetting(app));
        // Unparseable setting text gives null rather than throwing.
        assertNull(settingController.getAppBean("{not json"));
    }

    @Test
    public void lookupsReadServerSettingOrDefault() throws Exception {
        request(settingJson(",\"requestTimeoutMs\":\"2500\""));
        assertEquals(2500, settingController.getSettingMaxReqTime(app));

        // The flag picks the source: true reads the server setting, false the defaults.
        settingController.mIsUserServerID = true;
        assertEquals("server_app", settingController.getThridPartAppID(app));
        assertEquals("upsdk", settingController.getThridPartPlatFormName(app));
        assertEquals("7", settingController.getAppSID(app));
        assertEquals("net_inter_1", settingController.getThridPartUnitID(app, "interstitial", "inter_1"));
        assertEquals("9", settingController.getUnitSID(app, "inter_1"));
        assertEquals("2", settingController.getAdOrder(app, "inter_1"));
        assertEquals("5", settingController.getMinTimeInterval(app, "inter_1"));
        assertEquals("60", settingController.getmaxTimeInterval(app, "inter_1"));
        // A unit name missing from the server setting gives "", not the default.
        assertEquals("", settingController.getThridPartUnitID(app, "interstitial", "interstitial_main"));

        settingController.mIsUserServerID = false;
        assertEquals("def_app_id", settingController.getThridPartAppID(app));
        assertEquals("def_interstitial", settingController.getThridPartUnitID(app, "interstitial", "interstitial_main"));
    }

    @Test
    public void noRetrofitFailsAtOnce() throws Exception {
        Field retrofit = RetrofitController.class.getDeclaredField("mRetrofit");
        retrofit.setAccessible(true);
        // With no Retrofit the request fails synchronously, so the message is checked right after
        // the call with no waiting.
        retrofit.set(RetrofitController.getInstance(), null);
        final String[] failure = {null};
        settingController.requestSetting(app, new SettingRequestListenerImpl() {
            @Override
            public void onFaile(String msg) {
                failure[0] = msg;
            }
        });
        assertEquals("retrofit is null", failure[0]);
    }
}
