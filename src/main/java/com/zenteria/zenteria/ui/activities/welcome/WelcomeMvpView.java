/*
 * Welcome view contract; it adds nothing to DeviceSecurityMvpView.
 */
package com.zenteria.zenteria.ui.activities.welcome;

import com.zenteria.zenteria.ui.helpers.device.secure.DeviceSecurityPresenter;

public interface WelcomeMvpView extends DeviceSecurityPresenter.DeviceSecurityMvpView {
}
