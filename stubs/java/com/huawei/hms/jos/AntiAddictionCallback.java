package com.huawei.hms.jos;

/** Stand-in for the HMS anti-addiction callback; the stand-in never asks the game to exit. */
public interface AntiAddictionCallback {
    void onExit();
}
