package com.huawei.hms.utils;

import android.content.Context;

/** Stand-in for the HMS resource loader: it keeps the context that it is given. */
public class ResourceLoaderUtil {
    private static Context context;

    public static void setmContext(Context c) {
        context = c;
    }
}
