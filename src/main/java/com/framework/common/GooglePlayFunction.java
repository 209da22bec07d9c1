/*
 * Static achievement and leaderboard hooks. Each call only prints its arguments to standard
 * output, and init, onStart and onStop take no action. nativegetAchievementsCallback is declared
 * here for reporting back to native code, but no method in this class calls it.
 */
package com.framework.common;

import android.app.Activity;

public class GooglePlayFunction {
    public GooglePlayFunction() {
        super();
    }

    public static void init(final Activity activity) {

    }

    /**
     * percentcomplete is accepted but not printed; only the id is logged.
     */
    public static void unlockAchievement(final String achievementsId, float percentcomplete) {
        System.out.println("----------------------achievementsId:" + achievementsId);

    }

    public static void showAchievement() {
        System.out.println("------------------------showAchievementsss:");

    }

    /**
     * Prints the id and the score on two separate lines.
     */
    public static void refreshLeaderboardScore(final String leaderboardId, final long score) {
        System.out.println("------------------------leaderboardId:" + leaderboardId);
        System.out.println("------------------------score:" + score);
    }

    public static void showLeaderboard(final String leaderboardId) {
        System.out.println("------------------------显示排行榜:" + leaderboardId);
    }


    public static native void nativegetAchievementsCallback(final String state);

    public static void getAchievements() {
        System.out.println("------------------------getAchievements:");

    }

    public static void onStart() {

    }

    public static void onStop() {
    }
}
