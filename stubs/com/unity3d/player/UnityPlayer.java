// Stand-in for Unity's com.unity3d.player.UnityPlayer (the Unity engine is not part of this
// project): only the members the bridges use. It prints each message it is sent.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Only prints; Unity calls that GameObject's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
