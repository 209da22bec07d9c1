/*
 * Resource lookups used by the notification code: the app's display name from string resources and
 * the launcher icon id.
 */
package com.framework.common;

import com.pridelio.thesameworld.R;

import org.cocos2dx.cpp.AppActivity;

public class ResUtil
{
    public static String appName()
    {
        // Reading the string needs AppActivity's activity, while icon needs no context.
        return AppActivity.getActivity().getResources().getString(R.string.app_name);
    }

    public static int icon()
    {
        return R.mipmap.ic_launcher;
    }
}
