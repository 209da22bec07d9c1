/*
 * Bridges the Android activity and the native C++ game: a lazily created instance receives
 * lifecycle calls, while static helpers serve calls from native code. init must run first, because
 * it stores the activity in the static _myActivity that most helpers use. Payment and login calls
 * go to the UI thread through runOnUiThread, and results go back to native code through
 * runOnGLThread. Purchases keep a pending product id in SharedPreferences: makePayment writes it
 * before paying, the completion callback clears it, and checkRestore reads it. Sharing, clipboard,
 * package queries, URLs and email are handled with plain intents.
 */
package com.pridelio.platform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.framework.common.AdsMgr;
import com.huawei.HuaweiAgentSDK;
import com.pridelio.huawei.HuaWeiDRM;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;

public class AppPlatform {

    public static final int BANNER_TYPE_TOP = 0;
    public static final int BANNER_TYPE_BOTTOM = 1;

    /**
     * Created on first request by getAppPlatform; _myActivity is static, so every instance and
     * static helper shares the activity set in init.
     */
    private static AppPlatform _appPlatform = null;
    private static AppActivity _myActivity ;
    /**
     * systemShare starts its chooser with this code, and onActivityResult matches it to notify
     * native code.
     */
    public static final int SHARE_REQUEST_CODE = 99;
    /**
     * Passed to HuaWeiDRM in huaweiLogin; the _appId, _cpId and key fields below are passed to
     * initPayInfo.
     */
    private static String DRM_ID = "YOUR_DRM_ID";
    private static String DRM_PUBLIC_KEY =  "YOUR_DRM_PUBLIC_KEY";
    private static String _appId = "YOUR_APP_ID";
    private static String _cpId = "YOUR_CP_ID";    // 签约后，华为支付httpclient工程Config工程里的CPID
    private static String _payId = "YOUR_PAY_ID";   // 签约后，华为支付httpclient工程Config工程里的支付ID
    private static String _payKeyPrivate = "YOUR_PAY_PRIVATE_KEY";  // 签约后，华为支付httpclient工程Config工程里的支付ID对应的私钥
    private static String _payKeyPublic = "YOUR_PAY_PUBLIC_KEY";  // 签约后，华为支付httpclient工程Config工程里的支付ID 对应的公钥

    /**
     * One preferences file holds two kinds of entry: fKey maps to the pending order id as a
     * String, and each product id maps to an ownership int.
     */
    private static final String fName = "sp_name";
    private static final String fKey = "data_user_key";


    /**
     * 获取AppPlatform的实例,用于JAVA回调C++
     */
    public static AppPlatform getAppPlatform()
    {
        // Not synchronized, so it relies on being called from one thread at a time.
        if (_appPlatform == null)
        {
            _appPlatform = new AppPlatform();
        }
        return _appPlatform;
    }

    /**
     * 初始化
     */
    public void init(AppActivity appActivity)
    {
        // Native configuration is loaded before the activity is stored and before ads or payment
        // start.
        nativeLoadConfig();
        _myActivity = appActivity;
        //创建广告层
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A full-width, content-high layer is added over the existing content view, so AdsMgr has
        // its own container for ads.
        RelativeLayout layout = new RelativeLayout(_myActivity);
        _myActivity.addContentView(layout, params);
        AdsMgr.init(_myActivity,layout);

        //初始化微信
        initWX();

        //华为支付
        initPaymentSdk();

    }

    /**
     * The SDK is initialized on the UI thread. On each purchase result, the native side is
     * notified and the stored pending id is cleared. The request-id callback posts a runnable with
     * an empty body to the GL thread.
     */
    public void initPaymentSdk(){
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuaweiAgentSDK.initPayInfo(AppActivity.getActivity(), _appId, _cpId, _payKeyPublic, _payKeyPrivate,
                        new HuaweiAgentSDK.PurchaseCallBack() {
                            @Override
                            public void onPurchaseCompleted(boolean success, String prodId, final String msg) {
                                // 完成支付，根据结果提示不同信息
                                Log.d("华为支付", ("onPurchaseCompleted: "+prodId+",isSuss:"+success+",msg:"+msg));
                                purchaseCallback(success,msg);
                                // purchaseCallback only posts work to other threads, so this clear
                                // runs before native code has handled the result.
                                setRestorePayByID( "");
                            }
                        }, new HuaweiAgentSDK.RequestIdCallBack() {
                            @Override
                            public void onRequestIdCompleted(final String requestId) {
                                AppActivity.getActivity().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        });
            }
        });

    }


    /**
     * Logs in, then starts the DRM check from the login callback. The login map and string are not
     * examined, so the check runs whatever the login outcome.
     */
    public static void huaweiLogin(){
        Log.d("华为支付", "huaweiLogin: ");
       _myActivity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               HuaweiAgentSDK.login(new HuaweiAgentSDK.LoginCallBack() {
                   @Override
                   public void onCompleted(Map<String, Object> map, String st) {
                       // 登录结果处理
                       HuaWeiDRM.initCheckData(_myActivity, _myActivity.getPackageName()
                               , DRM_ID,DRM_PUBLIC_KEY, new HuaWeiDRM.onCheckCallBack() {
                           @Override
                           public void onCheck(boolean bCheck) {
                               Log.d("华为支付", ("onCheck: "+bCheck));
                               // Only a passing check reaches native code; a failing one is only
                               // logged.
                               if (bCheck) {
                                   _myActivity.runOnGLThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           nativeNotCheck();
                                       }
                                   });

                               }
                           }

                       });

                   }
               });
           }
       });

    }
    void initWX()
    {
    }

    public AppActivity getActivity()
    {
        return _myActivity;
    }

    public void onStart()
    {
    }

    public void onStop()
    {
    }

    /**
     * The activity must forward its lifecycle here, and each call is passed on to both AdsMgr and
     * HuaweiAgentSDK.
     */
    public void onResume()
    {
        AdsMgr.onResume();
        HuaweiAgentSDK.onResume();
    }

    public void onPause()
    {
        AdsMgr.onPause();
        HuaweiAgentSDK.onPause();
    }

    public void onDestroy()
    {
        AdsMgr.onDestroy();
        HuaweiAgentSDK.onDestroy();
    }

    /**
     * resultCode is not examined, so a share that is cancelled in the chooser still triggers the
     * success notification. Any other request code is only printed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == SHARE_REQUEST_CODE){
            _myActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeShareSuccessNotification();
                }
            });
        }
        System.out.println(" ==== request = " + requestCode + "response = " + resultCode);
    }

    public static void onKeyReleased()
    {

    }

    public void onBackPressed()
    {

    }

    public static boolean isCanUseKT()
    {
        return false;
    }

    static boolean isSimTypeChinatele()
    {
        return false;
    }

    static boolean isSimtypeCMCC()
    {
        return false;
    }

    public static void moreGame()
    {
    }

    /**
     * Expects a JSON object with the string fields pid, price and name, for example
     * {"pid":"gold","price":"6.00","name":"Gold"}. A malformed string or a missing field throws
     * inside the try and is reported as a failed purchase.
     */
    public void makePayment(String obj){//支付

        _myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    Log.d("华为支付", ("makePayment: "+obj));
                    JSONObject objMsg = new JSONObject(obj);
                    final String orderId = objMsg.getString("pid");
                    final String priceStr = objMsg.getString("price");
                    String goods_name = objMsg.getString("name");
                    // The pid is saved before pay is called, so if the process ends mid-purchase,
                    // checkRestore can still find it.
                    setRestorePayByID(orderId);
                    HuaweiAgentSDK.pay(orderId, priceStr, goods_name);

                } catch (Exception e) {
                    purchaseCallback(false,"支付失败");
                }

            }
        });
    }

    //支付验证
    public static void setRestorePayByID(String orderId){
        // apply updates the in-memory preferences at once and writes to disk in the background.
        SharedPreferences.Editor sharedPreferences = AppActivity.getActivity().getSharedPreferences(
                fName, AppActivity.MODE_PRIVATE).edit();
        sharedPreferences.putString(fKey, orderId);
        sharedPreferences.apply();
    }

    /**
     * 是否有恢复购买
     */
    public static boolean checkRestore(boolean isResetRestore)
    {
        // Clears and reports a pending purchase only when asked to reset. With "gold" stored,
        // checkRestore(false) returns false and keeps it; checkRestore(true) clears it and returns
        // true; a second checkRestore(true) returns false.
        SharedPreferences share = AppActivity.getActivity().getSharedPreferences(fName, AppActivity.MODE_PRIVATE);;
        String val = share.getString(fKey, "");

        if (val.length() > 0 && isResetRestore)
        {
            setRestorePayByID("");
            return true;
        }

        return false;
    }

    /**
     * True only for a stored value of exactly 1; an absent pid reads the default 0, and a stored 2
     * also counts as not owned.
     */
    public static boolean isAlreadyOwned(String pid)
    {
        SharedPreferences share = AppActivity.getActivity().getSharedPreferences(fName, AppActivity.MODE_PRIVATE);;
        return share.getInt(pid,0) == 1;
    }

    public static void setOwnedByPid(final  String pid,final int i)
    {
        SharedPreferences.Editor sharePreferences = AppActivity.getActivity().getSharedPreferences(
                fName, AppActivity.MODE_PRIVATE).edit();
        sharePreferences.putInt(pid, i);
        sharePreferences.apply();
    }

    /**
     * Passes the caller's string unchanged to the SDK on the UI thread.
     */
    public static void orderDetail(final String stringBuilder){
        _myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuaweiAgentSDK.getOrderDetail(stringBuilder);
            }
        });
    }

    /**
     * Shows msg as a toast and passes the result to native code. The two tasks go to different
     * threads, so neither is guaranteed to run first.
     */
    public void purchaseCallback(boolean isSusses,String msg){
        _myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(_myActivity,msg,Toast.LENGTH_SHORT).show();;
            }
        });
        _myActivity.runOnGLThread(new Runnable() {
            @Override
            public void run()
            {
                nativePurchaseCallback(isSusses, msg);
            }
        });

    }



    /**
     * Copies the file named fileName from the native writable path to the root of external storage
     * under the same name. The name is appended directly to the writable path with no separator
     * added. Any exception is printed, and des is still returned, so the copy may be missing or
     * partial.
     */
    static File copyFileFromInternalToExternal(String fileName){
        String sdcard_path = nativeGetWritablePath();
        File file = new File(sdcard_path + fileName);
        File des = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+fileName);
        try (InputStream is = new FileInputStream(file);
             OutputStream os = new FileOutputStream(des)) {
            byte bt[] = new byte[1024];
            int c;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the c
            // bytes actually read, up to 1024.
            while ((c = is.read(bt)) > 0) {
                os.write(bt, 0, c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return des;
    }

    /**
     * The copy runs on a new thread to keep file I/O off the caller's thread. The chooser is then
     * started from that thread with SHARE_REQUEST_CODE, and onActivityResult sees that code.
     */
    public static void systemShare(final String title, final String msg, final String fileName){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.fromFile(copyFileFromInternalToExternal(fileName));
                Intent share_intent = new Intent(Intent.ACTION_SEND);
                if (uri != null){
                    share_intent.setType("image/*");
                    share_intent.putExtra(Intent.EXTRA_STREAM, uri);
                }

                share_intent.putExtra(Intent.EXTRA_SUBJECT, title);
                share_intent.putExtra(Intent.EXTRA_TEXT, msg);
                // Besides the standard subject and text extras, msg is also sent under the custom
                // key Kdescription.
                share_intent.putExtra("Kdescription",msg);
                share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _myActivity.startActivityForResult(Intent.createChooser(share_intent, title),
                        SHARE_REQUEST_CODE);
            }
        }).start();

    }

    /**
     * The URL is appended to the body with no separator, so a body "Play " and URL text "x" become
     * "Play x".
     */
    void shareToWXWithWebpage(String sharetitle, String sharebody, String urlString, String fileName)
    {
        systemShare(sharetitle,sharebody + urlString,fileName);
        return;
    }

    /**
     * The + binds before the ternary, so a null type gives just the current milliseconds, and type
     * "img" at 12345 ms gives "img12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Asset names are resolved by native code; other names are appended to the native writable
     * path.
     */
    public static String fullPathForFilename(String filename, boolean isAssets) {
        if(isAssets){
            return nativeGetfullPathForFilename(filename);
        }
        else {
            return nativeGetWritablePath()+filename;

        }
    }

    static void openUrl(String url){
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        AppActivity.getContext().startActivity(it);
    }


    /**
     * EXTRA_EMAIL takes an array, so the single recipient is wrapped in one.
     */
    static void emailUs(String subject,String to_mail, String email_body) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{to_mail});
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, email_body);

        String title = "Sending email...";
        AppActivity.getContext().startActivity(Intent.createChooser(i, title));
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; the catch
     * leaves packageInfo null, which yields false.
     */
    static boolean isInstallApp(String packName){
        PackageInfo packageInfo = null;
        try {
            packageInfo = AppActivity.getContext().getPackageManager().getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(packageInfo == null){
            System.out.println("app "+packName+" not installed");
            return false;
        }else{
            System.out.println("app "+packName+" installed");
            return true;
        }
    }

    /**
     * Returns true only if the package is installed and the launch call returns without throwing;
     * any exception, including one from a missing launch intent, yields false.
     */
    static boolean openApp(String packname){
        boolean ret = false;
        if(isInstallApp(packname)){
            try {
                Intent intent = AppActivity.getContext().getPackageManager().getLaunchIntentForPackage(packname);
                AppActivity.getContext().startActivity(intent);
                ret = true;
            }catch (Exception e){
                ret = false;
            }
        }
        return ret;
    }

    public static String packageName(){
        return _myActivity.getPackageName();
    }

    /**
     * Falls back to an empty string if the lookup fails; versionCode falls back to -1 in the same
     * way.
     */
    public static String versionName() {
        String versionName = "";
        try{
            PackageManager pm = _myActivity.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return versionName;
    }

    public static int versionCode()
    {
        int versionCode = -1;
        try
        {
            PackageManager pm = _myActivity.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName(),0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return  versionCode;
    }

    /**
     * Runs on the UI thread because the clipboard service is accessed there; any exception is
     * printed and the copy is skipped.
     */
    public static void copyMgr(final String str){


        _myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Honeycomb added ClipData; older levels use the plain-text setter, which also
                    // trims the text.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clip = (ClipboardManager)_myActivity.
                                getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData =ClipData.newPlainText("data", str);
                        clip.setPrimaryClip(clipData);
                    } else {
                        ClipboardManager clip = (ClipboardManager) _myActivity.
                                getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(str.trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static int getUserApiLevel(){
        return  Build.VERSION.SDK_INT;
    }

    public static void umengEventsLogger(String eventkey,String eventStr){

        HashMap<String,String > map=new HashMap<String,String >();
        map.put("type", eventStr);

    }

    /**
     * In this file, nativePurchaseCallback, nativeNotCheck and nativeShareSuccessNotification are
     * only called inside runOnGLThread, and nativeLoadConfig only from init.
     */
    public static native void nativePurchaseCallback(boolean is, String msg);

    public static native void nativeRequestCallback(String getRequestId);

    public static native void nativeLoadConfig();

    public static native String nativeGetfullPathForFilename(String filename);

    public static native String nativeGetWritablePath();

    public static native void nativeNotCheck();

    public static native void nativeShareSuccessNotification();

    public static native void nativeExitGame();
}
