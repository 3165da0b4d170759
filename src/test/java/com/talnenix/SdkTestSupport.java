/*
 * Shared fixture state is static: the server, its request log and the backend that can be swapped
 * in. Before each test a test gets the Application and a freshly initialised setting controller.
 * Afterwards the backend, the log and the controller's three flags are reset, so the singletons do
 * not carry one test's state into the next. The helpers poll the request log from the test thread
 * while the server thread appends to it.
 */
package com.talnenix;

import android.app.Application;

import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.coresdk.core.MyApplicationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Base of the tests: one MockWebServer stands for the backend (talnenix.base_url points at it),
 * each request it gets is kept as "METHOD path body". The SDK's own start runs only in tests that
 * ask for it (resetSdk), the others get the set-up that MyApplicationManager.onCreate does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {
    public static final MockWebServer SERVER = new MockWebServer();
    /**
     * Copy-on-write, so the test thread can iterate while the server thread appends.
     */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    /**
     * Volatile because tests set it and the server thread reads it; null means every request gets
     * MockWebServer's default empty answer.
     */
    public static volatile Dispatcher backend;
    protected Application app;

    static {
        SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The body is read out of its buffer here, so the backend dispatchers in these
                // tests match on the path only.
                REQUESTS.add(request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8());
                // Read once so the null check and the call use the same value.
                Dispatcher current = backend;
                return current == null ? new MockResponse() : current.dispatch(request);
            }
        });
        try {
            SERVER.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Set after start(), once the URL carries the bound port.
        System.setProperty("talnenix.base_url", SERVER.url("/").toString());
    }

    @BeforeClass
    public static void noAutomaticStart() {
        // Keeps the SDK's own start-up from running; SdkStartTest clears the flag in its own
        // @BeforeClass.
        SettingController.getInstance().mSDKHasInit = true;
    }

    @Before
    public void prepareSdk() {
        app = RuntimeEnvironment.getApplication();
        CommonDeviceUtil.initCommonDeviceInfo(app);
        SettingController.getInstance().init(app);
    }

    @After
    public void clearBackend() {
        // Undoes what a test may have set on the shared statics and on the settings singleton.
        backend = null;
        REQUESTS.clear();
        SettingController.getInstance().mSDKHasInit = true;
        SettingController.getInstance().mIsUserServerID = false;
        SettingController.getInstance().mUsePreSetting = false;
    }

    /**
     * A fresh MyApplicationManager and SettingController state, as in a new process.
     */
    public static void resetSdk() throws Exception {
        SettingController settingController = SettingController.getInstance();
        settingController.mSDKHasInit = false;
        settingController.mIsUserServerID = false;
        settingController.mUsePreSetting = false;
        // The singleton lives in a static field of the nested StaticClassHold class; a new
        // instance made with the private constructor replaces it.
        Constructor<MyApplicationManager> constructor = MyApplicationManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = Class.forName(MyApplicationManager.class.getName() + "$StaticClassHold").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
    }

    /**
     * The body of the first request whose "METHOD path body" text holds every part, waiting up
     * to five seconds; null when none came.
     */
    public static String awaitRequest(String... parts) throws InterruptedException {
        // 250 rounds of 20 ms make the five-second limit.
        for (int i = 0; i < 250; i++) {
            for (String request : REQUESTS) {
                boolean all = true;
                for (String part : parts) {
                    all &= request.contains(part);
                }
                if (all) {
                    // Skips past the second space: "POST /report {..}" yields "{..}", and a
                    // request with no body yields "".
                    return request.substring(request.indexOf(' ', request.indexOf(' ') + 1) + 1);
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Counts log entries that hold part anywhere in the method, path or body.
     */
    public static int countRequests(String part) {
        int count = 0;
        for (String request : REQUESTS) {
            count += request.contains(part) ? 1 : 0;
        }
        return count;
    }

    /**
     * A setting answer for sdkPlatform "1" with the given app entry fields added.
     */
    public static String settingJson(String appExtra) {
        // appExtra is pasted inside the app entry and must start with a comma, e.g.
        // ,"cacheTimeS":"3600".
        return "{\"status\":0,\"is_gen\":\"1\",\"system_id\":\"sys-1\",\"sysbkup_id\":\"bk-1\",\"detail\":{\"updateTime\":\"100\",\"session\":\"sess-1\","
                + "\"group_id\":\"g-1\",\"log_id\":\"l-1\",\"install_scheme_hash\":\"h-1\",\"setting\":{"
                + "\"segment\":[{\"segment_map\":[{\"key\":\"level\",\"value\":\"vip\"}]}],"
                + "\"app\":[{\"name\":\"upsdk\",\"appID\":\"server_app\",\"sid\":\"7\",\"sdkPlatform\":\"1\"" + appExtra + "}],"
                + "\"unit\":[{\"name\":\"inter_1\",\"unitID\":\"net_inter_1\",\"sid\":\"9\",\"adOrder\":\"2\",\"minTimeInterval\":\"5\",\"maxTimeInterval\":\"60\"}]}}}";
    }
}
