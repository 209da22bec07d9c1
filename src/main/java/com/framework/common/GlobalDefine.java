/*
 * Holds the app's ad, payment, analytics and channel settings as static strings that other code
 * reads once init has run. init asks native code for a map through nativeGetConfig. It then copies
 * one entry into each field, using the field's own name as the key. Until init runs, every string
 * field here is null.
 */
package com.framework.common;

import android.os.Build;

import java.util.HashMap;

public class GlobalDefine {

    public static String ADGDT_APP_ID;
    public static String ADGDT_BANNER_ID;
    public static String ADGDT_INTERSTITIAL_ID;
    public static String ADMOB_BANNER_ID;
    public static String ADMOB_INTERSTITIAL_ID;
    public static String CHARTBOOST_ID;
    public static String CHARTBOOST_SIGNATURE;
    public static String KTPLAY_KEY;
    public static String KTPLAY_SECRET;
    public static String WECHAT_APP_ID;
    public static String WECHAT_API_KEY;
    public static String WECHAT_MCH_ID;
    public static String MOBILE_MM_APP_ID;
    public static String MOBILE_MM_APP_KEY;
    public static String GOOGLE_PUBLIC_KEY;
    public static String BAIDU_APP_ID;
    public static String QIHU_BANNNER_ID;
    public static String QIHU_INTERSTITIAL_ID;
    public static String UMENG_APP_KEY;
    public static String CHANNEL_NAME;

    /**
     * Holds Lollipop's API level, 21, as a constant that other code can compare with.
     */
    public static int ANDROID5_APILEVEL = Build.VERSION_CODES.LOLLIPOP;


    public static void init(){
        // The returned map must be non-null. A missing key leaves its field null, and a value that
        // is not a String throws ClassCastException at its cast.
        HashMap<String,Object> hm = nativeGetConfig();
        ADGDT_APP_ID                = (String)hm.get("ADGDT_APP_ID");
        ADGDT_BANNER_ID             = (String)hm.get("ADGDT_BANNER_ID");
        ADGDT_INTERSTITIAL_ID       = (String)hm.get("ADGDT_INTERSTITIAL_ID");
        ADMOB_BANNER_ID             = (String)hm.get("ADMOB_BANNER_ID");
        ADMOB_INTERSTITIAL_ID       = (String)hm.get("ADMOB_INTERSTITIAL_ID");
        CHARTBOOST_ID               =  (String)hm.get("CHARTBOOST_ID");
        CHARTBOOST_SIGNATURE        =  (String)hm.get("CHARTBOOST_SIGNATURE");
        KTPLAY_KEY                  = (String)hm.get("KTPLAY_KEY");
        KTPLAY_SECRET               = (String)hm.get("KTPLAY_SECRET");
        WECHAT_APP_ID               =  (String)hm.get("WECHAT_APP_ID");
        WECHAT_API_KEY              =  (String)hm.get("WECHAT_API_KEY");
        WECHAT_MCH_ID               =  (String)hm.get("WECHAT_MCH_ID");
        MOBILE_MM_APP_ID            =  (String)hm.get("MOBILE_MM_APP_ID");
        MOBILE_MM_APP_KEY           =  (String)hm.get("MOBILE_MM_APP_KEY");
        BAIDU_APP_ID                =  (String)hm.get("BAIDU_APP_ID");
        QIHU_BANNNER_ID             =  (String)hm.get("QIHU_BANNNER_ID");
        QIHU_INTERSTITIAL_ID        =  (String)hm.get("QIHU_INTERSTITIAL_ID") ;
        GOOGLE_PUBLIC_KEY           =  (String)hm.get("GOOGLE_PUBLIC_KEY");
        UMENG_APP_KEY               =  (String)hm.get("UMENG_APP_KEY");
        CHANNEL_NAME                =  (String)hm.get("CHANNEL_NAME");
    }


    /**
     * Implemented in native code. Each field in init reads the entry stored under its own name,
     * for example CHANNEL_NAME reads "CHANNEL_NAME".
     */
    public static native HashMap<String,Object> nativeGetConfig();
}
