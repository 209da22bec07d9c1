/*
 * Base class for the Robolectric tests. resetGame clears the shared static stubs before each test,
 * launch builds a fully set-up AppActivity, and idle runs queued main-looper work. await polls a
 * condition for work done on other threads. JUnit runs this @Before before a subclass's own, so
 * subclasses launch onto cleared state.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.HuaweiAgentSDK;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.account.AccountAuthManager;

import java.util.function.BooleanSupplier;

import nativegame.ShadowAppPlatform;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts each test with nobody signed in, billing unpaid and the native game's record empty. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Set only by launch; a test that builds its own activity leaves it null.
     */
    protected AppActivity activity;

    @Before
    public void resetGame() {
        ShadowAppPlatform.config.clear();
        ShadowAppPlatform.calls.clear();
        AccountAuthManager.signedInAccount = null;
        IapClient.reset();
        HuaweiAgentSDK._isLogin = false;
        // Hides the buoy, so a test sees it shown only if its own activity shows it.
        Games.getBuoyClient(null).hideFloatWindow();
    }

    protected AppActivity launch() {
        // setup runs create, start, postCreate, resume and visible, so the platform init in
        // onCreate has run by the time this returns.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // A ten-second wall-clock limit. Each pass sleeps 10 ms to let other threads progress,
        // then drains the looper so their posted results are delivered.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }
}
