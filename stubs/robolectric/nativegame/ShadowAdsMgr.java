package nativegame;

import com.framework.common.AdsMgr;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game's C++ library: records the ad callback that AdsMgr tells the game. */
@Implements(AdsMgr.class)
public class ShadowAdsMgr {
    @Implementation
    protected static void nativeVideoCompleted(boolean viewCompleted) {
        ShadowAppPlatform.record("nativeVideoCompleted(" + viewCompleted + ")");
    }
}
