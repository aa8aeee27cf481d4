/*
 * Builds the dependency graph for RegistrationActivity and injects it. The Builder collects five
 * modules, supplying defaults for three and requiring the registration-activity and secure-device
 * modules. The constructor runs initialize, which wraps each factory in DoubleCheck, so each
 * binding is created lazily and at most once per component. inject pulls each provider in turn and
 * writes the results into the activity's base fields and its registration fields. Bindings share
 * providers: the context feeds the keyguard manager and local preferences, and one registration
 * presenter feeds both the presence and login delegates.
 */
package com.zenteria.zenteria.ui.activities.registration;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.zenteria.zenteria.api.trusonafication.LoginTrusonaficationDelegate;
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
import com.zenteria.zenteria.ui.delegate.RequiredPresenceDelegate;
import com.zenteria.zenteria.ui.dialogs.SystemDialog;
import com.zenteria.zenteria.ui.dialogs.ZenteriaDialog;
import com.zenteria.zenteria.ui.helpers.EmojiSpannableProvider;
import com.zenteria.zenteria.ui.navigation.AppNavigation;
import com.zenteria.zenteria.utils.internet.InternetConnection;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.security.PublicKey;

import javax.inject.Provider;

@SuppressWarnings("checkreturnvalue")
public final class DaggerRegistrationActivityComponent implements RegistrationActivityComponent {
  /**
   * Each provider field is assigned once in initialize and read only in
   * injectRegistrationActivity.
   */
  private Provider<SubscriberDelegate> providesEventsDelegateProvider;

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

  private Provider<FragmentManager> providesFragmentManagerProvider;

  private Provider<RegistrationPresenter> providesRegistrationPresenterProvider;

  private Provider<RequiredPresenceDelegate> providesRequiredPresenceDelegateProvider;

  private Provider<LoginTrusonaficationDelegate> providesLoginTrusonaficationDelegateProvider;

  private Provider<MagicRegistrationDelegate> providesMagicRegistrationDelegateProvider;

  /**
   * Private, so only Builder.build creates components, after its module checks.
   */
  private DaggerRegistrationActivityComponent(
      KeyPairsModule keyPairsModuleParam,
      LocalPreferencesModule localPreferencesModuleParam,
      RegistrationActivityModule registrationActivityModuleParam,
      SecureDeviceModule secureDeviceModuleParam,
      SecureParamsModule secureParamsModuleParam) {
    initialize(keyPairsModuleParam, localPreferencesModuleParam, registrationActivityModuleParam, secureDeviceModuleParam, secureParamsModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each provider is built before the factories it is passed to. The context
   * comes before the keyguard manager and local preferences, and the secure device and local
   * preferences come before secure params. Reordering would pass a still-null field into a
   * factory.
   */
  private void initialize(final KeyPairsModule keyPairsModuleParam,
      final LocalPreferencesModule localPreferencesModuleParam,
      final RegistrationActivityModule registrationActivityModuleParam,
      final SecureDeviceModule secureDeviceModuleParam,
      final SecureParamsModule secureParamsModuleParam) {
    // The registration module instance is also handed to the base-activity factories, so one
    // module answers both the base and the registration bindings.
    this.providesEventsDelegateProvider = DoubleCheck.provider(BaseActivityModule_ProvidesEventsDelegateFactory.create(registrationActivityModuleParam));
    this.providesContextProvider = DoubleCheck.provider(RegistrationActivityModule_ProvidesContextFactory.create(registrationActivityModuleParam));
    this.provideKeyguardManagerProvider = DoubleCheck.provider(KeyPairsModule_ProvideKeyguardManagerFactory.create(keyPairsModuleParam, providesContextProvider));
    // The public key is built from the key-pairs module alone and then feeds the secure device
    // below.
    this.providePublicKeyProvider = DoubleCheck.provider(KeyPairsModule_ProvidePublicKeyFactory.create(keyPairsModuleParam));
    this.provideSecureDeviceProvider = DoubleCheck.provider(SecureDeviceModule_ProvideSecureDeviceFactory.create(secureDeviceModuleParam, providePublicKeyProvider));
    this.provideLocalPreferencesProvider = DoubleCheck.provider(LocalPreferencesModule_ProvideLocalPreferencesFactory.create(localPreferencesModuleParam, providesContextProvider));
    // Secure params get the same memoized local preferences that the registration presenter
    // receives, and the same secure device the activity is injected with.
    this.providesSecureParamsProvider = DoubleCheck.provider(SecureParamsModule_ProvidesSecureParamsFactory.create(secureParamsModuleParam, provideSecureDeviceProvider, provideLocalPreferencesProvider));
    this.providesZenteriaDialogProvider = DoubleCheck.provider(BaseActivityModule_ProvidesZenteriaDialogFactory.create(registrationActivityModuleParam));
    this.providesSystemDialogProvider = DoubleCheck.provider(BaseActivityModule_ProvidesSystemDialogFactory.create(registrationActivityModuleParam));
    this.provideKeyPairsProvider = DoubleCheck.provider(KeyPairsModule_ProvideKeyPairsFactory.create(keyPairsModuleParam));
    this.providesAppNavigationProvider = DoubleCheck.provider(BaseActivityModule_ProvidesAppNavigationFactory.create(registrationActivityModuleParam));
    this.providesBaseDelegateProvider = DoubleCheck.provider(BaseActivityModule_ProvidesBaseDelegateFactory.create(registrationActivityModuleParam));
    this.providesEmojiSpannableProvider = DoubleCheck.provider(BaseActivityModule_ProvidesEmojiSpannableProviderFactory.create(registrationActivityModuleParam));
    this.providesInternetConnectionProvider = DoubleCheck.provider(BaseActivityModule_ProvidesInternetConnectionFactory.create(registrationActivityModuleParam));
    this.providesFragmentManagerProvider = DoubleCheck.provider(RegistrationActivityModule_ProvidesFragmentManagerFactory.create(registrationActivityModuleParam));
    // A single memoized presenter goes to the presence and login delegates and to the activity's
    // presenter field, so all three share its state.
    this.providesRegistrationPresenterProvider = DoubleCheck.provider(RegistrationActivityModule_ProvidesRegistrationPresenterFactory.create(registrationActivityModuleParam, provideLocalPreferencesProvider));
    this.providesRequiredPresenceDelegateProvider = DoubleCheck.provider(RegistrationActivityModule_ProvidesRequiredPresenceDelegateFactory.create(registrationActivityModuleParam, providesRegistrationPresenterProvider));
    this.providesLoginTrusonaficationDelegateProvider = DoubleCheck.provider(RegistrationActivityModule_ProvidesLoginTrusonaficationDelegateFactory.create(registrationActivityModuleParam, providesRegistrationPresenterProvider));
    // Unlike the other two delegates, this one receives only the module and no presenter.
    this.providesMagicRegistrationDelegateProvider = DoubleCheck.provider(RegistrationActivityModule_ProvidesMagicRegistrationDelegateFactory.create(registrationActivityModuleParam));
  }

  /**
   * Public entry point. The activity returned by the private helper is discarded.
   */
  @Override
  public void inject(RegistrationActivity registrationActivity) {
    injectRegistrationActivity(registrationActivity);
  }

  /**
   * Sets the eleven base fields first, then the five registration fields. Because of DoubleCheck,
   * a second inject on another activity from this component receives the same objects, not new
   * ones.
   */
  private RegistrationActivity injectRegistrationActivity(RegistrationActivity instance) {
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
    RegistrationActivity_MembersInjector.injectFragmentManager(instance, providesFragmentManagerProvider.get());
    RegistrationActivity_MembersInjector.injectRequiredPresenceDelegate(instance, providesRequiredPresenceDelegateProvider.get());
    RegistrationActivity_MembersInjector.injectRegistrationPresenter(instance, providesRegistrationPresenterProvider.get());
    RegistrationActivity_MembersInjector.injectLoginTrusonaficationDelegate(instance, providesLoginTrusonaficationDelegateProvider.get());
    RegistrationActivity_MembersInjector.injectMagicRegistrationDelegate(instance, providesMagicRegistrationDelegateProvider.get());
    return instance;
  }

  /**
   * Collects modules before build. Each setter rejects null with a NullPointerException from
   * Preconditions.checkNotNull, so a module is unset only when its setter is never called.
   */
  public static final class Builder {
    private KeyPairsModule keyPairsModule;

    private LocalPreferencesModule localPreferencesModule;

    private RegistrationActivityModule registrationActivityModule;

    private SecureDeviceModule secureDeviceModule;

    private SecureParamsModule secureParamsModule;

    private Builder() {
    }

    public Builder keyPairsModule(KeyPairsModule keyPairsModule) {
      this.keyPairsModule = Preconditions.checkNotNull(keyPairsModule);
      return this;
    }

    public Builder localPreferencesModule(LocalPreferencesModule localPreferencesModule) {
      this.localPreferencesModule = Preconditions.checkNotNull(localPreferencesModule);
      return this;
    }

    public Builder registrationActivityModule(
        RegistrationActivityModule registrationActivityModule) {
      this.registrationActivityModule = Preconditions.checkNotNull(registrationActivityModule);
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
     * The key-pairs, local-preferences and secure-params modules default to no-argument instances
     * when unset. The registration-activity and secure-device modules must be supplied, or
     * checkBuilderRequirement throws IllegalStateException naming the missing class.
     */
    public RegistrationActivityComponent build() {
      if (keyPairsModule == null) {
        this.keyPairsModule = new KeyPairsModule();
      }
      if (localPreferencesModule == null) {
        this.localPreferencesModule = new LocalPreferencesModule();
      }
      Preconditions.checkBuilderRequirement(registrationActivityModule, RegistrationActivityModule.class);
      Preconditions.checkBuilderRequirement(secureDeviceModule, SecureDeviceModule.class);
      if (secureParamsModule == null) {
        this.secureParamsModule = new SecureParamsModule();
      }
      // Each build call makes a new component with its own DoubleCheck caches, so objects are
      // shared only within one component.
      return new DaggerRegistrationActivityComponent(keyPairsModule, localPreferencesModule, registrationActivityModule, secureDeviceModule, secureParamsModule);
    }
  }
}
