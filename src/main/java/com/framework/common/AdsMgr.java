/*
 * Static ad entry points that game code calls. init must run first, because showBanner,
 * hideBanner, showInterstitial and showSplash post their work through the Activity it stores. Each
 * of those, and showVideo, hands an empty Runnable to the UI thread. The readiness checks answer
 * false, and getAVOSConfig answers an empty string. videoClose is the path back into native code:
 * it posts to the GL thread and reports the reward flag through nativeVideoCompleted.
 */
package com.framework.common;

import android.app.Activity;
import android.widget.RelativeLayout;

import org.cocos2dx.cpp.AppActivity;

public class AdsMgr {

    /**
     * Set only by init and null until then, so calling the show or hide methods earlier throws
     * NullPointerException on this reference.
     */
    private static Activity _activity;

    public static void init(final Activity activity, final RelativeLayout frameLayout){
        _activity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void onResume(){
    }

    public static void onPause(){
    }

    public static void onDestroy(){

    }

    static String getAVOSConfig(final String key){
        return "";
    }

    public static void showBanner(final boolean loadNew,final String adID) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void hideBanner(final String adID) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void showInterstitial(final String adID) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static boolean interstitialReady(final String adID){
        return false;
    }

    public static boolean isVideoReady(final String adID){
        return false;
    }

    public static boolean isSplashReady(final String adID) {
        return false;
    }

    public static void showSplash(final String nativeKey) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Posts through AppActivity's activity instead of the field set by init, so this method does
     * not depend on init having run.
     */
    public static void showVideo(final String nativeKey, boolean enableAVOS) {
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Implemented in native code; it receives the reward flag that videoClose passes along.
     */
    public static native void nativeVideoCompleted(final boolean viewCompleted);

    static void videoClose(final boolean reWard)
    {
        // The native call is queued onto the GL thread rather than made on the calling thread.
        AppActivity.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AdsMgr.nativeVideoCompleted(reWard);
            }
        });
    }

    public static native void nativeOnADClosed(final boolean clicked);
}
