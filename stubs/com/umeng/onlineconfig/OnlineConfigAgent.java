// Stand-in for Umeng's online-parameter service (com.umeng.onlineconfig), which no registry serves:
// updateOnlineConfig loads the parameters the service would send from the app's SharedPreferences
// file "umeng_online_config", where a run puts them.
package com.umeng.onlineconfig;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent sInstance = new OnlineConfigAgent();
    private JSONObject mParams;

    public static OnlineConfigAgent getInstance() {
        return sInstance;
    }

    public synchronized void updateOnlineConfig(Context context) {
        JSONObject params = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).getAll().entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mParams = params;
    }

    public synchronized JSONObject getConfigParamsJson(Context context) {
        return mParams;
    }
}
