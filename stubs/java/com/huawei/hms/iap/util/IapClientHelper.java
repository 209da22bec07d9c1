package com.huawei.hms.iap.util;

import android.content.Intent;

/** Stand-in for the HMS helper that reads a resolution page's answer from its extras. */
public class IapClientHelper {
    public static int parseRespCodeFromIntent(Intent data) {
        return data.getIntExtra("returnCode", 0);
    }

    public static int parseAccountFlagFromIntent(Intent data) {
        return data.getIntExtra("accountFlag", 0);
    }
}
