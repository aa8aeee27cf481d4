/*
 * Presenter for registration that mostly forwards navigation calls to its view and reads or writes
 * registration state through LocalPreferences. finalizeRegistration runs the completion steps in a
 * fixed sequence: it clears stored registration progress, marks the user registered, sets a
 * temporary flag, posts a sticky event, updates push notification data, requests the device
 * identifier and logs an analytics event. The push delegate is created in the constructor and set
 * to null in onDestroy.
 */
package com.zenteria.zenteria.ui.activities.registration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.registration.device.DeviceStatus;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.api.registration.DeviceIdentifierFailureCallback;
import com.zenteria.zenteria.api.registration.DeviceIdentifierRequesterBuilder;
import com.zenteria.zenteria.cache.TemporaryData;
import com.zenteria.zenteria.core.Event;
import com.zenteria.zenteria.notifications.PushNotificationDelegate;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegistrationPresenter extends BasePresenter<RegistrationMvpView> {
    private static final Logger logger = LoggerFactory.getLogger(RegistrationPresenter.class);
    @Nullable
    private PushNotificationDelegate pushNotificationDelegate;

    public RegistrationPresenter(@Nullable RegistrationMvpView view, LocalPreferences localPreferences) {
        super(view, localPreferences);
        pushNotificationDelegate = new PushNotificationDelegate();
    }

    public boolean hasCameraPermissions() {
        return getMvpView().hasCameraPermissions();
    }

    public void loadEmailVerificationView(String email) {
        logger.debug("loadEmailVerificationView(String)");
        logger.trace("loadEmailVerificationView(String) -> {}", email);
        getMvpView().loadEmailVerificationView(email);
    }

    @Override
    public void loadSplashView() {
        getMvpView().loadSplashView();
    }

    public void onEmailNotYetReceived() {
        getMvpView().onEmailNotYetReceived();
    }

    public void loadRewardingMomentView() {
        getMvpView().loadRewardingMomentView();
    }

    /**
     * Returns true only for TLS handshake or peer-verification failures. Any other throwable,
     * including null, yields false because of instanceof.
     */
    public boolean shouldShowInsecureNetworkDialog(Throwable throwable) {
        return throwable instanceof SSLHandshakeException || throwable instanceof SSLPeerUnverifiedException;
    }

    /**
     * Must run before onDestroy, because the push update below uses pushNotificationDelegate,
     * which onDestroy sets to null. The event is posted as sticky so that subscribers registering
     * later still receive it.
     */
    public void finalizeRegistration() {
        getLocalPreferences().clearRegistration();
        getLocalPreferences().setRegistered(true);
        TemporaryData.getInstance().setSkipSettingsPrompt(true);
        EventBus.getDefault().postSticky(Event.NEWLY_ACTIVATED_DEVICE);
        pushNotificationDelegate.with(getSecureParams()).update();
        requestDeviceIdentifier();
        AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.USER_REGISTER);
    }

    /**
     * RegistrationDeviceCallback accepts inactive or new devices, but this request expects an
     * active device once registration is final. Success is handled by the presence package's
     * DeviceIdentifierCallback.
     */
    private void requestDeviceIdentifier() {
        getDeviceIdentifier(DeviceIdentifierRequesterBuilder.newBuilder()
                                    .withSuccessCallback(new com.zenteria.zenteria.presence.DeviceIdentifierCallback(this))
                                    .withFailureCallback(new DeviceIdentifierFailureCallback(this))
                                    .withExpectedDeviceStatuses(DeviceStatus.ACTIVE_DEVICE).build());
    }

    protected void setLastSeenFragment(String fragment) {
        getLocalPreferences().setLastSeenFragment(fragment);
    }

    /**
     * Reads the stored Registration object, while setLastSeenFragment writes through
     * LocalPreferences directly.
     */
    protected String getLastSeenFragment() {
        return getLocalPreferences().getRegistration().getLastSeenFragment();
    }

    protected void setStartedRegistration() {
        getLocalPreferences().setStartedRegistration();
    }

    protected String getEmailAddress() {
        return getLocalPreferences().getRegistration().getEmailAddress();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);

        pushNotificationDelegate = null;
    }
}
