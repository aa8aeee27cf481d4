/*
 * Decides at splash time whether the device looks rooted by running one of four checker classes,
 * chosen from the clock. During test runs it reports false, and any exception from a check is
 * reported as rooted.
 */
package com.zenteria.zenteria.helpers;

import com.zenteria.android.resources.utils.Tests;
import com.zenteria.zenteria.helpers.binding.SummaryRootCheck;
import com.zenteria.zenteria.helpers.injection.UnguardedSummaryRootCheck;
import com.zenteria.zenteria.helpers.recycler.UnguardedDetailedRootCheck;
import com.zenteria.zenteria.ui.activities.splash.SplashActivity;
import com.zenteria.zenteria.utils.animation.DetailedRootCheck;

public final class RootCheck {

    public static boolean isRooted(SplashActivity activity) {
        try {
            return Tests.NOT_RUNNING_TESTS ? runOneCheck(activity) : false;
        }
        catch (Exception e) {
            // A check that throws, for example on a denied permission, counts as rooted instead of
            // crashing the splash screen.
            return true;
        }
    }

    // Runs one of the device checks, picked from the current time.
    private static boolean runOneCheck(SplashActivity activity) {
        boolean rooted = false;
        // For clock values after 1970 the remainder is 0 to 3, so one case runs. For example,
        // 1000002 % 4 = 2 picks case 2.
        switch ((int) (System.currentTimeMillis() % 4)) {
            case 0:
                rooted = SummaryRootCheck.isRooted(activity);
                break;
            case 1:
                rooted = DetailedRootCheck.isRooted(activity);
                break;
            case 2:
                if (canRunChecks()) {
                    rooted = UnguardedSummaryRootCheck.isRooted(activity);
                }
                break;
            case 3:
                rooted = Tests.NOT_RUNNING_TESTS ? UnguardedDetailedRootCheck.isRooted(activity) : false;
                break;
        }
        return rooted;
    }

    private static boolean canRunChecks() {
        return Tests.NOT_RUNNING_TESTS;
    }
}
