/*
 * Checks the report envelopes that AdActionReport posts. The first test fires one call of each
 * report method, then finds every posted body by its eventType. It checks each body's event_sort,
 * adType, token and app_id, plus a few event_extra and event_position fields. The second test
 * changes SettingController's flags and a stored attribution JSON between reports and checks that
 * setting_category, channel_callback and user_channel follow them.
 */
package com.talnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.talnenix.commonsdk.base.report.AdActionReport;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Job 5: every report builds its envelope and is posted; setting_category and the attribution
 * fields follow the SDK's state.
 */
public class AdActionReportTest extends SdkTestSupport {

    /**
     * Finds the posted report body carrying this eventType and parses it as JSON. The assertion
     * fails with the event name as its message when no such body arrives.
     */
    private JSONObject report(String eventType) throws Exception {
        String body = awaitRequest("POST /report", "\"eventType\":\"" + eventType + "\"");
        assertNotNull(eventType, body);
        return new JSONObject(body);
    }

    @Test
    public void everyReportPostsItsEnvelope() throws Exception {
        AdActionReport report = new AdActionReport(app);
        report.initSDK("Success", "");
        report.triggerLoadAPI("interstitial", "interstitial_main");
        report.loadCallBack("interstitial", "interstitial_main", "Success", "onAdLoaded", "");
        report.triggerShowAPI("interstitial", "net_unit", "interstitial_main", "menu");
        report.triggerShowAPIResult("interstitial", "interstitial_main", "Success", "onShowSuccess", "");
        report.rewardedInfo("reward_main", "Success", "onRewarded", "shop");
        report.clickInfo("banner", "interstitial_main", "");
        report.isReadyAds("interstitial", "interstitial_main", "true");
        report.appSettingReqTime("req-1", "1", "2", "1");
        report.triggerRewardUnitPage("reward_main", "open");
        report.sessionStart();
        report.sessionEnd("42");
        report.talnenixEventLog("gameEvent", "levelUp", "level_3", "{\"level\":3}");

        // Each row is eventType, event_sort, adType. Reward reports carry adType rewardvideo
        // although only a unit name was passed, and initSDK and requestTime carry an empty adType.
        // talnenixEventLog sends its second argument as eventType and its first as event_sort. The
        // session reports are checked by event_position further down.
        String[][] expected = {{"initSDK", "unitAdEvent", ""}, {"triggerLoadAd", "unitAdEvent", "interstitial"},
                {"loadAdCallBack", "unitAdEvent", "interstitial"}, {"triggerShowAd", "unitAdEvent", "interstitial"},
                {"showAdResult", "unitAdEvent", "interstitial"}, {"rewardedInfo", "unitAdEvent", "rewardvideo"},
                {"kDidClickAd", "unitAdEvent", "banner"}, {"isReadyAds", "unitAdEvent", "interstitial"},
                {"requestTime", "jpEvent", ""}, {"enterRewardVideoPage", "unitAdEvent", "rewardvideo"},
                {"levelUp", "gameEvent", ""}};
        // Reports are matched by eventType, not by when they arrive, so the order of posting does
        // not matter.
        for (String[] event : expected) {
            JSONObject envelope = report(event[0]);
            assertEquals(event[0], event[1], envelope.getString("event_sort"));
            assertEquals(event[0], event[2], envelope.getString("adType"));
            String timestamp = envelope.getString("timestamp");
            // The token is recomputed from the envelope's own timestamp, so the check holds
            // whatever time the report was built.
            assertEquals(CommonDeviceUtil.getToken(timestamp, "Talnenix Game", "android"), envelope.getString("token"));
            assertEquals("1001", envelope.getString("app_id"));
        }
        // The load report's placementid is def_interstitial although interstitial_main was passed,
        // while the show report keeps the net_unit id it was given.
        assertEquals("def_interstitial", report("triggerLoadAd").getJSONObject("event_extra").getString("placementid"));
        assertEquals("net_unit", report("triggerShowAd").getJSONObject("event_extra").getString("placementid"));
        assertEquals("{\"level\":3}", report("levelUp").getJSONObject("event_extra").getString("game_extra"));
        assertNotNull(awaitRequest("\"event_position\":\"session_start\""));
        // sessionEnd's argument comes back as timeDifferent.
        assertNotNull(awaitRequest("\"event_position\":\"session_end\"", "\"timeDifferent\":\"42\""));
    }

    @Test
    public void settingCategoryAndAttributionFollowState() throws Exception {
        SettingController settingController = SettingController.getInstance();
        AdActionReport report = new AdActionReport(app);
        // With mIsUserServerID false the category is 0. With no attribution stored,
        // channel_callback is 0 and user_channel is notrecv.
        settingController.mIsUserServerID = false;
        report.talnenixEventLog("s", "category0", "", "");
        JSONObject envelope = report("category0");
        assertEquals("0", envelope.getString("setting_category"));
        assertEquals("0", envelope.getString("channel_callback"));
        assertEquals("notrecv", envelope.getString("user_channel"));

        // The flags carry over between steps: server id on with pre-setting off gives 1, and
        // pre-setting on as well gives 2.
        settingController.mIsUserServerID = true;
        settingController.mUsePreSetting = false;
        report.talnenixEventLog("s", "category1", "", "");
        assertEquals("1", report("category1").getString("setting_category"));

        settingController.mUsePreSetting = true;
        // Once this attribution JSON is stored, channel_callback becomes 1 and user_channel takes
        // its network value.
        SpUtils.setParam(app, "adjust_callback_json", "{\"network\":\"Organic\"}");
        report.talnenixEventLog("s", "category2", "", "");
        envelope = report("category2");
        assertEquals("2", envelope.getString("setting_category"));
        assertEquals("1", envelope.getString("channel_callback"));
        assertEquals("Organic", envelope.getString("user_channel"));
    }
}
