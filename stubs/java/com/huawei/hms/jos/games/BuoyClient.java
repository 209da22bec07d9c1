package com.huawei.hms.jos.games;

/** Stand-in for the HMS floating buoy: it keeps whether the buoy shows. */
public class BuoyClient {
    private boolean showing;

    public void showFloatWindow() {
        showing = true;
    }

    public void hideFloatWindow() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
