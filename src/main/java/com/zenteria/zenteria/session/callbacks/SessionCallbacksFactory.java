/*
 * Chooses the SessionCallbacks implementation for an activity by its runtime type and returns a
 * new instance on each call.
 */
package com.zenteria.zenteria.session.callbacks;

import com.zenteria.zenteria.session.SessionCallbacks;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;
import com.zenteria.zenteria.ui.activities.settings.SettingsActivity;
import com.zenteria.zenteria.ui.activities.splash.SplashActivity;

public class SessionCallbacksFactory {

    private SessionCallbacksFactory() {}

    public static SessionCallbacks getCallbacks(BaseActivity baseActivity) {

        // A null activity yields the logging-only callbacks, which SessionProvider.onDestroy
        // relies on to replace its callbacks.
        if (baseActivity == null) {
            return new NullSessionCallbacks();
        }

        // Checks run in this order, and the first matching type wins.
        if (baseActivity instanceof HomeActivity) {
            return new HomeActivitySessionCallbacks((HomeActivity) baseActivity);
        }

        if (baseActivity instanceof SplashActivity) {
            return new SplashActivitySessionCallbacks((SplashActivity) baseActivity);
        }

        if (baseActivity instanceof SettingsActivity) {
            return new SettingsActivitySessionCallback((SettingsActivity) baseActivity);
        }

        // Any other activity type is rejected, so a new screen that uses sessions needs its own
        // branch here.
        throw new RuntimeException("Activity does not support session callbacks");

    }

}
