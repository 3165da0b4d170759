/*
 * Wrappers over analytics SDK calls: refreshing online config, reading one config value, and
 * logging events either with a single label or with string attributes. Every method catches
 * Throwable and prints the stack trace, so SDK or parsing failures never reach the caller, and the
 * config reader returns "" in that case. UnityUmengBridge calls these with the current Unity
 * activity as the Context.
 */
package com.talnenix.unityumengbridge;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class UmengManager {

    private final static String TAG = "UmengManager";

    public static void uMenginitOnlineParams(Context context){
        try {
            Log.e(TAG, "uMenginitOnlineParams start");
            OnlineConfigAgent.getInstance().updateOnlineConfig(context);
            Log.e(TAG, "uMengGetConfigParamsJson end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the config JSON is null. It also returns "" when the key is absent, because
     * getString throws a JSONException that is caught below before value is reassigned. A present
     * non-string value comes back in string form, so a stored 5 returns "5".
     */
    public static String uMengGetConfigParamsJson(Context context,String param) {
        String value = "";
        try {
            Log.e(TAG, "uMengGetConfigParamsJson config:" + param);
            JSONObject json = OnlineConfigAgent.getInstance().getConfigParamsJson(context);
            if (json != null) {
                Log.e(TAG,"uMengGetConfigParamsJson json is null" +
                        " value:" + value);
                 value = json.getString(param);

            }
            Log.e(TAG, "uMengGetConfigParamsJson value:" + value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void uMengEventWithLabel(Context context,String eventID,String value) {
        try {
            Log.e(TAG, "uMengEventWithLabel eventName:" + eventID + "  label:" + value);
            MobclickAgent.onEvent(context, eventID, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * json must be a JSON object string, or the constructor throws and no event is sent. Each
     * top-level value is read with getString, so {"level":3} becomes the attribute level="3", and
     * a nested object becomes its JSON text.
     */
    public static void uMengEventWithAttributes(Context context,String eventID,String json){
        try {
            Log.e(TAG, "uMengEventWithAttributes eventName:" + eventID + "  json:" + json);
            JSONObject jsonObject = new JSONObject(json);
            Map<String,String> jsonAttribute = new HashMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                String value = jsonObject.getString(key);
                jsonAttribute.put(key,value);
            }
            MobclickAgent.onEvent(context, eventID, jsonAttribute);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
