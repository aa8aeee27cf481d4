/*
 * Assembles the objects a SettingsActivity needs and writes them into its fields. The Builder
 * gathers module instances. It fills in defaults for three of them and rejects a missing settings
 * or secure-device module. build() passes the Builder to the constructor, whose initialize step
 * wires one DoubleCheck-cached provider per dependency. Providers that need other objects receive
 * earlier providers: context feeds the keyguard manager and local preferences, and the public key
 * feeds the secure device, which with local preferences feeds secure params. inject() then reads
 * every provider in a fixed order. Repeated inject calls on one component reuse the same cached
 * instances.
 */
package com.zenteria.zenteria.ui.activities.settings;

import android.app.KeyguardManager;
import android.content.Context;

import com.zenteria.zenteria.api.trusonafication.SettingsTrusonaficationDelegate;
import com.zenteria.zenteria.core.SubscriberDelegate;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule_ProvideSecureDeviceFactory;
import com.zenteria.zenteria.crypto.keys.KeyPairs;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule_ProvideKeyPairsFactory;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule_ProvideKeyguardManagerFactory;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule_ProvidePublicKeyFactory;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.preferences.LocalPreferencesModule;
import com.zenteria.zenteria.preferences.LocalPreferencesModule_ProvideLocalPreferencesFactory;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.rest.SecureParamsModule_ProvidesSecureParamsFactory;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule_ProvidesAppNavigationFactory;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule_ProvidesBaseDelegateFactory;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule_ProvidesEmojiSpannableProviderFactory;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule_ProvidesEventsDelegateFactory;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule_ProvidesInternetConnectionFactory;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule_ProvidesSystemDialogFactory;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule_ProvidesZenteriaDialogFactory;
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

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.security.PublicKey;

import javax.inject.Provider;

/**
 * Holds one provider per injectable dependency. The fields are assigned only in initialize and
 * afterwards only read by injectSettingsActivity.
 */
final class DaggerSettingsActivityComponent implements SettingsActivityComponent {
  private Provider<SubscriberDelegate> providesEventsDelegateProvider;

  /**
   * Its factory receives providesContextProvider, so the keyguard manager is built from the same
   * cached context that local preferences use.
   */
  private Provider<KeyguardManager> provideKeyguardManagerProvider;

  private Provider<Context> providesContextProvider;

  private Provider<PublicKey> providePublicKeyProvider;

  private Provider<SecureDevice> provideSecureDeviceProvider;

  private Provider<LocalPreferences> provideLocalPreferencesProvider;

  private Provider<SecureParams> providesSecureParamsProvider;

  private Provider<ZenteriaDialog> providesZenteriaDialogProvider;

  private Provider<SystemDialog> providesSystemDialogProvider;

  private Provider<KeyPairs> provideKeyPairsProvider;

  private Provider<AppNavigation> providesAppNavigationProvider;

  private Provider<BaseDelegate> providesBaseDelegateProvider;

  private Provider<EmojiSpannableProvider> providesEmojiSpannableProvider;

  private Provider<InternetConnection> providesInternetConnectionProvider;

  /**
   * The settings poller's factory receives this same provider, so any presenter the poller obtains
   * is the cached instance the activity also receives.
   */
  private Provider<SettingsPresenter> providesSettingsPresenterProvider;

  private Provider<SettingsPoller> providesSettingsPollerProvider;

  private Provider<UserUpdateRetryDelegate> providesUserUpdateRetryDelegateProvider;

  private Provider<LockScreenCredentials> providesLockScreenCredentialsProvider;

  private Provider<LockScreenResultHandler> providesLockScreenResultHandlerProvider;

  private Provider<DeviceLifecycleObserver> providesDeviceLifecycleObserverProvider;

  private Provider<SettingsTrusonaficationDelegate>
      providesSettingsTrusonaficationDelegateProvider;

  /**
   * Private, so it is reached only through Builder.build, which has already set every module field
   * or thrown. initialize can therefore read those fields without null checks.
   */
  private DaggerSettingsActivityComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder with no modules set.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck defers creation to the first get() and returns that one cached object on every
    // later call. Because of this, no dependency object is built during initialize; factories run
    // only when inject first asks for them.
    this.providesEventsDelegateProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvidesEventsDelegateFactory.create(
                builder.settingsActivityModule));
    // Must come before the keyguard manager and local preferences, which take this provider.
    // Moving it below them would hand their factories the still-unset field.
    this.providesContextProvider =
        DoubleCheck.provider(
            SettingsActivityModule_ProvidesContextFactory.create(
                builder.settingsActivityModule));
    this.provideKeyguardManagerProvider =
        DoubleCheck.provider(
            KeyPairsModule_ProvideKeyguardManagerFactory.create(
                builder.keyPairsModule, providesContextProvider));
    // The public key depends only on keyPairsModule. It must be assigned before the secure device
    // that consumes it.
    this.providePublicKeyProvider =
        DoubleCheck.provider(KeyPairsModule_ProvidePublicKeyFactory.create(builder.keyPairsModule));
    this.provideSecureDeviceProvider =
        DoubleCheck.provider(
            SecureDeviceModule_ProvideSecureDeviceFactory.create(
                builder.secureDeviceModule, providePublicKeyProvider));
    this.provideLocalPreferencesProvider =
        DoubleCheck.provider(
            LocalPreferencesModule_ProvideLocalPreferencesFactory.create(
                builder.localPreferencesModule, providesContextProvider));
    // Ends the chain public key, then secure device, then secure params. It also takes local
    // preferences, so both of its inputs are assigned above.
    this.providesSecureParamsProvider =
        DoubleCheck.provider(
            SecureParamsModule_ProvidesSecureParamsFactory.create(
                builder.secureParamsModule, provideSecureDeviceProvider, provideLocalPreferencesProvider));
    this.providesZenteriaDialogProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvidesZenteriaDialogFactory.create(
                builder.settingsActivityModule));
    this.providesSystemDialogProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvidesSystemDialogFactory.create(
                builder.settingsActivityModule));
    // Comes from the same keyPairsModule instance as the public key and keyguard manager, but
    // through its own cached provider.
    this.provideKeyPairsProvider =
        DoubleCheck.provider(KeyPairsModule_ProvideKeyPairsFactory.create(builder.keyPairsModule));
    this.providesAppNavigationProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvidesAppNavigationFactory.create(
                builder.settingsActivityModule));
    this.providesBaseDelegateProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvidesBaseDelegateFactory.create(
                builder.settingsActivityModule));
    this.providesEmojiSpannableProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvidesEmojiSpannableProviderFactory.create(
                builder.settingsActivityModule));
    this.providesInternetConnectionProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvidesInternetConnectionFactory.create(
                builder.settingsActivityModule));
    // Takes the local preferences provider, which also backs secure params, so both share one
    // LocalPreferences instance. It must precede the poller, which takes this provider.
    this.providesSettingsPresenterProvider =
        DoubleCheck.provider(
            SettingsActivityModule_ProvidesSettingsPresenterFactory.create(
                builder.settingsActivityModule, provideLocalPreferencesProvider));
    this.providesSettingsPollerProvider =
        DoubleCheck.provider(
            SettingsActivityModule_ProvidesSettingsPollerFactory.create(
                builder.settingsActivityModule, providesSettingsPresenterProvider));
    this.providesUserUpdateRetryDelegateProvider =
        DoubleCheck.provider(
            SettingsActivityModule_ProvidesUserUpdateRetryDelegateFactory.create(
                builder.settingsActivityModule));
    this.providesLockScreenCredentialsProvider =
        DoubleCheck.provider(
            SettingsActivityModule_ProvidesLockScreenCredentialsFactory.create(
                builder.settingsActivityModule));
    this.providesLockScreenResultHandlerProvider =
        DoubleCheck.provider(
            SettingsActivityModule_ProvidesLockScreenResultHandlerFactory.create(
                builder.settingsActivityModule));
    this.providesDeviceLifecycleObserverProvider =
        DoubleCheck.provider(
            SettingsActivityModule_ProvidesDeviceLifecycleObserverFactory.create(
                builder.settingsActivityModule));
    this.providesSettingsTrusonaficationDelegateProvider =
        DoubleCheck.provider(
            SettingsActivityModule_ProvidesSettingsTrusonaficationDelegateFactory.create(
                builder.settingsActivityModule));
  }

  /**
   * The instance returned by injectSettingsActivity is discarded; only the field assignments on
   * the activity matter.
   */
  @Override
  public void inject(SettingsActivity settingsActivity) {
    injectSettingsActivity(settingsActivity);
  }

  /**
   * Base-activity fields are set first, then settings-specific ones. Each get() builds its object
   * and any unbuilt inputs on first use. For example, the keyguard manager's get() also builds the
   * context; the secure device's get() also builds the public key. Secure params then reuses the
   * cached secure device and builds local preferences with that same context.
   */
  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    BaseActivity_MembersInjector.injectSubscriberDelegate(
        instance, providesEventsDelegateProvider.get());
    BaseActivity_MembersInjector.injectKeyguardManager(instance, provideKeyguardManagerProvider.get());
    BaseActivity_MembersInjector.injectSecureDevice(instance, provideSecureDeviceProvider.get());
    BaseActivity_MembersInjector.injectSecureParams(instance, providesSecureParamsProvider.get());
    BaseActivity_MembersInjector.injectZenteriaDialog(instance, providesZenteriaDialogProvider.get());
    BaseActivity_MembersInjector.injectSystemDialog(instance, providesSystemDialogProvider.get());
    BaseActivity_MembersInjector.injectKeyPairs(instance, provideKeyPairsProvider.get());
    BaseActivity_MembersInjector.injectAppNavigation(instance, providesAppNavigationProvider.get());
    BaseActivity_MembersInjector.injectBaseDelegate(instance, providesBaseDelegateProvider.get());
    BaseActivity_MembersInjector.injectEmojiSpannableProvider(
        instance, providesEmojiSpannableProvider.get());
    BaseActivity_MembersInjector.injectInternetConnection(
        instance, providesInternetConnectionProvider.get());
    // This first get() builds the presenter with the local preferences already cached by the
    // secure-params step, and the poller on the next statement receives that same cached
    // presenter.
    SettingsActivity_MembersInjector.injectSettingsPresenter(
        instance, providesSettingsPresenterProvider.get());
    SettingsActivity_MembersInjector.injectSettingsPoller(
        instance, providesSettingsPollerProvider.get());
    SettingsActivity_MembersInjector.injectUserUpdateRetryDelegate(
        instance, providesUserUpdateRetryDelegateProvider.get());
    SettingsActivity_MembersInjector.injectLockScreenCredentials(
        instance, providesLockScreenCredentialsProvider.get());
    SettingsActivity_MembersInjector.injectLockScreenResultHandler(
        instance, providesLockScreenResultHandlerProvider.get());
    SettingsActivity_MembersInjector.injectDeviceLifecycleObserver(
        instance, providesDeviceLifecycleObserverProvider.get());
    SettingsActivity_MembersInjector.injectSettingsTrusonaficationDelegate(
        instance, providesSettingsTrusonaficationDelegateProvider.get());
    return instance;
  }

  /**
   * Collects module instances before building. Two modules have no default and must be supplied;
   * the other three are created in build() when left unset.
   */
  static final class Builder {
    private KeyPairsModule keyPairsModule;

    private SettingsActivityModule settingsActivityModule;

    private LocalPreferencesModule localPreferencesModule;

    private SecureDeviceModule secureDeviceModule;

    private SecureParamsModule secureParamsModule;

    private Builder() {}

    /**
     * Preconditions.checkNotNull throws NullPointerException at once for null. A null therefore
     * never reaches build() to be replaced by a default.
     */
    public Builder secureParamsModule(SecureParamsModule secureParamsModule) {
      this.secureParamsModule = Preconditions.checkNotNull(secureParamsModule);
      return this;
    }

    /**
     * Checks run top to bottom, so with both required modules missing the exception names
     * SettingsActivityModule. For example, builder().settingsActivityModule(m).build() gets
     * defaults for key pairs, local preferences and secure params, then throws
     * IllegalStateException naming SecureDeviceModule.
     */
    public SettingsActivityComponent build() {
      // Defaults are stored in the Builder's own fields. A second build() on the same Builder
      // reuses them, so two components share module instances while keeping separate provider
      // caches.
      if (keyPairsModule == null) {
        this.keyPairsModule = new KeyPairsModule();
      }
      // No default is created here; a missing settings module is an error. That module backs the
      // context, dialogs, navigation and every settings-specific provider.
      if (settingsActivityModule == null) {
        throw new IllegalStateException(
            SettingsActivityModule.class.getCanonicalName() + " must be set");
      }
      if (localPreferencesModule == null) {
        this.localPreferencesModule = new LocalPreferencesModule();
      }
      // Like the settings module, this one must be supplied explicitly or build() fails.
      if (secureDeviceModule == null) {
        throw new IllegalStateException(
            SecureDeviceModule.class.getCanonicalName() + " must be set");
      }
      if (secureParamsModule == null) {
        this.secureParamsModule = new SecureParamsModule();
      }
      return new DaggerSettingsActivityComponent(this);
    }

    public Builder keyPairsModule(KeyPairsModule keyPairsModule) {
      this.keyPairsModule = Preconditions.checkNotNull(keyPairsModule);
      return this;
    }

    /**
     * Required by build(); passing null throws here, and never calling this makes build() throw
     * IllegalStateException.
     */
    public Builder settingsActivityModule(SettingsActivityModule settingsActivityModule) {
      this.settingsActivityModule = Preconditions.checkNotNull(settingsActivityModule);
      return this;
    }

    public Builder localPreferencesModule(LocalPreferencesModule localPreferencesModule) {
      this.localPreferencesModule = Preconditions.checkNotNull(localPreferencesModule);
      return this;
    }

    /**
     * Required by build(). Its value reaches the secure-device factory, whose result also feeds
     * secure params.
     */
    public Builder secureDeviceModule(SecureDeviceModule secureDeviceModule) {
      this.secureDeviceModule = Preconditions.checkNotNull(secureDeviceModule);
      return this;
    }
  }
}
