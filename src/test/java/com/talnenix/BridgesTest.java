/*
 * Exercises the Unity and Umeng bridges the way the Unity side calls them. The Unity test reads
 * the current activity back and turns a Bundle into JSON. It also captures standard output to see
 * the message that sendMessageToUnity emits. The Umeng test reads online parameters from shared
 * preferences, then waits until the event counter shows exactly the two valid events.
 */
package com.talnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talnenix.unitybridge.utils.UnityPluginUtils;
import com.talnenix.unityumengbridge.UnityUmengBridge;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Jobs 12 and 13: the Unity bridge and the Umeng bridge, as the game's Unity side calls them.
 */
public class BridgesTest extends SdkTestSupport {
    private Activity activity;

    @Before
    public void unityActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // UnityPluginUtils.getActivity reads this field, so it must be set before each test.
        UnityPlayer.currentActivity = activity;
    }

    @Test
    public void unityBridgeFindsActivityFlattensBundleAndSendsMessages() throws Exception {
        assertEquals(activity, UnityPluginUtils.getActivity());
        Bundle bundle = new Bundle();
        bundle.putInt("coins", 5);
        bundle.putString("item", "sword");
        // Typed values survive the flattening: the int 5 reads back as a number and the string as
        // text.
        JSONObject json = new JSONObject(UnityPluginUtils.boundToString(bundle));
        assertEquals(5, json.getInt("coins"));
        assertEquals("sword", json.getString("item"));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The print stream flushes on every write. The original stream is put back in finally, so
        // later output is not swallowed even if the call throws.
        System.setOut(new PrintStream(printed, true));
        try {
            UnityPluginUtils.sendMessageToUnity(UnityPluginUtils.UNITY_CALL_BACK_CLASS_NAME_AD, "onAdLoaded", "{\"ok\":1}");
        } finally {
            System.setOut(out);
        }
        // The printed line names the callback class, method and payload in the form
        // Class.method(payload).
        assertTrue(printed.toString(), printed.toString().contains("UnitySendMessage TalneNixAdverManager.onAdLoaded({\"ok\":1})"));
    }

    @Test
    public void umengBridgeReadsOnlineParamsAndSendsEvents() throws Exception {
        activity.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit().putString("ab_test", "on").commit();
        UnityUmengBridge bridge = new UnityUmengBridge();
        bridge.uMenginitOnlineConfig();
        assertEquals("on", bridge.uMengGetParamJson("ab_test"));
        // A key with no stored value reads as an empty string.
        assertEquals("", bridge.uMengGetParamJson("missing"));

        UMConfigure.init(app, "5f00000000000000000000aa", "googleplay", UMConfigure.DEVICE_TYPE_PHONE, null);
        bridge.uMengEventWithLabel("level_up", "3");
        bridge.uMengEventWithAttributes("buy", "{\"item\":\"sword\"}");
        // Attributes that are not valid JSON produce no event, which is why the count ends at 2.
        bridge.uMengEventWithAttributes("broken", "{not json");
        MobclickAgent.onKillProcess(app);
        String counted = "";
        // Polls up to 250 times at 20 ms, about 5 seconds, for the ekvc counter to read 2. While
        // the counter is still absent, String.valueOf gives "null".
        for (int i = 0; i < 250 && !"2".equals(counted); i++) {
            Thread.sleep(20);
            counted = String.valueOf(app.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE).getAll().get("ekvc"));
        }
        assertEquals("2", counted);
    }
}
