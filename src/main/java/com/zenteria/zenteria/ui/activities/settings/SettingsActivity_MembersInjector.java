/*
 * Fills the injectable fields of a SettingsActivity from eighteen Providers passed in through
 * create or the constructor. injectMembers first sets the eleven fields the activity inherits,
 * using BaseActivity_MembersInjector's static setters. It then sets the seven settings-specific
 * fields through this class's own static setters. Each Provider's get() is called once per
 * injectMembers call. Whether two activities end up sharing an object therefore depends on how
 * that binding is scoped, not on this class. The activity has to be injected before any of its
 * code reads these fields.
 */
package com.zenteria.zenteria.ui.activities.settings;

import com.zenteria.zenteria.api.trusonafication.SettingsTrusonaficationDelegate;
import com.zenteria.zenteria.core.SubscriberDelegate;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.keys.KeyPairs;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.ui.activities.base.BaseActivity_MembersInjector;
import com.zenteria.zenteria.ui.activities.base.BaseDelegate;
import com.zenteria.zenteria.ui.activities.home.delagates.DeviceLifecycleObserver;
import com.zenteria.zenteria.ui.activities.settings.utils.SettingsPoller;
import com.zenteria.zenteria.ui.delegate.UserUpdateRetryDelegate;
import com.zenteria.zenteria.ui.dialogs.SystemDialog;
import com.zenteria.zenteria.ui.dialogs.ZenteriaDialog;
import com.zenteria.zenteria.ui.helpers.EmojiSpannableProvider;
import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;
import com.zenteria.zenteria.ui.lock_screen.LockScreenResultHandler;
import com.zenteria.zenteria.ui.navigation.AppNavigation;
import com.zenteria.zenteria.utils.internet.InternetConnection;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
    /**
     * Each field holds a Provider rather than the value itself, so nothing is obtained until
     * injectMembers runs for a particular activity.
     */
    private final Provider<SubscriberDelegate> subscriberDelegateProvider;

    private final Provider<android.app.KeyguardManager> keyguardManagerProvider;

    private final Provider<SecureDevice> secureDeviceProvider;

    private final Provider<SecureParams> secureParamsProvider;

    private final Provider<ZenteriaDialog> zenteriaDialogProvider;

    private final Provider<SystemDialog> systemDialogProvider;

    private final Provider<KeyPairs> keyPairsProvider;

    private final Provider<AppNavigation> appNavigationProvider;

    private final Provider<BaseDelegate> baseDelegateProvider;

    private final Provider<EmojiSpannableProvider> emojiSpannableProvider;

    private final Provider<InternetConnection> internetConnectionProvider;

    /**
     * Typed to the concrete SettingsPresenter, but its value is passed to injectSettingsPresenter
     * as Object and cast back there.
     */
    private final Provider<SettingsPresenter> settingsPresenterProvider;

    private final Provider<SettingsPoller> settingsPollerProvider;

    private final Provider<UserUpdateRetryDelegate> userUpdateRetryDelegateProvider;

    private final Provider<LockScreenCredentials> lockScreenCredentialsProvider;

    private final Provider<LockScreenResultHandler> lockScreenResultHandlerProvider;

    private final Provider<DeviceLifecycleObserver> deviceLifecycleObserverProvider;

    private final Provider<SettingsTrusonaficationDelegate> settingsTrusonaficationDelegateProvider;

    /**
     * Only stores the Providers. No get() is called here, so building the injector creates no
     * dependency and cannot fail because of one.
     */
    public SettingsActivity_MembersInjector(Provider<SubscriberDelegate> subscriberDelegateProvider,
            Provider<android.app.KeyguardManager> keyguardManagerProvider,
            Provider<SecureDevice> secureDeviceProvider,
            Provider<SecureParams> secureParamsProvider,
            Provider<ZenteriaDialog> zenteriaDialogProvider,
            Provider<SystemDialog> systemDialogProvider,
            Provider<KeyPairs> keyPairsProvider,
            Provider<AppNavigation> appNavigationProvider, Provider<BaseDelegate> baseDelegateProvider,
            Provider<EmojiSpannableProvider> emojiSpannableProvider,
            Provider<InternetConnection> internetConnectionProvider,
            Provider<SettingsPresenter> settingsPresenterProvider,
            Provider<SettingsPoller> settingsPollerProvider,
            Provider<UserUpdateRetryDelegate> userUpdateRetryDelegateProvider,
            Provider<LockScreenCredentials> lockScreenCredentialsProvider,
            Provider<LockScreenResultHandler> lockScreenResultHandlerProvider,
            Provider<DeviceLifecycleObserver> deviceLifecycleObserverProvider,
            Provider<SettingsTrusonaficationDelegate> settingsTrusonaficationDelegateProvider) {
        this.subscriberDelegateProvider = subscriberDelegateProvider;
        this.keyguardManagerProvider = keyguardManagerProvider;
        this.secureDeviceProvider = secureDeviceProvider;
        this.secureParamsProvider = secureParamsProvider;
        this.zenteriaDialogProvider = zenteriaDialogProvider;
        this.systemDialogProvider = systemDialogProvider;
        this.keyPairsProvider = keyPairsProvider;
        this.appNavigationProvider = appNavigationProvider;
        this.baseDelegateProvider = baseDelegateProvider;
        this.emojiSpannableProvider = emojiSpannableProvider;
        this.internetConnectionProvider = internetConnectionProvider;
        this.settingsPresenterProvider = settingsPresenterProvider;
        this.settingsPollerProvider = settingsPollerProvider;
        this.userUpdateRetryDelegateProvider = userUpdateRetryDelegateProvider;
        this.lockScreenCredentialsProvider = lockScreenCredentialsProvider;
        this.lockScreenResultHandlerProvider = lockScreenResultHandlerProvider;
        this.deviceLifecycleObserverProvider = deviceLifecycleObserverProvider;
        this.settingsTrusonaficationDelegateProvider = settingsTrusonaficationDelegateProvider;
    }

    /**
     * Returns the MembersInjector interface type, so callers don't depend on this class. It passes
     * its arguments to the constructor in the same order.
     */
    public static MembersInjector<SettingsActivity> create(Provider<SubscriberDelegate> subscriberDelegateProvider,
            Provider<android.app.KeyguardManager> keyguardManagerProvider,
            Provider<SecureDevice> secureDeviceProvider,
            Provider<SecureParams> secureParamsProvider,
            Provider<ZenteriaDialog> zenteriaDialogProvider,
            Provider<SystemDialog> systemDialogProvider,
            Provider<KeyPairs> keyPairsProvider,
            Provider<AppNavigation> appNavigationProvider,
            Provider<BaseDelegate> baseDelegateProvider,
            Provider<EmojiSpannableProvider> emojiSpannableProvider,
            Provider<InternetConnection> internetConnectionProvider,
            Provider<SettingsPresenter> settingsPresenterProvider,
            Provider<SettingsPoller> settingsPollerProvider,
            Provider<UserUpdateRetryDelegate> userUpdateRetryDelegateProvider,
            Provider<LockScreenCredentials> lockScreenCredentialsProvider,
            Provider<LockScreenResultHandler> lockScreenResultHandlerProvider,
            Provider<DeviceLifecycleObserver> deviceLifecycleObserverProvider,
            Provider<SettingsTrusonaficationDelegate> settingsTrusonaficationDelegateProvider) {
        return new SettingsActivity_MembersInjector(subscriberDelegateProvider, keyguardManagerProvider, secureDeviceProvider, secureParamsProvider, zenteriaDialogProvider, systemDialogProvider, keyPairsProvider, appNavigationProvider, baseDelegateProvider, emojiSpannableProvider, internetConnectionProvider, settingsPresenterProvider, settingsPollerProvider, userUpdateRetryDelegateProvider, lockScreenCredentialsProvider, lockScreenResultHandlerProvider, deviceLifecycleObserverProvider, settingsTrusonaficationDelegateProvider);
    }

    @Override
    public void injectMembers(SettingsActivity instance) {
        // Base-class fields are set first, through BaseActivity_MembersInjector's public static
        // methods, so this class needs no copy of that logic. If any Provider throws, injection
        // stops at that point, and every later field, including all settings-specific ones, stays
        // unset.
        BaseActivity_MembersInjector.injectSubscriberDelegate(instance, subscriberDelegateProvider.get());
        BaseActivity_MembersInjector.injectKeyguardManager(instance, keyguardManagerProvider.get());
        BaseActivity_MembersInjector.injectSecureDevice(instance, secureDeviceProvider.get());
        BaseActivity_MembersInjector.injectSecureParams(instance, secureParamsProvider.get());
        BaseActivity_MembersInjector.injectZenteriaDialog(instance, zenteriaDialogProvider.get());
        BaseActivity_MembersInjector.injectSystemDialog(instance, systemDialogProvider.get());
        BaseActivity_MembersInjector.injectKeyPairs(instance, keyPairsProvider.get());
        BaseActivity_MembersInjector.injectAppNavigation(instance, appNavigationProvider.get());
        BaseActivity_MembersInjector.injectBaseDelegate(instance, baseDelegateProvider.get());
        BaseActivity_MembersInjector.injectEmojiSpannableProvider(instance, emojiSpannableProvider.get());
        BaseActivity_MembersInjector.injectInternetConnection(instance, internetConnectionProvider.get());
        // The settings-only fields start here. Their order matters only for the order in which
        // their Providers' get() methods are called.
        injectSettingsPresenter(instance, settingsPresenterProvider.get());
        injectSettingsPoller(instance, settingsPollerProvider.get());
        injectUserUpdateRetryDelegate(instance, userUpdateRetryDelegateProvider.get());
        injectLockScreenCredentials(instance, lockScreenCredentialsProvider.get());
        injectLockScreenResultHandler(instance, lockScreenResultHandlerProvider.get());
        injectDeviceLifecycleObserver(instance, deviceLifecycleObserverProvider.get());
        injectSettingsTrusonaficationDelegate(instance, settingsTrusonaficationDelegateProvider.get());
    }

    /**
     * The parameter is typed Object and cast to SettingsPresenter, so this public method can be
     * called from outside the package, where the package-private SettingsPresenter class can't be
     * named. A value of any other type fails here with a ClassCastException instead of at compile
     * time.
     */
    public static void injectSettingsPresenter(SettingsActivity instance,
            Object settingsPresenter) {
        instance.settingsPresenter = (SettingsPresenter) settingsPresenter;
    }

    /**
     * Plain field assignment, so SettingsActivity.settingsPoller cannot be private or this class
     * could not write it. The other setters below rely on the same access.
     */
    public static void injectSettingsPoller(SettingsActivity instance,
            SettingsPoller settingsPoller) {
        instance.settingsPoller = settingsPoller;
    }

    /**
     * Stores the delegate as given, with no null check of its own. A null guard exists only where
     * the value comes from the module factory.
     */
    public static void injectUserUpdateRetryDelegate(SettingsActivity instance,
            UserUpdateRetryDelegate userUpdateRetryDelegate) {
        instance.userUpdateRetryDelegate = userUpdateRetryDelegate;
    }

    public static void injectLockScreenCredentials(SettingsActivity instance,
            LockScreenCredentials lockScreenCredentials) {
        instance.lockScreenCredentials = lockScreenCredentials;
    }

    public static void injectLockScreenResultHandler(SettingsActivity instance,
            LockScreenResultHandler lockScreenResultHandler) {
        instance.lockScreenResultHandler = lockScreenResultHandler;
    }

    /**
     * Only assigns the observer. Attaching it to any lifecycle is not done by this method.
     */
    public static void injectDeviceLifecycleObserver(SettingsActivity instance,
            DeviceLifecycleObserver deviceLifecycleObserver) {
        instance.deviceLifecycleObserver = deviceLifecycleObserver;
    }

    /**
     * Last setter called by injectMembers, so this field is set only if every earlier Provider
     * succeeded.
     */
    public static void injectSettingsTrusonaficationDelegate(SettingsActivity instance,
            SettingsTrusonaficationDelegate settingsTrusonaficationDelegate) {
        instance.settingsTrusonaficationDelegate = settingsTrusonaficationDelegate;
    }
}
