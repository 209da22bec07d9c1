/*
 * Passes each Android life-cycle callback of the game's activity to the shared AppPlatform object,
 * always after the framework's own handling. The current instance is kept in a static field for
 * code that has no activity reference. On create, the Huawei agent is set up with the application
 * before the platform receives the activity. Activity results go first to the platform and then to
 * the Huawei agent, so both see every result.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.HuaweiAgentSDK;
import com.pridelio.platform.AppPlatform;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity: it starts the platform layer and hands it the activity's life cycle.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate and never cleared. getActivity returns null before the first create, and
     * afterwards returns the most recently created instance.
     */
    private static AppActivity _activity;

    public static AppActivity getActivity()
    {
        return _activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _activity = this;
        HuaweiAgentSDK.initHMSAgent(getApplication());
        AppPlatform.getAppPlatform().init(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        AppPlatform.getAppPlatform().onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        AppPlatform.getAppPlatform().onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AppPlatform.getAppPlatform().onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        AppPlatform.getAppPlatform().onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        AppPlatform.getAppPlatform().onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so the framework's default back handling does not run here. What
        // back does is decided entirely by the platform.
        AppPlatform.getAppPlatform().onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        AppPlatform.getAppPlatform().onActivityResult(requestCode, resultCode, data);
        HuaweiAgentSDK.onActivityResult(requestCode, resultCode, data);
    }
}
