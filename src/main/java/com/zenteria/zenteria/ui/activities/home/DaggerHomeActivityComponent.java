/*
 * Wires the home screen's dependencies and injects them into a HomeActivity. A Builder collects
 * five modules, filling in three with no-argument defaults and requiring the other two. The
 * private constructor then has initialize create one memoized provider per dependency, in the
 * order the dependencies need each other. inject pulls a value from each provider and hands it to
 * the field injectors, filling the BaseActivity fields first and then the HomeActivity fields.
 * Because every provider is wrapped in DoubleCheck, one component instance hands out the same
 * object per type across all injections it performs.
 */
package com.zenteria.zenteria.ui.activities.home;

import android.app.KeyguardManager;
import android.content.Context;

import com.zenteria.android.sdk.Zenteria;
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
import com.zenteria.zenteria.ui.activities.home.delagates.SettingsResultDelegate;
import com.zenteria.zenteria.ui.delegate.UserUpdateRetryDelegate;
import com.zenteria.zenteria.ui.dialogs.SystemDialog;
import com.zenteria.zenteria.ui.dialogs.ZenteriaDialog;
import com.zenteria.zenteria.ui.helpers.EmojiSpannableProvider;
import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;
import com.zenteria.zenteria.ui.navigation.AppNavigation;
import com.zenteria.zenteria.utils.internet.InternetConnection;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.security.PublicKey;

import javax.inject.Provider;

/**
 * Holds the wiring for one HomeActivity graph; its state is only the provider fields below, which
 * are all assigned once during construction.
 */
public final class DaggerHomeActivityComponent implements HomeActivityComponent {
  /**
   * Each provider field stays null until initialize runs and is read only by injectHomeActivity,
   * so the constructor must finish before inject is called.
   */
  private Provider<BaseDelegate> providesBaseDelegateProvider;

  private Provider<Context> providesContextProvider;

  private Provider<KeyguardManager> provideKeyguardManagerProvider;

  private Provider<PublicKey> providePublicKeyProvider;

  private Provider<SecureDevice> provideSecureDeviceProvider;

  private Provider<LocalPreferences> provideLocalPreferencesProvider;

  private Provider<SecureParams> providesSecureParamsProvider;

  private Provider<SystemDialog> providesSystemDialogProvider;

  private Provider<ZenteriaDialog> providesZenteriaDialogProvider;

  private Provider<SubscriberDelegate> providesEventsDelegateProvider;

  private Provider<KeyPairs> provideKeyPairsProvider;

  private Provider<AppNavigation> providesAppNavigationProvider;

  private Provider<EmojiSpannableProvider> providesEmojiSpannableProvider;

  private Provider<InternetConnection> providesInternetConnectionProvider;

  private Provider<HomePresenter> providesHomePresenterProvider;

  private Provider<LockScreenCredentials> providesLockScreenCredentialsProvider;

  private Provider<UserUpdateRetryDelegate> providesUserUpdateRetryDelegateProvider;

  private Provider<Zenteria> providesZenteriaProvider;

  private Provider<SettingsResultDelegate> providesSettingsResultDelegateProvider;

  /**
   * Private so that only Builder.build can construct it, after missing optional modules are
   * defaulted and the two required modules are checked.
   */
  private DaggerHomeActivityComponent(
      KeyPairsModule keyPairsModuleParam,
      HomeActivityModule homeActivityModule,
      LocalPreferencesModule localPreferencesModuleParam,
      SecureDeviceModule secureDeviceModuleParam,
      SecureParamsModule secureParamsModuleParam) {
    initialize(keyPairsModuleParam, homeActivityModule, localPreferencesModuleParam,
        secureDeviceModuleParam, secureParamsModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because factories capture the provider objects passed in. Context is created
   * before the keyguard manager and local preferences, the public key before the secure device,
   * and both of those before secure params. If a dependent line ran first, it would capture a
   * field that is still null.
   */
  private void initialize(
      final KeyPairsModule keyPairsModuleParam,
      final HomeActivityModule homeActivityModule,
      final LocalPreferencesModule localPreferencesModuleParam,
      final SecureDeviceModule secureDeviceModuleParam,
      final SecureParamsModule secureParamsModuleParam) {
    // DoubleCheck.provider memoizes: the first get() runs the factory and later get() calls return
    // that same instance, with locking so concurrent callers also see a single instance.
    this.providesEventsDelegateProvider = DoubleCheck.provider(BaseActivityModule_ProvidesEventsDelegateFactory.create(homeActivityModule));
    this.providesContextProvider = DoubleCheck.provider(HomeActivityModule_ProvidesContextFactory.create(homeActivityModule));
    // The keyguard manager is built from the context supplied by the home activity module, so it
    // resolves that context on first use.
    this.provideKeyguardManagerProvider = DoubleCheck.provider(KeyPairsModule_ProvideKeyguardManagerFactory.create(keyPairsModuleParam, providesContextProvider));
    this.providePublicKeyProvider = DoubleCheck.provider(KeyPairsModule_ProvidePublicKeyFactory.create(keyPairsModuleParam));
    // The secure device depends on the memoized public key, so every consumer of the secure device
    // shares the key instance taken from the key pairs module.
    this.provideSecureDeviceProvider = DoubleCheck.provider(SecureDeviceModule_ProvideSecureDeviceFactory.create(secureDeviceModuleParam, providePublicKeyProvider));
    this.provideLocalPreferencesProvider = DoubleCheck.provider(LocalPreferencesModule_ProvideLocalPreferencesFactory.create(localPreferencesModuleParam, providesContextProvider));
    // Secure params combines the secure device and local preferences. Resolving it therefore can
    // create the context, public key, secure device and preferences if none were requested yet.
    this.providesSecureParamsProvider = DoubleCheck.provider(SecureParamsModule_ProvidesSecureParamsFactory.create(secureParamsModuleParam, provideSecureDeviceProvider, provideLocalPreferencesProvider));
    this.providesZenteriaDialogProvider = DoubleCheck.provider(BaseActivityModule_ProvidesZenteriaDialogFactory.create(homeActivityModule));
    this.providesSystemDialogProvider = DoubleCheck.provider(BaseActivityModule_ProvidesSystemDialogFactory.create(homeActivityModule));
    this.provideKeyPairsProvider = DoubleCheck.provider(KeyPairsModule_ProvideKeyPairsFactory.create(keyPairsModuleParam));
    this.providesAppNavigationProvider = DoubleCheck.provider(BaseActivityModule_ProvidesAppNavigationFactory.create(homeActivityModule));
    this.providesBaseDelegateProvider = DoubleCheck.provider(BaseActivityModule_ProvidesBaseDelegateFactory.create(homeActivityModule));
    this.providesEmojiSpannableProvider = DoubleCheck.provider(BaseActivityModule_ProvidesEmojiSpannableProviderFactory.create(homeActivityModule));
    this.providesInternetConnectionProvider = DoubleCheck.provider(BaseActivityModule_ProvidesInternetConnectionFactory.create(homeActivityModule));
    // The presenter receives the same memoized local preferences provider that secure params uses,
    // so both see one preferences object per component.
    this.providesHomePresenterProvider = DoubleCheck.provider(HomeActivityModule_ProvidesHomePresenterFactory.create(homeActivityModule, provideLocalPreferencesProvider));
    this.providesLockScreenCredentialsProvider = DoubleCheck.provider(HomeActivityModule_ProvidesLockScreenCredentialsFactory.create(homeActivityModule));
    this.providesUserUpdateRetryDelegateProvider = DoubleCheck.provider(HomeActivityModule_ProvidesUserUpdateRetryDelegateFactory.create(homeActivityModule));
    this.providesZenteriaProvider = DoubleCheck.provider(HomeActivityModule_ProvidesZenteriaFactory.create(homeActivityModule));
    // Uses the memoized Zenteria provider, so the settings delegate and the activity's own Zenteria
    // field share one instance.
    this.providesSettingsResultDelegateProvider = DoubleCheck.provider(HomeActivityModule_ProvidesSettingsResultDelegateFactory.create(homeActivityModule, providesZenteriaProvider));
  }

  /**
   * Calling inject again on the same component, even with another activity, reuses every object
   * already created, because all providers are memoized.
   */
  @Override
  public void inject(HomeActivity homeActivity) {
    injectHomeActivity(homeActivity);
  }

  /**
   * Base class fields are filled before the home fields. The instance is returned to the caller,
   * though inject discards it.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    // Each get() here may trigger creation on first call. For example, the keyguard manager's
    // get() on the next line also creates the context, if nothing has created it yet.
    BaseActivity_MembersInjector.injectSubscriberDelegate(instance, providesEventsDelegateProvider.get());
    BaseActivity_MembersInjector.injectKeyguardManager(instance, provideKeyguardManagerProvider.get());
    BaseActivity_MembersInjector.injectSecureDevice(instance, provideSecureDeviceProvider.get());
    // By this point the secure device already exists from the previous line, so only local
    // preferences and the secure params object itself can be new here.
    BaseActivity_MembersInjector.injectSecureParams(instance, providesSecureParamsProvider.get());
    BaseActivity_MembersInjector.injectZenteriaDialog(instance, providesZenteriaDialogProvider.get());
    BaseActivity_MembersInjector.injectSystemDialog(instance, providesSystemDialogProvider.get());
    BaseActivity_MembersInjector.injectKeyPairs(instance, provideKeyPairsProvider.get());
    BaseActivity_MembersInjector.injectAppNavigation(instance, providesAppNavigationProvider.get());
    BaseActivity_MembersInjector.injectBaseDelegate(instance, providesBaseDelegateProvider.get());
    BaseActivity_MembersInjector.injectEmojiSpannableProvider(instance, providesEmojiSpannableProvider.get());
    BaseActivity_MembersInjector.injectInternetConnection(instance, providesInternetConnectionProvider.get());
    HomeActivity_MembersInjector.injectHomePresenter(instance, providesHomePresenterProvider.get());
    HomeActivity_MembersInjector.injectLockScreenCredentials(instance, providesLockScreenCredentialsProvider.get());
    HomeActivity_MembersInjector.injectUserUpdateRetryDelegate(instance, providesUserUpdateRetryDelegateProvider.get());
    // Resolving the settings delegate also creates the Zenteria instance through its memoized
    // provider.
    HomeActivity_MembersInjector.injectSettingsResultDelegate(instance, providesSettingsResultDelegateProvider.get());
    // Returns the Zenteria instance already created while resolving the settings delegate, rather
    // than building a second one.
    HomeActivity_MembersInjector.injectZenteria(instance, providesZenteriaProvider.get());
    return instance;
  }

  /**
   * Collects modules before construction; each setter may be skipped, and the rules for skipped
   * modules live in build.
   */
  public static final class Builder {
    private KeyPairsModule keyPairsModule;

    private HomeActivityModule homeActivityModule;

    private LocalPreferencesModule localPreferencesModule;

    private SecureDeviceModule secureDeviceModule;

    private SecureParamsModule secureParamsModule;

    private Builder() {
    }

    public Builder keyPairsModule(KeyPairsModule keyPairsModule) {
      // checkNotNull throws a NullPointerException on null, so a null module can never be stored
      // and later mistaken for "not set".
      this.keyPairsModule = Preconditions.checkNotNull(keyPairsModule);
      return this;
    }

    public Builder homeActivityModule(HomeActivityModule homeActivityModule) {
      this.homeActivityModule = Preconditions.checkNotNull(homeActivityModule);
      return this;
    }

    public Builder localPreferencesModule(LocalPreferencesModule localPreferencesModule) {
      this.localPreferencesModule = Preconditions.checkNotNull(localPreferencesModule);
      return this;
    }

    public Builder secureDeviceModule(SecureDeviceModule secureDeviceModule) {
      this.secureDeviceModule = Preconditions.checkNotNull(secureDeviceModule);
      return this;
    }

    public Builder secureParamsModule(SecureParamsModule secureParamsModule) {
      this.secureParamsModule = Preconditions.checkNotNull(secureParamsModule);
      return this;
    }

    /**
     * Calling build twice yields two components that share the stored module objects but keep
     * separate memoized providers, so their objects differ.
     */
    public HomeActivityComponent build() {
      // Key pairs, local preferences and secure params modules fall back to their no-argument
      // constructors when unset.
      if (keyPairsModule == null) {
        this.keyPairsModule = new KeyPairsModule();
      }
      // The home activity module has no default; builder().secureDeviceModule(d).build() fails
      // here with an IllegalStateException naming HomeActivityModule.
      if (homeActivityModule == null) {
        throw new IllegalStateException(HomeActivityModule.class.getCanonicalName() + " must be set");
      }
      if (localPreferencesModule == null) {
        this.localPreferencesModule = new LocalPreferencesModule();
      }
      // The secure device module is also mandatory. builder().homeActivityModule(m).build() passes
      // the previous check and fails here, naming SecureDeviceModule.
      if (secureDeviceModule == null) {
        throw new IllegalStateException(SecureDeviceModule.class.getCanonicalName() + " must be set");
      }
      if (secureParamsModule == null) {
        this.secureParamsModule = new SecureParamsModule();
      }
      // All five modules are non-null at this point, so the constructor and initialize can pass
      // them to the factories unchecked.
      return new DaggerHomeActivityComponent(keyPairsModule, homeActivityModule, localPreferencesModule, secureDeviceModule, secureParamsModule);
    }
  }
}
