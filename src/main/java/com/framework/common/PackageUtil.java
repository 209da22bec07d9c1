/*
 * Package queries for the running app and for other installed apps, all made through AppActivity's
 * activity or context. versionName, versionCode, installed and checkPackInfo share one pattern:
 * look up PackageInfo, print the stack trace if the package is unknown, and fall back to a
 * default. openThirdApp builds on checkPackInfo. isExistApk and clearupDownloadCache work with
 * files in the external cache directory.
 */
package com.framework.common;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

import org.cocos2dx.cpp.AppActivity;

public class PackageUtil
{
    public static String packageName()
    {
        return AppActivity.getActivity().getPackageName();
    }

    public static String versionName()
    {
        // Returns an empty string when the app's own package cannot be found.
        String versionName = "";
        try
        {
            PackageManager packageManager = AppActivity.getActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName(), 0);
            versionName = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return versionName;
    }

    public static int versionCode()
    {
        // -1 is returned if the lookup throws, which tells the caller the lookup failed.
        int versionCode = -1;
        try
        {
            PackageManager packageManager = AppActivity.getActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName(), 0);
            versionCode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Same check as checkPackInfo, but it also prints whether the package is installed.
     */
    public static boolean installed(String packageName)
    {
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = AppActivity.getActivity().getPackageManager().getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // A null value here means getPackageInfo threw NameNotFoundException.
        if (packageInfo == null) {
            System.out.println("app " + packageName + " not installed");
            return false;
        }
        else {
            System.out.println("app " + packageName + " installed");
            return true;
        }
    }

    public static boolean isExistApk(String apkName){
        // For apkName "game.apk", the file checked is <external cache dir>/game.apk.
        String tmpDir       = AppActivity.getActivity().getExternalCacheDir().getAbsolutePath();
        String path = tmpDir+ File.separatorChar+apkName;
        File bfile = new File(path);
        if(!bfile.exists()) {
            return false;
        }else {
            return true;
        }
    }

    public static String getGamePackageName()
    {
        // Gives the same result as packageName.
        return  AppActivity.getActivity().getPackageName();
    }

    public static String getObbUzipFile()
    {
        // Always returns an empty string.
        return "";
    }

    public static  void openThirdApp(String packageName)
    {
        PackageManager packageManager = AppActivity.getContext().getPackageManager();
        // A launch is attempted only when checkPackInfo finds the package and it has a launcher.
        if (checkPackInfo(packageName))
        {
            // A null intent means the package has no launchable activity.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null)
            {
                AppActivity.getActivity().startActivity(intent);
            }
        }
    }

    public static void clearupDownloadCache(String pkg)
    {
        // For pkg "com.example.game", the path is <external cache dir>/com.example.game_temp.apk.
        String filePath = AppActivity.getContext().getExternalCacheDir().getAbsolutePath() + File.separatorChar + pkg + "_temp.apk";
        Common.deleteFile(filePath);
    }

    //判断该第三方应用是否安装
    public static boolean checkPackInfo(String packName)
    {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws for an unknown package, so a null result afterwards means the
            // package is not installed.
            packageInfo = AppActivity.getContext().getPackageManager().getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }


}
