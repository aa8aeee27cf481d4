/*
 * Fills the injectable fields of a RegistrationActivity from sixteen providers held by this
 * injector. Eleven of the values are set through BaseActivity_MembersInjector's static setters.
 * The other five are assigned directly to the activity by the static inject methods below. Nothing
 * is resolved until injectMembers runs, and each run calls get() on every provider again, so
 * whether the activity receives shared or fresh objects depends on the providers' scopes.
 */
package com.zenteria.zenteria.ui.activities.registration;

import android.app.KeyguardManager;

import androidx.fragment.app.FragmentManager;

import com.zenteria.zenteria.api.trusonafication.LoginTrusonaficationDelegate;
import com.zenteria.zenteria.core.SubscriberDelegate;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.keys.KeyPairs;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.ui.activities.base.BaseActivity_MembersInjector;
import com.zenteria.zenteria.ui.activities.base.BaseDelegate;
import com.zenteria.zenteria.ui.delegate.RequiredPresenceDelegate;
import com.zenteria.zenteria.ui.dialogs.SystemDialog;
import com.zenteria.zenteria.ui.dialogs.ZenteriaDialog;
import com.zenteria.zenteria.ui.helpers.EmojiSpannableProvider;
import com.zenteria.zenteria.ui.navigation.AppNavigation;
import com.zenteria.zenteria.utils.internet.InternetConnection;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class RegistrationActivity_MembersInjector implements MembersInjector<RegistrationActivity> {
    /**
     * The providers from here through internetConnectionProvider feed the base-activity setters,
     * in the same order that injectMembers calls them.
     */
    private final Provider<SubscriberDelegate> subscriberDelegateProvider;
    private final Provider<KeyguardManager> keyguardManagerProvider;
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
     * The providers from here down feed the five fields that this class's own static inject
     * methods assign.
     */
    private final Provider<FragmentManager> fragmentManagerProvider;
    private final Provider<RequiredPresenceDelegate> requiredPresenceDelegateProvider;
    /**
     * This provider is resolved separately from requiredPresenceDelegateProvider, because
     * injectMembers calls get() on each of them independently.
     */
    private final Provider<RegistrationPresenter> registrationPresenterProvider;
    private final Provider<LoginTrusonaficationDelegate> loginTrusonaficationDelegateProvider;
    private final Provider<MagicRegistrationDelegate> magicRegistrationDelegateProvider;

    /**
     * Only stores the providers. No provider is called here, so building the injector creates no
     * dependencies.
     */
    public RegistrationActivity_MembersInjector(
            Provider<SubscriberDelegate> subscriberDelegateProvider,
            Provider<KeyguardManager> keyguardManagerProvider,
            Provider<SecureDevice> secureDeviceProvider,
            Provider<SecureParams> secureParamsProvider,
            Provider<ZenteriaDialog> zenteriaDialogProvider,
            Provider<SystemDialog> systemDialogProvider, Provider<KeyPairs> keyPairsProvider,
            Provider<AppNavigation> appNavigationProvider,
            Provider<BaseDelegate> baseDelegateProvider,
            Provider<EmojiSpannableProvider> emojiSpannableProvider,
            Provider<InternetConnection> internetConnectionProvider,
            Provider<FragmentManager> fragmentManagerProvider,
            Provider<RequiredPresenceDelegate> requiredPresenceDelegateProvider,
            Provider<RegistrationPresenter> registrationPresenterProvider,
            Provider<LoginTrusonaficationDelegate> loginTrusonaficationDelegateProvider,
            Provider<MagicRegistrationDelegate> magicRegistrationDelegateProvider) {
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
        this.fragmentManagerProvider = fragmentManagerProvider;
        this.requiredPresenceDelegateProvider = requiredPresenceDelegateProvider;
        this.registrationPresenterProvider = registrationPresenterProvider;
        this.loginTrusonaficationDelegateProvider = loginTrusonaficationDelegateProvider;
        this.magicRegistrationDelegateProvider = magicRegistrationDelegateProvider;
    }

    /**
     * Static entry point that forwards to the constructor with the arguments in the same order. It
     * returns the MembersInjector interface, so callers do not depend on the concrete class.
     */
    public static MembersInjector<RegistrationActivity> create(
            Provider<SubscriberDelegate> subscriberDelegateProvider,
            Provider<KeyguardManager> keyguardManagerProvider,
            Provider<SecureDevice> secureDeviceProvider,
            Provider<SecureParams> secureParamsProvider,
            Provider<ZenteriaDialog> zenteriaDialogProvider,
            Provider<SystemDialog> systemDialogProvider, Provider<KeyPairs> keyPairsProvider,
            Provider<AppNavigation> appNavigationProvider,
            Provider<BaseDelegate> baseDelegateProvider,
            Provider<EmojiSpannableProvider> emojiSpannableProvider,
            Provider<InternetConnection> internetConnectionProvider,
            Provider<FragmentManager> fragmentManagerProvider,
            Provider<RequiredPresenceDelegate> requiredPresenceDelegateProvider,
            Provider<RegistrationPresenter> registrationPresenterProvider,
            Provider<LoginTrusonaficationDelegate> loginTrusonaficationDelegateProvider,
            Provider<MagicRegistrationDelegate> magicRegistrationDelegateProvider) {
        return new RegistrationActivity_MembersInjector(subscriberDelegateProvider,
                                                        keyguardManagerProvider,
                                                        secureDeviceProvider,
                                                        secureParamsProvider,
                                                        zenteriaDialogProvider, systemDialogProvider,
                                                        keyPairsProvider, appNavigationProvider,
                                                        baseDelegateProvider,
                                                        emojiSpannableProvider,
                                                        internetConnectionProvider,
                                                        fragmentManagerProvider,
                                                        requiredPresenceDelegateProvider,
                                                        registrationPresenterProvider,
                                                        loginTrusonaficationDelegateProvider,
                                                        magicRegistrationDelegateProvider);
    }

    /**
     * Base members are set first and registration-specific members last. If a provider throws,
     * injection stops partway, and the fields after that point keep their previous values.
     */
    @Override
    public void injectMembers(RegistrationActivity instance) {
        // The subscriber delegate provider is the first one asked for a value, so any work it does
        // runs before every other provider.
        BaseActivity_MembersInjector.injectSubscriberDelegate(instance,
                                                              subscriberDelegateProvider.get());
        BaseActivity_MembersInjector.injectKeyguardManager(instance, keyguardManagerProvider.get());
        BaseActivity_MembersInjector.injectSecureDevice(instance, secureDeviceProvider.get());
        BaseActivity_MembersInjector.injectSecureParams(instance, secureParamsProvider.get());
        BaseActivity_MembersInjector.injectZenteriaDialog(instance, zenteriaDialogProvider.get());
        BaseActivity_MembersInjector.injectSystemDialog(instance, systemDialogProvider.get());
        // Key pairs, navigation and the base delegate follow the secure device and params,
        // matching the order of the base-activity setters.
        BaseActivity_MembersInjector.injectKeyPairs(instance, keyPairsProvider.get());
        BaseActivity_MembersInjector.injectAppNavigation(instance, appNavigationProvider.get());
        BaseActivity_MembersInjector.injectBaseDelegate(instance, baseDelegateProvider.get());
        BaseActivity_MembersInjector.injectEmojiSpannableProvider(instance,
                                                                  emojiSpannableProvider.get());
        // This is the last of the base-activity setters. After this point the activity holds every
        // value handled by BaseActivity_MembersInjector.
        BaseActivity_MembersInjector.injectInternetConnection(instance,
                                                              internetConnectionProvider.get());
        // From here on, the activity's fields are written directly by this class instead of by the
        // base injector.
        injectFragmentManager(instance, fragmentManagerProvider.get());
        // The delegate provider's get() runs before the presenter provider's get(). If the
        // delegate's provider resolves a presenter of its own, that happens first.
        injectRequiredPresenceDelegate(instance, requiredPresenceDelegateProvider.get());
        injectRegistrationPresenter(instance, registrationPresenterProvider.get());
        // The login delegate and the magic registration delegate are requested last, after the
        // presenter is already in place on the activity.
        injectLoginTrusonaficationDelegate(instance, loginTrusonaficationDelegateProvider.get());
        injectMagicRegistrationDelegate(instance, magicRegistrationDelegateProvider.get());
    }

    /**
     * These public static setters let another injector assign a single field without building this
     * injector. Each one is a plain assignment with no null check, so a null argument is stored as
     * given.
     */
    public static void injectFragmentManager(RegistrationActivity instance,
                                             FragmentManager fragmentManager) {
        instance.fragmentManager = fragmentManager;
    }

    /**
     * Replaces any delegate already on the activity. Calling it again overwrites the earlier
     * value.
     */
    public static void injectRequiredPresenceDelegate(RegistrationActivity instance,
                                                      RequiredPresenceDelegate requiredPresenceDelegate) {
        instance.requiredPresenceDelegate = requiredPresenceDelegate;
    }

    /**
     * Only assigns the field. Nothing here attaches the activity to the presenter as its view.
     */
    public static void injectRegistrationPresenter(RegistrationActivity instance,
                                                   RegistrationPresenter registrationPresenter) {
        instance.registrationPresenter = registrationPresenter;
    }

    /**
     * Plain field assignment. The delegate is not started or configured by this method.
     */
    public static void injectLoginTrusonaficationDelegate(RegistrationActivity instance,
                                                          LoginTrusonaficationDelegate loginTrusonaficationDelegate) {
        instance.loginTrusonaficationDelegate = loginTrusonaficationDelegate;
    }

    /**
     * This is the last field that injectMembers writes, so when it returns, every field this
     * injector handles has been set.
     */
    public static void injectMagicRegistrationDelegate(RegistrationActivity instance,
                                                       MagicRegistrationDelegate magicRegistrationDelegate) {
        instance.magicRegistrationDelegate = magicRegistrationDelegate;
    }
}
