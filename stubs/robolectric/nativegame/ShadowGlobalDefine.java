package nativegame;

import com.framework.common.GlobalDefine;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game's C++ library: GlobalDefine's native answers the game's config map. */
@Implements(GlobalDefine.class)
public class ShadowGlobalDefine {
    @Implementation
    protected static HashMap<String, Object> nativeGetConfig() {
        return ShadowAppPlatform.config;
    }
}
