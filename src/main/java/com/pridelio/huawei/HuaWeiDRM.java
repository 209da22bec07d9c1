/*
 * Runs a license check through the Drm SDK and reports pass or fail to one listener. initCheckData
 * saves its arguments in static fields and then calls check, which reads them, so check needs that
 * first call. Each result handler writes _isCheck before notifying the listener.
 */
package com.pridelio.huawei;

import android.app.Activity;

import com.huawei.android.sdk.drm.Drm;
import com.huawei.android.sdk.drm.DrmCheckCallback;

public class HuaWeiDRM {
    private static Activity _activity = null;
    private static String _packageName;
    private static String DRM_ID = "";
    private static String DRM_PUBLIC_KEY = ""; // 认证公钥

    /**
     * Starts false and becomes true only in onCheckSuccess; any later failure sets it back to
     * false.
     */
    private static boolean _isCheck = false;//默认未通过
    private static onCheckCallBack _onCheckCallBack = null;
    public interface onCheckCallBack
    {
        public void onCheck(boolean bCheck);
    }
    /**
     * All state is static, so a second call replaces the earlier listener and credentials and then
     * checks again.
     */
    public static void initCheckData(Activity activity, String packageName, String drmID, String publicKey, onCheckCallBack cb)
    {
        DRM_ID = drmID;
        DRM_PUBLIC_KEY = publicKey;
        _onCheckCallBack = cb;
        _activity = activity;
        _packageName = packageName;
        check();
    }

    /**
     * 执行检查
     */
    public static void check()
    {
        Drm.check(_activity, _packageName, DRM_ID, DRM_PUBLIC_KEY, new DrmCheckCallback() {
            @Override
            public void onCheckSuccess() {
                _isCheck = true;
                _onCheckCallBack.onCheck(_isCheck);
            }

            @Override
            public void onCheckFailed(int errorCode) {
                // Both failure overloads drop the error code and reason and report only false.
                _isCheck = false;
                _onCheckCallBack.onCheck(_isCheck);
            }

            @Override
            public void onCheckFailed(int errorCode, String errorReason) {
                _isCheck = false;
                _onCheckCallBack.onCheck(_isCheck);
            }
        });
    }

    public static void onResume()
    {
        if (!_isCheck)
        {
        }
    }
}
