/*
 * Checks that GlobalDefine.init copies entries from the stubbed game config into its static
 * fields. The config is filled before init is called, and a field with no config entry stays null.
 */
package com.framework.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import nativegame.ShadowAppPlatform;

import org.cocos2dx.cpp.GameTest;
import org.junit.Test;

public class GlobalDefineTest extends GameTest {
    @Test
    public void initReadsTheGameConfig() {
        ShadowAppPlatform.config.put("ADMOB_BANNER_ID", "banner-1");
        ShadowAppPlatform.config.put("QIHU_BANNNER_ID", "qihu-1");
        GlobalDefine.init();
        assertEquals("banner-1", GlobalDefine.ADMOB_BANNER_ID);
        assertEquals("qihu-1", GlobalDefine.QIHU_BANNNER_ID);
        // CHANNEL_NAME was never put into the config, so init leaves it unset.
        assertNull(GlobalDefine.CHANNEL_NAME);
    }
}
