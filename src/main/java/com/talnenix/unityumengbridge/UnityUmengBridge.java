/*
 * Instance entry points for Unity to call into the analytics wrappers. Each one takes the current
 * Unity activity as the Context and delegates to UmengManager, adding its own log line and catch.
 * getActivity and sendMessageToUnity repeat the UnityPluginUtils versions, with the same
 * Class.forName check, so builds without Unity log instead of crashing. The two string constants
 * name a Unity receiver object and method that can be passed to sendMessageToUnity.
 */
package com.talnenix.unityumengbridge;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class UnityUmengBridge {
    private final static String TAG = "UnityUmengBridge";

    public final static String UNITY_CLASS_NAME_UMENG_BIRDGE = "TalneNixUmengBridge";
    public final static String UNITY_METHOD_NAME_UMENG_BIRDGE = "reveiveUmengCofigVaule";



    /**
     * If getActivity returns null, that null is passed on as the Context. Any exception that
     * follows is caught inside UmengManager.
     */
    public void uMenginitOnlineConfig(){
        try {
            Log.e(TAG,"UnityUmengBridge uMenginitOnlineConfig init");
            UmengManager.uMenginitOnlineParams(getActivity());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * configJson is passed as the name of the key to look up, not parsed as JSON. The result is
     * that key's value, or "" on a missing key, a null config or any failure.
     */
    public String uMengGetParamJson(String configJson) {
        String params = "";
        try {
            Log.e(TAG,"UnityUmengBridge uMengGetParamJson config:"+ configJson);
            params = UmengManager.uMengGetConfigParamsJson(getActivity(),configJson);
            Log.e(TAG,"UnityUmengBridge uMengGetParamJson params:"+ params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return params;
    }

    public void uMengEventWithLabel(String eventID,String value) {
        try {
            Log.e(TAG, "UnityUmengBridge umengOnEvent eventName:" + eventID + "  label:" + value);
            UmengManager.uMengEventWithLabel(getActivity(),eventID,value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * json should be a flat JSON object string. UmengManager parses it and sends every value as a
     * string attribute, and it drops the event if the string is malformed.
     */
    public void uMengEventWithAttributes(String eventID,String json){
        try {
            Log.e(TAG, "UnityUmengBridge umengOnEvents eventName:" + eventID + "  json:" + json);
            UmengManager.uMengEventWithAttributes(getActivity(),eventID,json);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    public Activity getActivity(){
        try{
            Class.forName("com.unity3d.player.UnityPlayer");
            return UnityPlayer.currentActivity;
        }catch (Throwable throwable){
            Log.e("UnityPluginUtils","getActivity not unity");
        }
        return null;
    }
    /**
     * Static, so it can be called without a bridge instance. Unlike getActivity, it needs no Unity
     * activity, only the UnityPlayer class.
     */
    public static void sendMessageToUnity(String callBackClassName,String callBackMethodName,String pramaters){
        try{
            Class.forName("com.unity3d.player.UnityPlayer");
            Log.e(TAG,"sendMessageToUnity"+callBackClassName+"\n"+callBackMethodName+"\n"+pramaters);
            UnityPlayer.UnitySendMessage(callBackClassName,callBackMethodName,pramaters);
        }catch (Throwable throwable){
            Log.e("UnityPluginUtils","sendMessageToGame"+callBackClassName+"\n"+callBackMethodName+"\n"+pramaters);
        }
    }
}
