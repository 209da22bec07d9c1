package nativegame;

import com.pridelio.platform.AppConfig;
import com.pridelio.platform.AppPlatform;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's C++ library, which implements AppPlatform's native methods. It keeps
 * the game's config map (empty unless a test fills it) and records every callback the game is
 * told, in the order it came; the other native shadows share both.
 */
@Implements(AppPlatform.class)
public class ShadowAppPlatform {
    public static final HashMap<String, Object> config = new HashMap<>();
    public static final List<String> calls = new ArrayList<>();

    public static void record(String call) {
        calls.add(call);
    }

    @Implementation
    protected static void nativeLoadConfig() {
        AppConfig.initConfig(config);
    }

    @Implementation
    protected static String nativeGetWritablePath() {
        return RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + File.separator;
    }

    @Implementation
    protected static String nativeGetfullPathForFilename(String filename) {
        return "assets/" + filename;
    }

    @Implementation
    protected static void nativePurchaseCallback(boolean is, String msg) {
        record("nativePurchaseCallback(" + is + ", " + msg + ")");
    }

    @Implementation
    protected static void nativeNotCheck() {
        record("nativeNotCheck()");
    }

    @Implementation
    protected static void nativeShareSuccessNotification() {
        record("nativeShareSuccessNotification()");
    }
}
