/*
 * Holds third-party identifiers in public static fields that other code reads directly. initConfig
 * fills each String field from a map whose keys equal the field names. ANDROID7_APILEVEL is the
 * only field that comes from a build constant instead. Until initConfig runs, every String field
 * is null.
 */
package com.pridelio.platform;

import android.os.Build;

import java.util.HashMap;

public class AppConfig {
    public static String ADGDT_APP_ID;
    public static String ADGDT_BANNER_ID;
    public static String ADGDT_INTERSTITIAL_ID;

    public static String ADMOB_BANNER_ID;
    public static String ADMOB_INTERSTITIAL_ID;

    public static String CHARTBOOST_ID;
    public static String CHARTBOOST_SIGNATURE;

    /**
     * Set once at class load to the API level of Android 7.0, which is 24.
     */
    public static int     ANDROID7_APILEVEL  = Build.VERSION_CODES.N;//android 7.0

    public static String KTPLAY_KEY;
    public static String KTPLAY_SECRET;

    //wechat
    public static String WEIXIN_APP_ID;
    public static String WEIXIN_CP_ID;
    public static String WEIXIN_API_KEY;

    //mobile mm
    public static String MOBILE_MM_APP_ID;
    public static String MOBILE_MM_APP_KEY;

    /**
     * Every field is reassigned on each call, so a key missing from msg sets its field to null
     * even if an earlier call filled it. A value that is not a String throws ClassCastException at
     * its cast, and the fields assigned before it keep their new values.
     */
    public static void initConfig(HashMap<String, Object> msg)
    {
        ADGDT_APP_ID = (String) msg.get("ADGDT_APP_ID");
        ADGDT_BANNER_ID = (String) msg.get("ADGDT_BANNER_ID");
        ADGDT_INTERSTITIAL_ID = (String) msg.get("ADGDT_INTERSTITIAL_ID");

        ADMOB_BANNER_ID= (String) msg.get("ADMOB_BANNER_ID");
        ADMOB_INTERSTITIAL_ID = (String) msg.get("ADMOB_INTERSTITIAL_ID");

        CHARTBOOST_ID= (String) msg.get("CHARTBOOST_ID");
        CHARTBOOST_SIGNATURE= (String) msg.get("CHARTBOOST_SIGNATURE");

        KTPLAY_KEY = (String) msg.get("KTPLAY_KEY");
        KTPLAY_SECRET = (String) msg.get("KTPLAY_SECRET");

        WEIXIN_APP_ID = (String) msg.get("WEIXIN_APP_ID");
        WEIXIN_CP_ID = (String) msg.get("WEIXIN_CP_ID");
        WEIXIN_API_KEY = (String) msg.get("WEIXIN_API_KEY");

        MOBILE_MM_APP_ID = (String) msg.get("MOBILE_MM_APP_ID");
        MOBILE_MM_APP_KEY = (String) msg.get("MOBILE_MM_APP_KEY");

        // The last six fields are declared after this method, which Java allows for static fields.
        BAIDU_APP_ID = (String) msg.get("BAIDU_APP_ID");
        BAIDU_BANNER_ID = (String) msg.get("BAIDU_BANNER_ID");
        BAIDU_INTERSTITIAL_ID = (String) msg.get("BAIDU_INTERSTITIAL_ID");
        QIHU_BANNNER_ID = (String) msg.get("QIHU_BANNNER_ID");
        QIHU_INTERSTITIAL_ID = (String) msg.get("QIHU_INTERSTITIAL_ID");
        GOOGLE_PUBLIC_KEY = (String) msg.get("GOOGLE_PUBLIC_KEY");
    }

    public static String BAIDU_APP_ID;
    public static String BAIDU_BANNER_ID;
    public static String BAIDU_INTERSTITIAL_ID;

    public static String QIHU_BANNNER_ID;
    public static String QIHU_INTERSTITIAL_ID;

    public static String GOOGLE_PUBLIC_KEY;
}
