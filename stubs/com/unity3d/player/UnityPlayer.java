package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/** Stand-in for Unity's player (Unity is not served here): messages to the game are logged. */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs, unlike Unity, which delivers the message to the game.
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
