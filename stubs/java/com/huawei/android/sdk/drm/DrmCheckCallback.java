package com.huawei.android.sdk.drm;

/** Stand-in for the HMS DRM check's callback. */
public interface DrmCheckCallback {
    void onCheckSuccess();

    void onCheckFailed(int errorCode);

    void onCheckFailed(int errorCode, String errorReason);
}
