/*
 * Checks AppPlatform and PackageUtil helpers that hand work to Android. These cover sharing a
 * picture through a chooser started for a result, the clipboard, view and mail intents, launching
 * another installed app through its launcher activity, and package and path details. A finished
 * share reaches the native game only once the main looper runs.
 */
package com.pridelio.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.framework.common.PackageUtil;

import java.io.File;
import java.nio.file.Files;

import nativegame.ShadowAppPlatform;

import org.cocos2dx.cpp.GameTest;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

public class AppPlatformTest extends GameTest {
    @Before
    public void start() {
        launch();
    }

    @Test
    public void sharePictureCopiesItOutAndTellsTheGameWhenTheChooserAnswers() throws Exception {
        // The picture is written where fullPathForFilename with false points, which is the app
        // files directory, as the last test shows.
        Files.write(new File(AppPlatform.fullPathForFilename("shot.png", false)).toPath(), new byte[] {1, 2, 3});

        AppPlatform.getAppPlatform().shareToWXWithWebpage("Title", "Look ", "https://example.com/", "shot.png");
        // The chooser is started asynchronously, so the test polls until it appears.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppPlatform.SHARE_REQUEST_CODE, chooser.requestCode);
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("Title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the description followed directly by the link, with nothing added in
        // between.
        assertEquals("Look https://example.com/", send.getStringExtra(Intent.EXTRA_TEXT));
        // The picture is copied to the root of external storage and shared by a file URI to that
        // copy.
        File copy = new File(Environment.getExternalStorageDirectory(), "shot.png");
        assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));

        // An OK result with no data counts as a finished share. The game hears of it only after
        // idle.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertTrue(ShadowAppPlatform.calls.isEmpty());
        idle();
        assertEquals("[nativeShareSuccessNotification()]", ShadowAppPlatform.calls.toString());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        AppPlatform.copyMgr("code 123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void linksAndMailOpenTheirPages() {
        AppPlatform.openUrl("https://example.com/help");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/help"), view.getData());

        AppPlatform.emailUs("Hello", "us@example.com", "Body");
        // Mail also goes through a chooser, so the mail intent is read from its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"us@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anotherAppOpensOnlyWhenInstalled() {
        // Registers a launcher activity for another package, so the package manager resolves that
        // package as installed and launchable.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName main = new ComponentName("com.other.game", "com.other.game.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        assertTrue(AppPlatform.isInstallApp("com.other.game"));
        assertTrue(AppPlatform.openApp("com.other.game"));
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(PackageUtil.installed("com.other.game"));
        PackageUtil.openThirdApp("com.other.game");
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());

        // For a package that was never registered, every check returns false and openThirdApp
        // starts nothing.
        assertFalse(AppPlatform.openApp("com.missing.game"));
        assertFalse(PackageUtil.installed("com.missing.game"));
        assertFalse(PackageUtil.checkPackInfo("com.missing.game"));
        PackageUtil.openThirdApp("com.missing.game");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void appInfoComesFromTheManifest() {
        assertEquals("com.pridelio.thesameworld", AppPlatform.packageName());
        assertEquals("com.pridelio.thesameworld", PackageUtil.packageName());
        assertEquals("1.0", AppPlatform.versionName());
        assertEquals("1.0", PackageUtil.versionName());
        assertEquals(1, AppPlatform.versionCode());
        assertEquals(1, PackageUtil.versionCode());
        assertEquals(35, AppPlatform.getUserApiLevel());
        // With true the name is prefixed with assets/; with false it resolves under the app files
        // directory.
        assertEquals("assets/a.png", AppPlatform.fullPathForFilename("a.png", true));
        assertEquals(new File(activity.getFilesDir(), "a.png").getAbsolutePath(), AppPlatform.fullPathForFilename("a.png", false));
    }
}
