/*
 * View contract that the registration presenter drives. It answers the camera-permission check and
 * switches among the email verification, reward, splash and arbitrary fragment screens.
 */
package com.zenteria.zenteria.ui.activities.registration;

import com.zenteria.zenteria.ui.activities.base.MvpView;
import com.zenteria.zenteria.ui.fragments.BaseFragment;
import com.zenteria.zenteria.ui.fragments.email_verification.EmailNotReceivedFragment;

public interface RegistrationMvpView extends MvpView, EmailNotReceivedFragment.EmailNotReceiveCallback {

    boolean hasCameraPermissions();

    void loadEmailVerificationView(String email);

    void loadRewardingMomentView();

    @Override
    void loadSplashView();

    void loadFragment(BaseFragment fragment);

    void onEmailNotYetReceived();

    void onRewardScreenDismissed();

}
