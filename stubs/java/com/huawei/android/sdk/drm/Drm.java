package com.huawei.android.sdk.drm;

import android.app.Activity;

/** Stand-in for the HMS DRM licence check. There is no licence server here: every check is refused. */
public class Drm {
    public static final int NO_LICENSE_SERVER = 1;

    public static void check(Activity activity, String packageName, String drmId, String publicKey, DrmCheckCallback callback) {
        callback.onCheckFailed(NO_LICENSE_SERVER, "no licence server");
    }
}
