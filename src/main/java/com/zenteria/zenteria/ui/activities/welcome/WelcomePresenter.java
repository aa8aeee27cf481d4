/*
 * Answers two questions for WelcomeActivity. Whether the device can prompt for presence is
 * delegated to a RequiredPresenceDelegate built around this presenter. Whether registration has
 * started is read from local preferences. onDestroy nulls the delegate, so canPromptForPresence
 * must not be called after the lifecycle owner is destroyed.
 */
package com.zenteria.zenteria.ui.activities.welcome;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.delegate.RequiredPresenceDelegate;
import com.zenteria.zenteria.ui.helpers.device.secure.DeviceSecurityPresenter;

public class WelcomePresenter extends DeviceSecurityPresenter<WelcomeMvpView> {
    private RequiredPresenceDelegate requiredPresenceDelegate;

    public WelcomePresenter(WelcomeMvpView welcomeMvpView, LocalPreferences localPreferences) {
        super(welcomeMvpView, localPreferences);

        requiredPresenceDelegate = new RequiredPresenceDelegate(this);
    }

    protected boolean canPromptForPresence() {
        return requiredPresenceDelegate.canPromptForPresence();
    }

    protected boolean hasStartedRegistration() {
        return getLocalPreferences().getRegistration().hasStartedRegistration();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);

        requiredPresenceDelegate = null;
    }
}
