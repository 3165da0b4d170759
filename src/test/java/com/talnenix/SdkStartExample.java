package com.talnenix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.coresdk.core.MyApplicationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The host's part of a start (README): Robolectric creates the Application from the manifest,
 * which starts the SDK against -Dtalnenix.base_url. Waits until start-up has finished and prints
 * which setting was used and which plugin started. The plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartExample {

    /**
     * This class does not extend SdkTestSupport, so mSDKHasInit is not preset and the
     * Application's own start runs.
     */
    @Test
    public void start() throws Exception {
        SettingController settingController = SettingController.getInstance();
        // Up to 100 rounds of 100 ms looper time plus 100 ms real sleep, about 10 s. Start-up work
        // off the main thread posts back to the looper.
        for (int i = 0; i < 100 && !settingController.mSDKHasInit; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // No server ID means the default setting. With a server ID, mUsePreSetting means the
        // cached one, otherwise a fresh server answer.
        String setting = !settingController.mIsUserServerID ? "default" : settingController.mUsePreSetting ? "cached" : "server";
        Field plugin = MyApplicationManager.class.getDeclaredField("mAdapterCLZ");
        plugin.setAccessible(true);
        Class<?> pluginClass = (Class<?>) plugin.get(MyApplicationManager.getInstance());
        System.out.println("SDK started: " + settingController.mSDKHasInit + ", setting used: " + setting
                + ", plugin started: " + (pluginClass == null ? "none" : pluginClass.getName()));
        // Gives work still running after start-up a second before the test ends.
        Thread.sleep(1000);
    }
}
