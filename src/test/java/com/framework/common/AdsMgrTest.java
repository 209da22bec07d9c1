/*
 * Checks that closing a video ad does not reach the native game during AdsMgr.videoClose itself.
 * The completion report arrives only once queued main-looper work runs.
 */
package com.framework.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import nativegame.ShadowAppPlatform;

import org.cocos2dx.cpp.GameTest;
import org.junit.Test;

public class AdsMgrTest extends GameTest {
    @Test
    public void videoCloseTellsTheGameOnTheGlThread() {
        launch();
        AdsMgr.videoClose(true);
        assertTrue(ShadowAppPlatform.calls.isEmpty());
        idle();
        assertEquals("[nativeVideoCompleted(true)]", ShadowAppPlatform.calls.toString());
    }
}
