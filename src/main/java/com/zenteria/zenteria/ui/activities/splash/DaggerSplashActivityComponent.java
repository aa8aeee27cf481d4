/*
 * Supplies every injected field of SplashActivity from a set of modules. The Builder collects the
 * module instances, filling defaults where it can. initialize turns each module factory into a
 * caching provider, linking the providers that depend on one another. inject then takes one object
 * from each provider and sets the base-activity fields first and the splash-specific fields after.
 * Because every provider is wrapped in DoubleCheck, each binding resolves to a single instance per
 * component, shared by every activity injected through it.
 */
package com.zenteria.zenteria.ui.activities.splash;

import android.app.KeyguardManager;
import android.content.Context;

import com.zenteria.zenteria.api.trusonafication.SplashTrusonaficationDelegate;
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

public final class DaggerSplashActivityComponent implements SplashActivityComponent {
  /**
   * Each provider field is assigned once in initialize and is never reassigned. Its first get
   * creates the object, and later calls return that same object.
   */
  private Provider<Context> providesContextProvider;

  private Provider<SubscriberDelegate> providesEventsDelegateProvider;

  private Provider<KeyguardManager> provideKeyguardManagerProvider;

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

  private Provider<SplashPresenter> providesSplashPresenterProvider;

  private Provider<LockScreenCredentials> providesLockScreenCredentialsProvider;

  private Provider<SplashTrusonaficationDelegate> providesSplashTrusonaficationDelegateProvider;

  private Provider<UserUpdateRetryDelegate> providesUserUpdateRetryDelegateProvider;

  /**
   * The constructor is private, so the only way to create a component is Builder.build. That
   * method has already filled in defaults and checked the required modules, so every parameter is
   * non-null here.
   */
  private DaggerSplashActivityComponent(KeyPairsModule keyPairsModuleParam,
      SplashActivityModule splashActivityModuleParam,
      LocalPreferencesModule localPreferencesModuleParam,
      SecureDeviceModule secureDeviceModuleParam, SecureParamsModule secureParamsModuleParam) {

    initialize(keyPairsModuleParam, splashActivityModuleParam, localPreferencesModuleParam, secureDeviceModuleParam, secureParamsModuleParam);

  }

  /**
   * The public entry point: chain the module setters, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds the provider graph. The order matters because each factory receives the current value
   * of the provider fields it depends on. A field that has not been assigned yet would be captured
   * as null and fail on the first get.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final KeyPairsModule keyPairsModuleParam,
      final SplashActivityModule splashActivityModuleParam,
      final LocalPreferencesModule localPreferencesModuleParam,
      final SecureDeviceModule secureDeviceModuleParam,
      final SecureParamsModule secureParamsModuleParam) {

    // Base-activity bindings are served by the splash module instance, through the
    // BaseActivityModule factories.
    this.providesEventsDelegateProvider = DoubleCheck.provider(BaseActivityModule_ProvidesEventsDelegateFactory.create(splashActivityModuleParam));

    // Context must be assigned before the keyguard manager and local preferences providers,
    // because both take it.
    this.providesContextProvider = DoubleCheck.provider(SplashActivityModule_ProvidesContextFactory.create(splashActivityModuleParam));

    this.provideKeyguardManagerProvider = DoubleCheck.provider(KeyPairsModule_ProvideKeyguardManagerFactory.create(keyPairsModuleParam, providesContextProvider));

    // The public key provider must exist before the secure device provider, which is built from it
    // on the next step.
    this.providePublicKeyProvider = DoubleCheck.provider(KeyPairsModule_ProvidePublicKeyFactory.create(keyPairsModuleParam));

    this.provideSecureDeviceProvider = DoubleCheck.provider(SecureDeviceModule_ProvideSecureDeviceFactory.create(secureDeviceModuleParam, providePublicKeyProvider));

    this.provideLocalPreferencesProvider = DoubleCheck.provider(LocalPreferencesModule_ProvideLocalPreferencesFactory.create(localPreferencesModuleParam, providesContextProvider));

    // This depends on the secure device and local preferences providers assigned above, so it has
    // to come after both.
    this.providesSecureParamsProvider = DoubleCheck.provider(SecureParamsModule_ProvidesSecureParamsFactory.create(secureParamsModuleParam, provideSecureDeviceProvider, provideLocalPreferencesProvider));

    this.providesZenteriaDialogProvider = DoubleCheck.provider(BaseActivityModule_ProvidesZenteriaDialogFactory.create(splashActivityModuleParam));

    this.providesSystemDialogProvider = DoubleCheck.provider(BaseActivityModule_ProvidesSystemDialogFactory.create(splashActivityModuleParam));

    this.provideKeyPairsProvider = DoubleCheck.provider(KeyPairsModule_ProvideKeyPairsFactory.create(keyPairsModuleParam));

    this.providesAppNavigationProvider = DoubleCheck.provider(BaseActivityModule_ProvidesAppNavigationFactory.create(splashActivityModuleParam));

    this.providesBaseDelegateProvider = DoubleCheck.provider(BaseActivityModule_ProvidesBaseDelegateFactory.create(splashActivityModuleParam));

    this.providesEmojiSpannableProvider = DoubleCheck.provider(BaseActivityModule_ProvidesEmojiSpannableProviderFactory.create(splashActivityModuleParam));

    this.providesInternetConnectionProvider = DoubleCheck.provider(BaseActivityModule_ProvidesInternetConnectionFactory.create(splashActivityModuleParam));

    // The presenter receives the same cached local preferences provider as secure params, so both
    // end up with one shared preferences object.
    this.providesSplashPresenterProvider = DoubleCheck.provider(SplashActivityModule_ProvidesSplashPresenterFactory.create(splashActivityModuleParam, provideLocalPreferencesProvider));

    this.providesLockScreenCredentialsProvider = DoubleCheck.provider(SplashActivityModule_ProvidesLockScreenCredentialsFactory.create(splashActivityModuleParam));

    this.providesSplashTrusonaficationDelegateProvider = DoubleCheck.provider(SplashActivityModule_ProvidesSplashTrusonaficationDelegateFactory.create(splashActivityModuleParam));

    this.providesUserUpdateRetryDelegateProvider = DoubleCheck.provider(SplashActivityModule_ProvidesUserUpdateRetryDelegateFactory.create(splashActivityModuleParam));
  }

  /**
   * Delegates to injectSplashActivity and discards the returned instance.
   */
  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  /**
   * Sets the BaseActivity fields first, then the SplashActivity fields. Each value comes from a
   * cached provider, so a second activity injected by this component gets the same objects.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    BaseActivity_MembersInjector.injectSubscriberDelegate(instance, providesEventsDelegateProvider.get());
    BaseActivity_MembersInjector.injectKeyguardManager(instance, provideKeyguardManagerProvider.get());
    BaseActivity_MembersInjector.injectSecureDevice(instance, provideSecureDeviceProvider.get());
    BaseActivity_MembersInjector.injectSecureParams(instance, providesSecureParamsProvider.get());
    BaseActivity_MembersInjector.injectZenteriaDialog(instance, providesZenteriaDialogProvider.get());
    BaseActivity_MembersInjector.injectSystemDialog(instance, providesSystemDialogProvider.get());
    BaseActivity_MembersInjector.injectKeyPairs(instance, provideKeyPairsProvider.get());
    BaseActivity_MembersInjector.injectAppNavigation(instance, providesAppNavigationProvider.get());
    BaseActivity_MembersInjector.injectBaseDelegate(instance, providesBaseDelegateProvider.get());
    BaseActivity_MembersInjector.injectEmojiSpannableProvider(instance, providesEmojiSpannableProvider.get());
    BaseActivity_MembersInjector.injectInternetConnection(instance, providesInternetConnectionProvider.get());
    // From here on the fields belong to SplashActivity itself, and all of them come from the
    // splash module.
    SplashActivity_MembersInjector.injectSplashPresenter(instance, providesSplashPresenterProvider.get());
    SplashActivity_MembersInjector.injectLockScreenCredentials(instance, providesLockScreenCredentialsProvider.get());
    SplashActivity_MembersInjector.injectSplashTrusonaficationDelegate(instance, providesSplashTrusonaficationDelegateProvider.get());
    SplashActivity_MembersInjector.injectUserUpdateRetryDelegate(instance, providesUserUpdateRetryDelegateProvider.get());
    return instance;
  }

  /**
   * Holds the module instances until build. Each setter can be called in any order, and a later
   * call replaces an earlier value.
   */
  public static final class Builder {
    private KeyPairsModule keyPairsModule;

    private SplashActivityModule splashActivityModule;

    private LocalPreferencesModule localPreferencesModule;

    private SecureDeviceModule secureDeviceModule;

    private SecureParamsModule secureParamsModule;

    private Builder() {
    }

    public Builder keyPairsModule(KeyPairsModule keyPairsModule) {
      // A null module is rejected at once with a NullPointerException rather than being left for
      // build to deal with.
      this.keyPairsModule = Preconditions.checkNotNull(keyPairsModule);
      return this;
    }

    public Builder splashActivityModule(SplashActivityModule splashActivityModule) {
      this.splashActivityModule = Preconditions.checkNotNull(splashActivityModule);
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

    public SplashActivityComponent build() {
      // The key pairs, local preferences and secure params modules can be constructed with no
      // arguments, so a default is created when the caller sets none.
      if(keyPairsModule == null) {
        this.keyPairsModule = new KeyPairsModule();
      }
      // The splash activity module has no default. build throws IllegalStateException if
      // splashActivityModule was never called.
      Preconditions.checkBuilderRequirement(splashActivityModule, SplashActivityModule.class);
      if(localPreferencesModule == null) {
        this.localPreferencesModule = new LocalPreferencesModule();
      }
      // Like the splash module, the secure device module must be supplied by the caller, or build
      // fails here.
      Preconditions.checkBuilderRequirement(secureDeviceModule, SecureDeviceModule.class);
      if(secureParamsModule == null) {
        this.secureParamsModule = new SecureParamsModule();
      }
      // Every module is now non-null, and the constructor runs initialize immediately. No objects
      // are created until inject calls get on the providers.
      return new DaggerSplashActivityComponent(keyPairsModule, splashActivityModule, localPreferencesModule, secureDeviceModule, secureParamsModule);
    }
  }
}
