/*
 * Builds the dependency graph that fills a PushNotificationService's fields. initialize wraps each
 * module factory in a DoubleCheck provider, which creates its value on the first get() and returns
 * that same instance afterwards, so each binding exists once per component. The builder collects
 * the five modules. inject then pulls the secure device, key pairs, secure params and delegate
 * from those providers and assigns them through the members injector's static setters.
 */
package com.zenteria.zenteria.notifications;

import android.content.Context;

import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule_ProvideSecureDeviceFactory;
import com.zenteria.zenteria.crypto.keys.KeyPairs;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule_ProvideKeyPairsFactory;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule_ProvidePublicKeyFactory;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.preferences.LocalPreferencesModule;
import com.zenteria.zenteria.preferences.LocalPreferencesModule_ProvideLocalPreferencesFactory;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.rest.SecureParamsModule_ProvidesSecureParamsFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.security.PublicKey;

import javax.inject.Provider;

final class DaggerPushNotificationComponent implements PushNotificationComponent {
  private Provider<PublicKey> providePublicKeyProvider;

  private Provider<SecureDevice> provideSecureDeviceProvider;

  private Provider<KeyPairs> provideKeyPairsProvider;

  private Provider<Context> providesContextProvider;

  private Provider<LocalPreferences> provideLocalPreferencesProvider;

  private Provider<SecureParams> providesSecureParamsProvider;

  private Provider<PushNotificationDelegate> providesPushNotificationDelegateProvider;

  private DaggerPushNotificationComponent(
      PushNotificationModule pushNotificationModuleParam,
      KeyPairsModule keyPairsModuleParam,
      LocalPreferencesModule localPreferencesModuleParam,
      SecureDeviceModule secureDeviceModuleParam,
      SecureParamsModule secureParamsModuleParam) {

    initialize(
        pushNotificationModuleParam,
        keyPairsModuleParam,
        localPreferencesModuleParam,
        secureDeviceModuleParam,
        secureParamsModuleParam);
  }

  /**
   * Set the push notification and secure device modules before calling build(), since those two
   * have no defaults.
   */
  public static Builder builder() {
    return new Builder();
  }

  private void initialize(
      final PushNotificationModule pushNotificationModuleParam,
      final KeyPairsModule keyPairsModuleParam,
      final LocalPreferencesModule localPreferencesModuleParam,
      final SecureDeviceModule secureDeviceModuleParam,
      final SecureParamsModule secureParamsModuleParam) {

    // Providers are assigned in dependency order: each one passed into a later factory must
    // already be set, or that factory would capture null. The public key provider feeds only the
    // secure device factory.
    this.providePublicKeyProvider =
        DoubleCheck.provider(KeyPairsModule_ProvidePublicKeyFactory.create(keyPairsModuleParam));
    this.provideSecureDeviceProvider =
        DoubleCheck.provider(
            SecureDeviceModule_ProvideSecureDeviceFactory.create(
                secureDeviceModuleParam, providePublicKeyProvider));
    this.provideKeyPairsProvider =
        DoubleCheck.provider(KeyPairsModule_ProvideKeyPairsFactory.create(keyPairsModuleParam));
    // The context provider is only an input to the local preferences factory; injection never
    // reads it directly.
    this.providesContextProvider =
        DoubleCheck.provider(
            PushNotificationModule_ProvidesContextFactory.create(pushNotificationModuleParam));
    this.provideLocalPreferencesProvider =
        DoubleCheck.provider(
            LocalPreferencesModule_ProvideLocalPreferencesFactory.create(
                localPreferencesModuleParam, providesContextProvider));

    // Secure params are wired to both the secure device and local preferences providers, so those
    // two must be assigned above this point.
    this.providesSecureParamsProvider =
        DoubleCheck.provider(
            SecureParamsModule_ProvidesSecureParamsFactory.create(
                secureParamsModuleParam, provideSecureDeviceProvider, provideLocalPreferencesProvider));
    this.providesPushNotificationDelegateProvider =
        DoubleCheck.provider(
            PushNotificationModule_ProvidesPushNotificationDelegateFactory.create(
                pushNotificationModuleParam));
  }

  @Override
  public void inject(PushNotificationService pushNotificationService) {
    injectPushNotificationService(pushNotificationService);
  }

  /**
   * The first call per component constructs each value. Injecting another service through the same
   * component reuses the same cached instances.
   */
  private PushNotificationService injectPushNotificationService(
      PushNotificationService instance) {
    PushNotificationService_MembersInjector.injectSecureDevice(
        instance, provideSecureDeviceProvider.get());
    PushNotificationService_MembersInjector.injectKeyPairs(instance, provideKeyPairsProvider.get());

    PushNotificationService_MembersInjector.injectSecureParams(
        instance, providesSecureParamsProvider.get());

    PushNotificationService_MembersInjector.injectPushNotificationDelegate(
        instance, providesPushNotificationDelegateProvider.get());
    return instance;
  }

  static final class Builder {
    private PushNotificationModule pushNotificationModule;

    private KeyPairsModule keyPairsModule;

    private LocalPreferencesModule localPreferencesModule;

    private SecureDeviceModule secureDeviceModule;

    private SecureParamsModule secureParamsModule;

    private Builder() {}

    /**
     * Each setter rejects null through checkNotNull, which throws NullPointerException at the call
     * rather than at build().
     */
    public Builder pushNotificationModule(PushNotificationModule pushNotificationModule) {
      this.pushNotificationModule = Preconditions.checkNotNull(pushNotificationModule);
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

    public PushNotificationComponent build() {
      // checkBuilderRequirement throws IllegalStateException if the push notification or secure
      // device module was never set. The key pairs, local preferences and secure params modules
      // fall back to new no-argument instances.
      Preconditions.checkBuilderRequirement(pushNotificationModule, PushNotificationModule.class);
      if (keyPairsModule == null) {
        this.keyPairsModule = new KeyPairsModule();
      }
      if (localPreferencesModule == null) {
        this.localPreferencesModule = new LocalPreferencesModule();
      }
      Preconditions.checkBuilderRequirement(secureDeviceModule, SecureDeviceModule.class);
      if (secureParamsModule == null) {
        this.secureParamsModule = new SecureParamsModule();
      }
      return new DaggerPushNotificationComponent(
          pushNotificationModule,
          keyPairsModule,
          localPreferencesModule,
          secureDeviceModule,
          secureParamsModule);
    }
  }
}
