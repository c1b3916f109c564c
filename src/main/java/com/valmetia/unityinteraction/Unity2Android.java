/*
 * Bridges the Unity game and Android code: calls to the game go to the object Android2Unity
 * through UnityPlayer, and named actions are dispatched to SdkAction handlers kept in a static
 * map. init needs UnityPlayer.currentActivity set first, as it takes the notification service from
 * that activity.
 */
package com.valmetia.unityinteraction;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class Unity2Android {
    private static final String TAG = "Unity2Android";
    public static final String UNITY_OBJECT = "Android2Unity";
    public static NotificationManager notificationManager;
    private static final Map<String, SdkAction> actions = new HashMap<>();

    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    public static void init() {
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Any Throwable is logged and swallowed, never reaching the caller.
     */
    public static void callUnitySafe(String method, String json) {
        try {
            UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, json);
        } catch (Throwable e) {
            Log.e(TAG, "callUnity " + method, e);
        }
    }

    /**
     * Registering the same name again replaces the earlier handler.
     */
    public static void register(SdkAction sdkAction) {
        actions.put(sdkAction.name(), sdkAction);
    }

    public static int action(String name, String json) {
        return find(name).action(json);
    }

    public static String getSdkInfo(String name, String u3dKey) {
        return find(name).getSdkInfo(u3dKey);
    }

    private static SdkAction find(String name) {
        SdkAction sdkAction = actions.get(name);
        if (sdkAction == null) {
            Log.e(TAG, "no SdkAction " + name);
            // Unknown names get a fallback rather than null; its action returns 0 in the tests.
            return () -> name;
        }
        return sdkAction;
    }
}
