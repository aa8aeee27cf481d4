package com.zenteria.zenteria.ui.helpers.device.secure;

import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.activities.base.MvpView;

/**
 * Presenter of a screen that can show the device security roadblock. DeviceSecurityDelegate
 * reports lock screen changes through it: the screen shows DeviceSecuredFragment once a lock screen
 * is set, or the invalid key state dialog when the keys can no longer sign.
 */
public abstract class DeviceSecurityPresenter<V extends DeviceSecurityPresenter.DeviceSecurityMvpView> extends BasePresenter<V> {

    public DeviceSecurityPresenter(V mvpView, LocalPreferences localPreferences) {
        super(mvpView, localPreferences);
    }

    /**
     * status is the DeviceRegistrationStatus of the roadblock that was shown.
     */
    public void loadDeviceSecuredFragment(int status) {
        if (isAtLeastStarted()) {
            getMvpView().loadDeviceSecuredFragment(status);
        }
    }

    public void showInvalidKeyStateDialog() {
        if (isAtLeastStarted()) {
            getMvpView().showInvalidKeyStateDialog();
        }
    }

    /**
     * Not gated on the lifecycle: a reset that has begun clears the keys even if the screen has
     * gone to the background.
     */
    public void resetCryptographicState() {
        getMvpView().resetCryptographicState();
    }

    public interface DeviceSecurityMvpView extends MvpView {

        void loadDeviceSecuredFragment(int status);

        void showInvalidKeyStateDialog();

        void resetCryptographicState();
    }
}
