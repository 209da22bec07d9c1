/*
 * Builds AppActivity directly to check what creation does. It must set the static instance, copy
 * config into AppConfig, add a RelativeLayout as the last child of the content view and show the
 * game buoy. It also checks that pause hides the buoy and resume shows it again.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.hms.jos.games.Games;
import com.pridelio.platform.AppConfig;

import nativegame.ShadowAppPlatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AppActivityTest extends GameTest {
    @Test
    public void startRunsThePlatformInitAndFollowsTheLifeCycle() {
        // The config entry must exist before create, because creation is when it is copied into
        // AppConfig.
        ShadowAppPlatform.config.put("ADMOB_BANNER_ID", "banner-1");
        // Only create runs here, so the checks below see the state right after onCreate.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create();
        AppActivity activity = controller.get();

        assertSame(activity, AppActivity.getActivity());
        assertEquals("banner-1", AppConfig.ADMOB_BANNER_ID);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof RelativeLayout);
        assertTrue(Games.getBuoyClient(activity).isShowing());

        // Going through start and resume keeps the buoy shown; only pause hides it.
        controller.start().resume().pause();
        assertFalse(Games.getBuoyClient(activity).isShowing());
        controller.resume();
        assertTrue(Games.getBuoyClient(activity).isShowing());
    }
}
