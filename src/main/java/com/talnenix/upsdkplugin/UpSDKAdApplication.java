/*
 * Starts the ad core from an Application. onMyCreate gives SdkContext the application context,
 * then initToponSegment parses the setting held by SettingController. It flattens the key/value
 * pairs of every segment map into one map, which replaces SdkContext's segment. The context is set
 * first, so it is in place before the segment is.
 */
package com.talnenix.upsdkplugin;

import android.app.Application;

import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.core.common.base.SdkContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad plugin for sdkPlatform "1": starts the ad core and hands it the setting's segment.
 */
public class UpSDKAdApplication {
    private static final String TAG = "UpSDKAdApplication";

    public UpSDKAdApplication() {
    }

    public void onMyCreate(Application application) {
        LogUtils.e(TAG, "UpSDKAdApplication onMyCreate");
        SdkContext.getInstance().init(application);
        initToponSegment(application);
    }

    /**
     * Hands the cached setting's segment key/value pairs to the ad core.
     */
    public void initToponSegment(Application application) {
        try {
            Map<String, String> segment = new HashMap<>();
            // Any level from the entity down to the segment list may be null; a missing level
            // leaves the map empty rather than failing.
            SettingEntity entity = SettingController.parse(SettingController.getInstance().getServerAppSetting(application));
            if (entity != null && entity.getDetail() != null && entity.getDetail().getSetting() != null
                    && entity.getDetail().getSetting().getSegment() != null) {
                for (SettingEntity.SegmentMap segmentMap : entity.getDetail().getSetting().getSegment()) {
                    if (segmentMap.getSegmentMapList() != null) {
                        for (SettingEntity.Segment pair : segmentMap.getSegmentMapList()) {
                            // A key repeated across segment maps keeps the value seen last, since
                            // HashMap.put overwrites.
                            segment.put(pair.getKey(), pair.getValue());
                        }
                    }
                }
            }
            LogUtils.e(TAG, "UpSDKAdApplication initToponSegment:" + segment);
            // An empty map is still set, which clears any segment given earlier.
            SdkContext.getInstance().setSegment(segment);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
