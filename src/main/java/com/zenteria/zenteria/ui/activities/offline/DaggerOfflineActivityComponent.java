/*
 * Builds the object graph for the offline screen and fills an OfflineActivity's injected fields
 * from it. The Builder collects five modules, supplies default instances for the three that may be
 * left unset, and passes them to the constructor, which runs initialize. initialize wraps every
 * module factory in DoubleCheck, so each object is created on its first get() and the same
 * instance is returned for the rest of this component's life. Shared objects are wired through
 * these providers: the Context feeds the KeyguardManager and LocalPreferences, and
 * LocalPreferences feeds both SecureParams and OfflinePresenter. Nothing is created until inject
 * runs, which calls get() on each provider and hands the results to the member injectors.
 */
package com.zenteria.zenteria.ui.activities.offline;

import android.app.KeyguardManager;
import android.content.Context;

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
 * One instance per activity: every field holds a memoizing provider, so every object injected
 * through this instance is shared within it.
 */
public final class DaggerOfflineActivityComponent implements OfflineActivityComponent {
  private Provider<SubscriberDelegate> providesEventsDelegateProvider;

  private Provider<Context> providesContextProvider;

  /**
   * Takes the Context provider rather than a Context, so the context is resolved only when the
   * KeyguardManager is first requested, and it is the same memoized Context that LocalPreferences
   * receives.
   */
  private Provider<KeyguardManager> provideKeyguardManagerProvider;

  private Provider<PublicKey> providePublicKeyProvider;

  /**
   * Depends on the public key provider, so requesting the SecureDevice creates the PublicKey first
   * if it does not exist yet.
   */
  private Provider<SecureDevice> provideSecureDeviceProvider;

  private Provider<LocalPreferences> provideLocalPreferencesProvider;

  /**
   * Combines the SecureDevice and LocalPreferences providers, so SecureParams reuses those
   * instances instead of building its own.
   */
  private Provider<SecureParams> providesSecureParamsProvider;

  private Provider<ZenteriaDialog> providesZenteriaDialogProvider;

  private Provider<SystemDialog> providesSystemDialogProvider;

  private Provider<KeyPairs> provideKeyPairsProvider;

  private Provider<AppNavigation> providesAppNavigationProvider;

  private Provider<BaseDelegate> providesBaseDelegateProvider;

  private Provider<EmojiSpannableProvider> providesEmojiSpannableProvider;

  private Provider<InternetConnection> providesInternetConnectionProvider;

  /**
   * Shares the LocalPreferences provider with SecureParams, so the presenter and SecureParams read
   * and write the same preferences object.
   */
  private Provider<OfflinePresenter> providesOfflinePresenterProvider;

  private Provider<LockScreenCredentials> providesLockScreenCredentialsProvider;

  private Provider<LockScreenResultHandler> providesLockScreenResultHandlerProvider;

  /**
   * Private: only Builder.build calls it, and by then all five modules are non-null.
   */
  private DaggerOfflineActivityComponent(
      KeyPairsModule keyPairsModuleParam,
      OfflineActivityModule offlineActivityModuleParam,
      LocalPreferencesModule localPreferencesModuleParam,
      SecureDeviceModule secureDeviceModuleParam,
      SecureParamsModule secureParamsModuleParam) {
    initialize(keyPairsModuleParam, offlineActivityModuleParam, localPreferencesModuleParam, secureDeviceModuleParam, secureParamsModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields are assigned in dependency order: the Context before the KeyguardManager and
   * LocalPreferences, the PublicKey before the SecureDevice, and SecureDevice and LocalPreferences
   * before SecureParams. Moving a line above the provider it consumes would pass a still-null
   * field into that factory, and the failure would show only on the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final KeyPairsModule keyPairsModuleParam,
      final OfflineActivityModule offlineActivityModuleParam,
      final LocalPreferencesModule localPreferencesModuleParam,
      final SecureDeviceModule secureDeviceModuleParam,
      final SecureParamsModule secureParamsModuleParam) {
    // DoubleCheck.provider makes the first get() call the factory and every later get() return the
    // stored result, which gives the activity-scoped single instance.
    this.providesEventsDelegateProvider = DoubleCheck.provider(BaseActivityModule_ProvidesEventsDelegateFactory.create(offlineActivityModuleParam));
    this.providesContextProvider = DoubleCheck.provider(OfflineActivityModule_ProvidesContextFactory.create(offlineActivityModuleParam));
    this.provideKeyguardManagerProvider = DoubleCheck.provider(KeyPairsModule_ProvideKeyguardManagerFactory.create(keyPairsModuleParam, providesContextProvider));
    this.providePublicKeyProvider = DoubleCheck.provider(KeyPairsModule_ProvidePublicKeyFactory.create(keyPairsModuleParam));
    this.provideSecureDeviceProvider = DoubleCheck.provider(SecureDeviceModule_ProvideSecureDeviceFactory.create(secureDeviceModuleParam, providePublicKeyProvider));
    this.provideLocalPreferencesProvider = DoubleCheck.provider(LocalPreferencesModule_ProvideLocalPreferencesFactory.create(localPreferencesModuleParam, providesContextProvider));
    this.providesSecureParamsProvider = DoubleCheck.provider(SecureParamsModule_ProvidesSecureParamsFactory.create(secureParamsModuleParam, provideSecureDeviceProvider, provideLocalPreferencesProvider));
    this.providesZenteriaDialogProvider = DoubleCheck.provider(BaseActivityModule_ProvidesZenteriaDialogFactory.create(offlineActivityModuleParam));
    this.providesSystemDialogProvider = DoubleCheck.provider(BaseActivityModule_ProvidesSystemDialogFactory.create(offlineActivityModuleParam));
    this.provideKeyPairsProvider = DoubleCheck.provider(KeyPairsModule_ProvideKeyPairsFactory.create(keyPairsModuleParam));
    this.providesAppNavigationProvider = DoubleCheck.provider(BaseActivityModule_ProvidesAppNavigationFactory.create(offlineActivityModuleParam));
    this.providesBaseDelegateProvider = DoubleCheck.provider(BaseActivityModule_ProvidesBaseDelegateFactory.create(offlineActivityModuleParam));
    this.providesEmojiSpannableProvider = DoubleCheck.provider(BaseActivityModule_ProvidesEmojiSpannableProviderFactory.create(offlineActivityModuleParam));
    this.providesInternetConnectionProvider = DoubleCheck.provider(BaseActivityModule_ProvidesInternetConnectionFactory.create(offlineActivityModuleParam));
    // Building the presenter also registers it as an observer of the activity's lifecycle, which
    // happens on the first get() during injection.
    this.providesOfflinePresenterProvider = DoubleCheck.provider(OfflineActivityModule_ProvidesOfflinePresenterFactory.create(offlineActivityModuleParam, provideLocalPreferencesProvider));
    this.providesLockScreenCredentialsProvider = DoubleCheck.provider(OfflineActivityModule_ProvidesLockScreenCredentialsFactory.create(offlineActivityModuleParam));
    // The lock screen credentials and result handler depend only on the activity module, so they
    // have no ordering constraint against the other providers.
    this.providesLockScreenResultHandlerProvider = DoubleCheck.provider(OfflineActivityModule_ProvidesLockScreenResultHandlerFactory.create(offlineActivityModuleParam));
  }

  @Override
  public void inject(OfflineActivity activity) {
    injectOfflineActivity(activity);
  }

  /**
   * The get() calls here are where the objects are actually constructed. Base-class fields are
   * filled first, then the fields declared on OfflineActivity.
   */
  private OfflineActivity injectOfflineActivity(OfflineActivity instance) {
    BaseActivity_MembersInjector.injectSubscriberDelegate(instance, providesEventsDelegateProvider.get());
    BaseActivity_MembersInjector.injectKeyguardManager(instance, provideKeyguardManagerProvider.get());
    // The first get() here also creates the PublicKey that the SecureDevice is built from.
    BaseActivity_MembersInjector.injectSecureDevice(instance, provideSecureDeviceProvider.get());
    // Returns SecureParams built from the SecureDevice just injected and the memoized
    // LocalPreferences, not from fresh copies.
    BaseActivity_MembersInjector.injectSecureParams(instance, providesSecureParamsProvider.get());
    BaseActivity_MembersInjector.injectZenteriaDialog(instance, providesZenteriaDialogProvider.get());
    BaseActivity_MembersInjector.injectSystemDialog(instance, providesSystemDialogProvider.get());
    BaseActivity_MembersInjector.injectKeyPairs(instance, provideKeyPairsProvider.get());
    BaseActivity_MembersInjector.injectAppNavigation(instance, providesAppNavigationProvider.get());
    BaseActivity_MembersInjector.injectBaseDelegate(instance, providesBaseDelegateProvider.get());
    BaseActivity_MembersInjector.injectEmojiSpannableProvider(instance, providesEmojiSpannableProvider.get());
    BaseActivity_MembersInjector.injectInternetConnection(instance, providesInternetConnectionProvider.get());
    // Creating the presenter here adds it as an observer to the activity's lifecycle. Because
    // OfflineActivity injects before super.onCreate, the observer is registered before the base
    // onCreate runs.
    OfflineActivity_MembersInjector.injectOfflinePresenter(instance, providesOfflinePresenterProvider.get());
    // Creates the biometric prompt and registers the Biometric helper as a lifecycle observer as a
    // side effect.
    OfflineActivity_MembersInjector.injectLockScreenCredentials(instance, providesLockScreenCredentialsProvider.get());
    OfflineActivity_MembersInjector.injectLockScreenResultHandler(instance, providesLockScreenResultHandlerProvider.get());
    return instance;
  }

  /**
   * Collects the modules one by one, then build() checks them and fills in defaults.
   */
  public static final class Builder {
    private KeyPairsModule keyPairsModule;

    private OfflineActivityModule offlineActivityModule;

    private LocalPreferencesModule localPreferencesModule;

    private SecureDeviceModule secureDeviceModule;

    private SecureParamsModule secureParamsModule;

    private Builder() {
    }

    /**
     * Every setter rejects null through checkNotNull, which throws NullPointerException. Calling a
     * setter twice keeps the last module.
     */
    public Builder keyPairsModule(KeyPairsModule keyPairsModule) {
      this.keyPairsModule = Preconditions.checkNotNull(keyPairsModule);
      return this;
    }

    public Builder offlineActivityModule(OfflineActivityModule offlineActivityModule) {
      this.offlineActivityModule = Preconditions.checkNotNull(offlineActivityModule);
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
     * KeyPairsModule, LocalPreferencesModule and SecureParamsModule fall back to no-argument
     * instances. OfflineActivityModule and SecureDeviceModule need constructor arguments, so
     * checkBuilderRequirement throws IllegalStateException when either is missing. For example,
     * OfflineActivity sets every module except LocalPreferencesModule, so build creates only that
     * one.
     */
    public OfflineActivityComponent build() {
      if (keyPairsModule == null) {
        this.keyPairsModule = new KeyPairsModule();
      }
      Preconditions.checkBuilderRequirement(offlineActivityModule, OfflineActivityModule.class);
      if (localPreferencesModule == null) {
        this.localPreferencesModule = new LocalPreferencesModule();
      }
      Preconditions.checkBuilderRequirement(secureDeviceModule, SecureDeviceModule.class);
      if (secureParamsModule == null) {
        this.secureParamsModule = new SecureParamsModule();
      }
      return new DaggerOfflineActivityComponent(keyPairsModule, offlineActivityModule, localPreferencesModule, secureDeviceModule, secureParamsModule);
    }
  }
}
