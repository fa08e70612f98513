/* Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics, not served by any registry):
 * plain, no analytics; every static member this app calls only logs when debug mode is on. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean sDebug;

    private MobclickAgent() {
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void enableEncrypt(boolean encrypt) {
    }

    public static void onPageStart(String page) {
        log("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        log("onPageEnd " + page);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        log("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("onEvent " + eventId + " " + map);
    }

    public static void onProfileSignIn(String userId) {
        log("onProfileSignIn " + userId);
    }

    private static void log(String text) {
        if (sDebug) {
            Log.d(TAG, text);
        }
    }
}
