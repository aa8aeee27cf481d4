/*
 * Runs registration from a magic registration link as a chain of callbacks. startMagicRegistration
 * saves the link's region and shows progress. It then creates a device with the presenter's public
 * key; onDeviceCreated stores the fingerprint and status and asks for a device identifier.
 * onDeviceIdentifier clears the session tokens and registers that identifier with the link's id
 * and nonce, ending in onSuccessfulRegistration or onFailedRegistration. context is set only in
 * startMagicRegistration, so getDeviceId depends on that method having run first. Failures at
 * device creation or registration both end in the presenter's generic error dialog.
 */
package com.zenteria.zenteria.ui.activities.registration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zenteria.android.registration.device.DeviceIdentifierRequester;
import com.zenteria.android.registration.device.DeviceIdentifierResponse;
import com.zenteria.android.resources.enums.Region;
import com.zenteria.zenteria.api.ZenteriaProvider;
import com.zenteria.zenteria.branch_io.BranchIODataParser;
import com.zenteria.zenteria.core.domain.DeviceStatus;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.rest.legacy.models.response.DeviceResponse;
import com.zenteria.zenteria.rest.services.MagicRegistrationRequest;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.ui.activities.registration.api.DeviceAPI;
import com.zenteria.zenteria.ui.activities.registration.api.MagicRegistrationAPI;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.disposables.Disposable;

import java.security.PublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MagicRegistrationDelegate
        implements DeviceAPI.DeviceCreationCallback, DeviceIdentifierRequester,
        MagicRegistrationAPI.MagicRegistrationCallback {

    private static final Logger logger = LoggerFactory.getLogger(MagicRegistrationDelegate.class);

    ZenteriaProvider zenteriaProvider;
    ServiceBuilder serviceBuilder;
    LocalPreferences localPreferences;

    RegistrationPresenter registrationPresenter;
    Bundle extras;
    String magicRegistrationId;
    Region region;
    Context context;
    DeviceAPI deviceAPI;
    MagicRegistrationAPI magicRegistrationAPI;

    /**
     * The region and magic registration id are read from the extras once, here. The region also
     * decides which ZenteriaProvider is used.
     */
    public MagicRegistrationDelegate(Bundle extras, RegistrationPresenter registrationPresenter) {
        BranchIODataParser branchIODataParser = new BranchIODataParser();
        this.extras = extras;
        localPreferences = registrationPresenter.getLocalPreferences();
        serviceBuilder = ServiceBuilder.get();
        region = branchIODataParser.getRegionFromExtras(extras);
        zenteriaProvider = new ZenteriaProvider(region);
        magicRegistrationId = branchIODataParser.getMagicRegistrationIdFromExtras(extras);
        this.registrationPresenter = registrationPresenter;
        deviceAPI = new DeviceAPI(this);
        magicRegistrationAPI = new MagicRegistrationAPI(this);
    }

    /**
     * Entry point for the whole chain; the given context is kept for the later device identifier
     * request.
     */
    public void startMagicRegistration(Context context) {
        this.context = context;
        // The region read from the link is saved to preferences before any network call is made.
        localPreferences.setRegion(region);
        // The progress bar is hidden only in onSuccessfulRegistration; the failure paths show an
        // error dialog instead.
        registrationPresenter.getMvpView().showProgressBar();
        createNewDevice();
    }

    void createNewDevice() {
        PublicKey publicKey = registrationPresenter.getKeyPairs().getPublicKey();
        // The creation result comes back through onDeviceCreated or onDeviceCreationError, because
        // this delegate was passed to the DeviceAPI as its callback.
        Disposable disposable = deviceAPI.create(region, publicKey);
        registrationPresenter.addDisposable(disposable);
    }

    @Override
    public void onDeviceCreated(DeviceResponse deviceResponse) {
        SecureDevice secureDevice = registrationPresenter.getSecureDevice();
        // The fingerprint and status from the server are stored on the secure device before an
        // identifier is requested.
        secureDevice.setDeviceFingerprint(deviceResponse.getDeviceFingerprint());
        secureDevice.setDeviceStatus(deviceResponse.getDeviceStatus());
        SentryWrapper.getInstance().setDeviceFingerprint(deviceResponse.getDeviceFingerprint());
        getDeviceId();
    }

    @Override
    public void onDeviceCreationError(Throwable e) {
        logger.error("Unable to create a new device", e);
        registrationPresenter.displayFinishingGenericErrorDialog();
    }

    void getDeviceId() {
        // This delegate is passed as the requester, so the result arrives in onDeviceIdentifier.
        zenteriaProvider.zenteria().getDeviceIdentifier(context, this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onDeviceIdentifier(@NonNull DeviceIdentifierResponse deviceIdentifierResponse) {
        String deviceIdentifier = deviceIdentifierResponse.getDeviceIdentifier();
        SentryWrapper.getInstance().setDeviceIdentifier(deviceIdentifier);
        SecureParams secureParams = registrationPresenter.getSecureParams();
        // The old secret and token are cleared before the magic registration call uses these
        // secure params.
        clearSessionTokens(secureParams);

        MagicRegistrationRequest registrationRequest = new MagicRegistrationRequest();
        // The nonce is read from the extras here, while the magic registration id was read once in
        // the constructor.
        String nonce = new BranchIODataParser().getNonceFromExtras(extras);
        registrationRequest.setNonce(nonce);
        registrationRequest.setDeviceIdentifier(deviceIdentifier);
        // The outcome reaches onSuccessfulRegistration or onFailedRegistration, because this
        // delegate was given to MagicRegistrationAPI as its callback in the constructor.
        Disposable disposable = magicRegistrationAPI.register(magicRegistrationId, registrationRequest, secureParams);
        registrationPresenter.addDisposable(disposable);
    }

    /**
     * Clears the device's stored session secret and token.
     *
     * @param secureParams object
     */
    private void clearSessionTokens(SecureParams secureParams) {
        SecureDevice secureDevice = secureParams.getSecureDevice();
        secureDevice.removeSecret();
        secureDevice.removeToken();
    }

    @Override
    public void onSuccessfulRegistration() {
        registrationPresenter.getMvpView().hideProgressBar();
        // The device is marked ACTIVE locally only after the server accepts the registration.
        registrationPresenter.getSecureDevice().setDeviceStatus(DeviceStatus.ACTIVE);
        registrationPresenter.getMvpView().loadRewardingMomentView();
    }

    @Override
    public void onFailedRegistration(Throwable e) {
        logger.error("Unable to complete magic registration", e);
        registrationPresenter.displayFinishingGenericErrorDialog();
    }
}
