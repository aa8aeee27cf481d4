/*
 * Shows a device-security roadblock in one of two modes, chosen by an int argument, with text that
 * depends on that mode. newInstance stores the mode and logs an analytics event for it. For a
 * registered device, onCreate backs up the current code keys under the user's id and clears the
 * last activation time. onViewCreated builds delegates over the activity's presenter and, for an
 * unregistered device, deletes the account on an io thread. Each resume checks whether presence
 * can be prompted and, if so, reports the lock screen as enabled; the settings button opens system
 * security settings.
 */
package com.zenteria.zenteria.ui.fragments.device_security;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.core.FragmentPresenterDelegate;
import com.zenteria.zenteria.databinding.FragmentDeviceSecurityRoadblockBinding;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.delegate.DeleteDelegate;
import com.zenteria.zenteria.ui.delegate.DeviceSecurityDelegate;
import com.zenteria.zenteria.ui.delegate.RequiredPresenceDelegate;
import com.zenteria.zenteria.ui.fragments.BaseFragment;
import com.zenteria.zenteria.ui.helpers.device.secure.DeviceSecurityPresenter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceSecurityFragment extends BaseFragment {

    /**
     * Argument key for the roadblock type; its value is this class's simple name.
     */
    public static final String ROADBLOCK_TYPE = DeviceSecurityFragment.class.getSimpleName();

    private static final Logger logger =
            LoggerFactory.getLogger(DeviceSecurityFragment.class);

    TextView title;

    TextView body;

    Button dismissButton;

    LocalPreferences localPreferences;

    private DeleteDelegate deleteDelegate;
    /**
     * One of the DeviceRegistrationStatus values, read in onCreate. Any other value gets no text,
     * no dismiss action, no backup and no reset.
     */
    private int roadblockType;

    private FragmentPresenterDelegate<?, DeviceSecurityDelegate> deviceSecurityDelegate;
    private RequiredPresenceDelegate requiredPresenceDelegate;

    public static DeviceSecurityFragment newInstance(int roadblockType) {
        DeviceSecurityFragment fragment = new DeviceSecurityFragment();

        Bundle args = new Bundle();
        args.putInt(ROADBLOCK_TYPE, roadblockType);
        fragment.setArguments(args);

        // Any type other than REGISTERED_DEVICE, not only UNREGISTERED_DEVICE, logs the
        // not-enabled-before-registration event.
        AnalyticsWrapper.getInstance().logEvent(roadblockType == DeviceRegistrationStatus.REGISTERED_DEVICE ?
                FirebaseCustomEvent.SECURITY_REMOVED :
                FirebaseCustomEvent.SECURITY_NOT_ENABLED_BEFORE_REGISTRATION);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as 0, which matches neither status constant.
        roadblockType = requireArguments().getInt(ROADBLOCK_TYPE);
        localPreferences = new LocalPreferences(getBaseActivity());

        logger.debug("{} Loading the DeviceSecurityFragment", "App reset flow:");

        if (roadblockType == DeviceRegistrationStatus.REGISTERED_DEVICE) {
            logger.debug("Backing up code keys locally in case account gets reset");
            // The code keys are backed up under the user's Zenteria id before the last activation
            // time is cleared.
            backupCodeKeysLocally();

            clearLastDeviceActivatedAt();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity's presenter is cast to DeviceSecurityPresenter, so the host activity's
        // presenter must be one. The delegates are created here, and onResume and onDestroy read
        // them later.
        deviceSecurityDelegate = new DeviceSecurityDelegate((DeviceSecurityPresenter) getBaseActivity().getPresenter());
        requiredPresenceDelegate = new RequiredPresenceDelegate(getBaseActivity().getPresenter());
        deleteDelegate = new DeleteDelegate(getBaseActivity().getPresenter());

        if (roadblockType == DeviceRegistrationStatus.UNREGISTERED_DEVICE) {
            logger.warn("{} Deleting account data for an UNREGISTERED_DEVICE", "App reset flow:");
            // The deletion subscription is passed to the base class's addDisposable.
            addDisposable(reset());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        FragmentDeviceSecurityRoadblockBinding binding = FragmentDeviceSecurityRoadblockBinding
                .inflate(inflater, container, false);
        title = binding.osSecurityRoadblockTitle;
        body = binding.osSecurityRoadblockBody;
        dismissButton = binding.osSecurityRoadblockDismissButton;

        dismissButton.setOnClickListener(v -> onDismissButtonTapped());
        binding.deviceSecurityRoadblockSettingsButton.setOnClickListener(v -> onSettingsButtonTapped());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, including the return from the settings screen opened
        // below, so the callback can fire once it passes, passing the roadblock type.
        if (requiredPresenceDelegate.canPromptForPresence()) {
            logger.debug("device can prompt for presence");
            deviceSecurityDelegate.callback().onLockScreenEnabled(roadblockType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onViewCreated never ran, for example when the fragment is destroyed before its
        // view is created.
        if (deviceSecurityDelegate != null) {
            deviceSecurityDelegate.callback().destroy();
        }
    }

    // region package

    void onSettingsButtonTapped() {
        // Started from the host activity, so the user comes back here and onResume runs again.
        getBaseActivity().startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    void onDismissButtonTapped() {
        // For a registered device, dismiss does nothing, and initViews also hides the button.
        if (roadblockType == DeviceRegistrationStatus.UNREGISTERED_DEVICE) {
            getBaseActivity().finish();
        }
    }

    void backupCodeKeysLocally() {
        // The key is the Zenteria id of the secure device's current user, so a backup can later be
        // matched to the same account.
        localPreferences.addCurrentCodesToBackup(getSecureDevice().getUser().getZenteriaId());
    }

    void clearLastDeviceActivatedAt() {
        // Passing null clears the stored activation time.
        localPreferences.setLastDeviceActivatedAt(null);
    }

    // endregion

    // region protected

    @Override
    protected void initViews() {
        // Title and body are chosen by mode. Only the registered mode hides dismiss, which leaves
        // the settings button as the only way out.
        switch (roadblockType) {
            case DeviceRegistrationStatus.UNREGISTERED_DEVICE:
                title.setText(R.string.insecure_device_security_roadblock_title_label);
                body.setText(R.string.insecure_device_security_roadblock_body_label);
                break;
            case DeviceRegistrationStatus.REGISTERED_DEVICE:
                title.setText(R.string.disabled_device_security_roadblock_title_label);
                body.setText(R.string.disabled_device_security_roadblock_body_label);
                dismissButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    // endregion

    // region private

    private Disposable reset() {
        // fromCallable runs deleteAccount when the subscription starts, on the io scheduler and
        // off the main thread. Boolean.TRUE is returned only because fromCallable must emit a
        // non-null value.
        return Observable
                .fromCallable(() -> {
                    logger.warn("{} Deleting account from DeviceSecurityFragment", "App reset flow:");
                    deleteDelegate.deleteAccount();
                    return Boolean.TRUE;
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    // endregion
}
