/*
 * Static helpers for a Unity Android plugin: get the Unity host activity, turn a Bundle into a
 * JSON string, and send a string message to a named Unity object and method. Both Unity calls
 * first load the UnityPlayer class with Class.forName, so in a build without Unity the failure is
 * caught and logged instead of thrown. The constants hold result-state strings and Unity receiver
 * object names for callers to pass as callBackClassName.
 */
package com.talnenix.unitybridge.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPluginUtils {


    private static String TAG  = UnityPluginUtils.class.getSimpleName();
    public static final  String METHOD_STATE_SUCCESSED = "Success";
    public static final  String METHOD_STATE_ERROR = "Error";
    public static final  String METHOD_STATE_FAILED= "Failed";

    public static final String UNITY_CALL_BACK_CLASS_NAME_AD = "TalneNixAdverManager";
    public static final String UNITY_CALL_BACK_CLASS_NAME_EXIT  = "LoginManager";
    public static final String NITY_CALL_BACK_CLASS_NAME_LOGIN  = "TalneNixCurrentcyManager";
    /**
     * Returns null when the UnityPlayer class cannot be loaded; otherwise returns
     * UnityPlayer.currentActivity as it stands.
     */
    public static Activity getActivity(){
        try{
            Class.forName("com.unity3d.player.UnityPlayer");
            return UnityPlayer.currentActivity;
        }catch (Throwable throwable){
            Log.e("UnityPluginUtils","getActivity not unity");
        }
       return null;
    }

    /**
     * The bundle must be non-null because keySet is called on it. Each key becomes a JSON field,
     * and a value that JSONObject.put rejects is silently left out, so the result can have fewer
     * fields than the bundle. An empty bundle yields "{}".
     */
    public static String boundToString(Bundle bundle){
        JSONObject obj = new JSONObject();
        for (String key:bundle.keySet()) {
            try {
                obj.put(key,bundle.get(key));
            }catch (JSONException e){
            }
        }
        return obj.toString();
    }

    /**
     * UnitySendMessage hands pramaters as one string to the method callBackMethodName on the Unity
     * object callBackClassName. Any Throwable, including the class-not-found case, is caught and
     * only logged.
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
