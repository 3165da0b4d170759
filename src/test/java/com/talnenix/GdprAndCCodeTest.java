/*
 * Tests the GDPR check and the redeem code request against a local mock server. answer makes the
 * server give one fixed response to every request. Each helper starts its request, waits up to 5
 * seconds for the listener and returns what the listener wrote to outcome. The redeem tests cover
 * each way an answer turns into success or a failure message. These include a body that is not
 * Base64 and an app id that is not a number.
 */
package com.talnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talnenix.commonsdk.base.ccode.CCodeController;
import com.talnenix.commonsdk.base.ccode.CCodeEntity;
import com.talnenix.commonsdk.base.ccode.ICCodeRequestListener;
import com.talnenix.commonsdk.base.gdpr.GDPRController;
import com.talnenix.commonsdk.base.gdpr.GDPRResponseEntity;
import com.talnenix.commonsdk.base.gdpr.net.IGDPRRequestListener;
import com.talnenix.commonsdk.base.utils.Base64Utils;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Jobs 3 and 4: the GDPR check and the redeem code, with their failure branches.
 */
public class GdprAndCCodeTest extends SdkTestSupport {
    /**
     * One count, released by whichever listener method runs. JUnit builds a fresh instance for
     * each test, so each test gets its own latch.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Written on the callback thread and read on the test thread, hence volatile.
     */
    private volatile String outcome;

    private void answer(final MockResponse response) {
        backend = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return response;
            }
        };
    }

    private String requestGdpr() throws InterruptedException {
        new GDPRController().requestGDPR(app, new IGDPRRequestListener() {
            @Override
            public void onSuccess(int statusCode, GDPRResponseEntity entity) {
                // Joins the HTTP status with the body's status and is_gdpr, for example 200 0 1.
                outcome = statusCode + " " + entity.getStatus() + " " + entity.getIs_gdpr();
                done.countDown();
            }

            @Override
            public void onFaile(String errMsg) {
                outcome = "fail";
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return outcome;
    }

    private String redeem(String answerJson) throws InterruptedException {
        return redeem(answerJson, "1001");
    }

    private String redeem(String answerJson, String appId) throws InterruptedException {
        // With no answer given, the server replies %%%, which is not valid Base64, so the reply
        // cannot be decoded.
        answer(new MockResponse().setBody(answerJson == null ? "%%%" : Base64Utils.encodeToString(answerJson)));
        CCodeController.requestCCode(app, "WELCOME", appId, new ICCodeRequestListener() {
            @Override
            public void onSuccess(int code, CCodeEntity codeEntity) {
                outcome = "success " + code;
                done.countDown();
            }

            @Override
            public void onFaile(String stringError) {
                outcome = stringError;
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return outcome;
    }

    @Test
    public void gdprAnswerReachesListener() throws Exception {
        answer(new MockResponse().setBody("{\"status\":0,\"message\":\"ok\",\"is_gdpr\":1}"));
        assertEquals("200 0 1", requestGdpr());
        // The GDPR check goes out as a POST to /gdpr/check whose body includes a timeZone field.
        assertNotNull(awaitRequest("POST /gdpr/check", "timeZone="));
    }

    @Test
    public void gdprFailureReachesListener() throws Exception {
        answer(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        assertEquals("fail", requestGdpr());
    }

    @Test
    public void redeemSendsBase64JsonAndSucceedsOnZeroStatusAndError() throws Exception {
        assertEquals("success 200", redeem("{\"status\":0,\"errorCode\":0}"));
        // The first recorded request line splits into method, path and protocol. The a parameter
        // lies between a= and &e=, and URL-decoding then Base64-decoding it gives the JSON that
        // was sent.
        String path = REQUESTS.get(0).split(" ")[1];
        String a = java.net.URLDecoder.decode(path.substring(path.indexOf("a=") + 2, path.indexOf("&e=")), "UTF-8");
        JSONObject sent = new JSONObject(Base64Utils.decodeToString(a));
        assertEquals("WELCOME", sent.getString("ccode"));
        // The app id, passed as the string 1001, is sent as a number.
        assertEquals(1001, sent.getInt("app_id"));
    }

    @Test
    public void redeemStatusFailureGivesStatusMessage() throws Exception {
        // A non-zero status wins: its message is reported even though errorCode and errorMessage
        // are also set.
        assertEquals("busy", redeem("{\"status\":1,\"message\":\"busy\",\"errorCode\":2,\"errorMessage\":\"spent\"}"));
    }

    @Test
    public void redeemErrorCodeGivesErrorMessage() throws Exception {
        // With status 0, a non-zero errorCode reports errorMessage.
        assertEquals("spent", redeem("{\"status\":0,\"message\":\"ok\",\"errorCode\":2,\"errorMessage\":\"spent\"}"));
    }

    @Test
    public void redeemFailureWithoutMessageGivesFixedText() throws Exception {
        // A failure with no message to report gives this fixed text.
        assertEquals("获取兑换码失败", redeem("{\"status\":0,\"errorCode\":3}"));
    }

    @Test
    public void redeemUnreadableBodyGivesFixedText() throws Exception {
        // A reply that cannot be read gives the fixed text ending in an exclamation mark.
        assertEquals("获取兑换码失败!", redeem(null));
    }

    @Test
    public void redeemWithNonNumericAppIdFailsWithoutRequest() throws Exception {
        // A non-numeric app id fails with the same text before anything is sent, so the server
        // records no request.
        assertEquals("获取兑换码失败!", redeem("{\"status\":0,\"errorCode\":0}", "app1001"));
        assertEquals(0, REQUESTS.size());
    }
}
