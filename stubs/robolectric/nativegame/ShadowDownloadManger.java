package nativegame;

import com.pridelio.download.DownloadManger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game's C++ library: records the download progress that the game is told. */
@Implements(DownloadManger.class)
public class ShadowDownloadManger {
    @Implementation
    protected static void nativeUpdateProgress(int percent, int size, String fileName) {
        ShadowAppPlatform.record("nativeUpdateProgress(" + percent + ", " + size + ", " + fileName + ")");
    }
}
