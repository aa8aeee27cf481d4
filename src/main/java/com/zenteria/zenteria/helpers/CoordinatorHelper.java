package com.zenteria.zenteria.helpers;

import com.zenteria.android.resources.utils.Tests;
import com.zenteria.zenteria.helpers.binding.Binder;
import com.zenteria.zenteria.helpers.injection.ViewInjectionHelper;
import com.zenteria.zenteria.helpers.recycler.ViewRecycler;
import com.zenteria.zenteria.ui.activities.splash.SplashActivity;
import com.zenteria.zenteria.utils.animation.Animator;

public final class CoordinatorHelper {

    /**
     * Returns false without checking while tests run. Any exception from a check is reported as
     * true, so a failing check counts as detected rather than passed.
     */
    public static boolean coordinateWithActivity(SplashActivity activity) {
        try {
            return Tests.NOT_RUNNING_TESTS ? selectCoordination(activity) : false;
        }
        catch (Exception e) {
            return true;
        }
    }

    // Runs one of the device checks, picked from the current time.
    private static boolean selectCoordination(SplashActivity activity) {
        boolean coordinated = false;
        // Only one of the four checks runs per call. The choice depends on the millisecond clock,
        // so repeated calls can give different results.
        switch ((int) (System.currentTimeMillis() % 4)) {
            case 0:
                coordinated = Binder.bind(activity);
                break;
            case 1:
                coordinated = Animator.animate(activity);
                break;
            case 2:
                if (canInjectViews()) {
                    coordinated = ViewInjectionHelper.inject(activity);
                }
                break;
            case 3:
                coordinated = Tests.NOT_RUNNING_TESTS ? ViewRecycler.startRecycling(activity) : false;
                break;
        }
        return coordinated;
    }

    private static boolean canInjectViews() {
        return Tests.NOT_RUNNING_TESTS;
    }
}
