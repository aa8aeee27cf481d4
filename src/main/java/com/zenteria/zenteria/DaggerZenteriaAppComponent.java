/*
 * Builds the dependency graph for activities and fragments. A Builder collects six module objects,
 * and the private constructor hands them to initialize. initialize wraps each module's factory in
 * DoubleCheck, so each dependency is created on its first get() and then reused for the life of
 * this component. The inject methods then fill a BaseActivity's eleven fields or a BaseFragment's
 * two fields from those cached providers. Providers that take other providers as inputs must be
 * assigned after those inputs exist.
 */
package com.zenteria.zenteria;

import android.app.KeyguardManager;
import android.content.Context;

import com.zenteria.zenteria.api.DelegateProvider;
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
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule_ProvideDelegateProviderFactory;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule_ProvidesAppNavigationFactory;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule_ProvidesBaseActivityFactory;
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
import com.zenteria.zenteria.ui.fragments.BaseFragment;
import com.zenteria.zenteria.ui.fragments.BaseFragment_MembersInjector;
import com.zenteria.zenteria.ui.helpers.EmojiSpannableProvider;
import com.zenteria.zenteria.ui.navigation.AppNavigation;
import com.zenteria.zenteria.utils.internet.InternetConnection;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.security.PublicKey;

import javax.inject.Provider;

public final class DaggerZenteriaAppComponent implements ZenteriaAppComponent {
  /**
   * Each provider field is assigned once in initialize and never reassigned. Because each one
   * memoizes, every BaseActivity or BaseFragment injected by the same component instance receives
   * the same object for that type.
   */
  private Provider<InternetConnection> providesInternetConnectionProvider;

  private Provider<EmojiSpannableProvider> providesEmojiSpannableProvider;

  private Provider<Context> providesContextProvider;

  private Provider<KeyPairs> provideKeyPairsProvider;

  private Provider<SecureDevice> provideSecureDeviceProvider;

  private Provider<SystemDialog> providesSystemDialogProvider;

  private Provider<BaseDelegate> providesBaseDelegateProvider;

  private Provider<LocalPreferences> provideLocalPreferencesProvider;

  private Provider<SecureParams> providesSecureParamsProvider;

  private Provider<BaseActivity> providesBaseActivityProvider;

  private Provider<SubscriberDelegate> providesEventsDelegateProvider;

  private Provider<KeyguardManager> provideKeyguardManagerProvider;

  private Provider<PublicKey> providePublicKeyProvider;

  private Provider<ZenteriaDialog> providesZenteriaDialogProvider;

  private Provider<AppNavigation> providesAppNavigationProvider;

  private Provider<DelegateProvider> provideDelegateProvider;

  /**
   * Private, so it can only be reached through Builder.build. build has already rejected or
   * defaulted every null module before calling it.
   */
  private DaggerZenteriaAppComponent(
      BaseActivityModule baseActivityModuleParam,
      KeyPairsModule keyPairsModuleParam,
      LocalPreferencesModule localPreferencesModuleParam,
      SecureDeviceModule secureDeviceModuleParam,
      SecureParamsModule secureParamsModuleParam,
      ZenteriaAppModule zenteriaAppModuleParam) {

    initialize(
        baseActivityModuleParam,
        keyPairsModuleParam,
        localPreferencesModuleParam,
        secureDeviceModuleParam,
        secureParamsModuleParam,
        zenteriaAppModuleParam);
  }

  /**
   * Entry point for callers; build must be called after at least the three required modules are
   * supplied.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * A factory receives the Provider objects it depends on when create is called, not when get is
   * later called. So a provider that is still null at that moment would be captured as null, and
   * every assignment below must follow the providers it passes in.
   */
  private void initialize(
      final BaseActivityModule baseActivityModuleParam,
      final KeyPairsModule keyPairsModuleParam,
      final LocalPreferencesModule localPreferencesModuleParam,
      final SecureDeviceModule secureDeviceModuleParam,
      final SecureParamsModule secureParamsModuleParam,
      final ZenteriaAppModule zenteriaAppModuleParam) {

    // Has no inputs besides the module, so its position in the sequence does not matter.
    this.providesEventsDelegateProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvidesEventsDelegateFactory.create(baseActivityModuleParam));

    // Must come before the keyguard manager and local preferences providers, which both capture
    // it. Since ZenteriaAppModule returns the same stored Context each time, the cache only avoids
    // repeated calls.
    this.providesContextProvider =
        DoubleCheck.provider(ZenteriaAppModule_ProvidesContextFactory.create(zenteriaAppModuleParam));

    // Depends on providesContextProvider, which is already assigned above.
    this.provideKeyguardManagerProvider =
        DoubleCheck.provider(
            KeyPairsModule_ProvideKeyguardManagerFactory.create(
                keyPairsModuleParam, providesContextProvider));

    // Assigned before provideSecureDeviceProvider, which takes it as an input.
    this.providePublicKeyProvider =
        DoubleCheck.provider(KeyPairsModule_ProvidePublicKeyFactory.create(keyPairsModuleParam));

    // Memoizing here means the public key is obtained at most once, on the first request for the
    // secure device or for anything that needs it.
    this.provideSecureDeviceProvider =
        DoubleCheck.provider(
            SecureDeviceModule_ProvideSecureDeviceFactory.create(
                secureDeviceModuleParam, providePublicKeyProvider));

    this.provideLocalPreferencesProvider =
        DoubleCheck.provider(
            LocalPreferencesModule_ProvideLocalPreferencesFactory.create(
                localPreferencesModuleParam, providesContextProvider));

    // Combines the secure device and local preferences, so both of those providers must be
    // assigned before this line runs.
    this.providesSecureParamsProvider =
        DoubleCheck.provider(
            SecureParamsModule_ProvidesSecureParamsFactory.create(
                secureParamsModuleParam, provideSecureDeviceProvider, provideLocalPreferencesProvider));

    this.providesZenteriaDialogProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvidesZenteriaDialogFactory.create(baseActivityModuleParam));

    this.providesSystemDialogProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvidesSystemDialogFactory.create(baseActivityModuleParam));

    this.provideKeyPairsProvider =
        DoubleCheck.provider(KeyPairsModule_ProvideKeyPairsFactory.create(keyPairsModuleParam));

    this.providesAppNavigationProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvidesAppNavigationFactory.create(baseActivityModuleParam));

    this.providesBaseDelegateProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvidesBaseDelegateFactory.create(baseActivityModuleParam));

    this.providesEmojiSpannableProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvidesEmojiSpannableProviderFactory.create(baseActivityModuleParam));

    this.providesInternetConnectionProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvidesInternetConnectionFactory.create(baseActivityModuleParam));

    // The remaining providers have no inputs besides their modules, so their order among
    // themselves does not matter.
    this.provideDelegateProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvideDelegateProviderFactory.create(baseActivityModuleParam));

    // Cached like the others, so every fragment injected through this component gets the same
    // BaseActivity object from the module rather than its own host looked up at run time.
    this.providesBaseActivityProvider =
        DoubleCheck.provider(
            BaseActivityModule_ProvidesBaseActivityFactory.create(baseActivityModuleParam));
  }

  @Override
  public void inject(BaseActivity instance) {
    // The returned instance is dropped; injection works by mutating the passed object in place.
    injectBaseActivity(instance);
  }

  @Override
  public void inject(BaseFragment instance) {
    injectBaseFragment(instance);
  }

  /**
   * Each get() here either creates the dependency on first use or returns the cached one. For
   * example, the secure device is built on the first activity's injection, and that call first
   * pulls the public key through its own provider. Later activities receive those same objects.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectSubscriberDelegate(
        instance, providesEventsDelegateProvider.get());
    BaseActivity_MembersInjector.injectKeyguardManager(
        instance, provideKeyguardManagerProvider.get());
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
    return instance;
  }

  /**
   * Only the delegate provider and the BaseActivity are set on a fragment; none of the
   * activity-level dependencies are injected into it.
   */
  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectDelegateProvider(instance, provideDelegateProvider.get());
    BaseFragment_MembersInjector.injectBaseActivity(instance, providesBaseActivityProvider.get());
    return instance;
  }

  /**
   * Mutable collector of modules; setters may be called in any order and repeated, with the last
   * value winning.
   */
  public static final class Builder {
    private BaseActivityModule baseActivityModule;

    private KeyPairsModule keyPairsModule;

    private LocalPreferencesModule localPreferencesModule;

    private SecureDeviceModule secureDeviceModule;

    private SecureParamsModule secureParamsModule;

    private ZenteriaAppModule zenteriaAppModule;

    private Builder() {}

    /**
     * checkNotNull throws NullPointerException on null, so a setter can never clear a module that
     * was already set. This holds for all six setters.
     */
    public Builder baseActivityModule(BaseActivityModule baseActivityModule) {
      this.baseActivityModule = Preconditions.checkNotNull(baseActivityModule);
      return this;
    }

    public Builder keyPairsModule(KeyPairsModule keyPairsModule) {
      this.keyPairsModule = Preconditions.checkNotNull(keyPairsModule);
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

    public Builder zenteriaAppModule(ZenteriaAppModule zenteriaAppModule) {
      this.zenteriaAppModule = Preconditions.checkNotNull(zenteriaAppModule);
      return this;
    }

    /**
     * baseActivityModule, secureDeviceModule and zenteriaAppModule must be set or this throws
     * IllegalStateException; the other three fall back to new no-argument instances.
     */
    public ZenteriaAppComponent build() {
      if (baseActivityModule == null) {
        throw new IllegalStateException(BaseActivityModule.class.getCanonicalName() + " must be set");
      }
      // Defaulting happens inside build itself, so calling build twice on the same Builder reuses
      // the module objects created the first time.
      if (keyPairsModule == null) {
        this.keyPairsModule = new KeyPairsModule();
      }
      if (localPreferencesModule == null) {
        this.localPreferencesModule = new LocalPreferencesModule();
      }
      if (secureDeviceModule == null) {
        throw new IllegalStateException(SecureDeviceModule.class.getCanonicalName() + " must be set");
      }
      if (secureParamsModule == null) {
        this.secureParamsModule = new SecureParamsModule();
      }
      // ZenteriaAppModule's only constructor takes a Context, which is why it cannot be defaulted
      // here and must be supplied by the caller.
      if (zenteriaAppModule == null) {
        throw new IllegalStateException(ZenteriaAppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerZenteriaAppComponent(
          baseActivityModule,
          keyPairsModule,
          localPreferencesModule,
          secureDeviceModule,
          secureParamsModule,
          zenteriaAppModule);
    }
  }
}
