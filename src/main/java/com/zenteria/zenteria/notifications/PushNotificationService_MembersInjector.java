/*
 * Assigns the four injected dependencies to PushNotificationService's package-visible fields.
 * injectMembers pulls one value from each provider and hands it to the matching static setter. The
 * generated component skips injectMembers and calls those static setters directly, with values
 * from its own cached providers.
 */
package com.zenteria.zenteria.notifications;

import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.keys.KeyPairs;
import com.zenteria.zenteria.rest.SecureParams;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushNotificationService_MembersInjector
    implements MembersInjector<PushNotificationService> {
  private final Provider<SecureDevice> secureDeviceProvider;
  private final Provider<KeyPairs> keyPairsProvider;
  private final Provider<SecureParams> secureParamsProvider;
  private final Provider<PushNotificationDelegate> pushNotificationDelegateProvider;

  /**
   * Holds the providers rather than their values, so nothing is fetched until injectMembers runs.
   */
  public PushNotificationService_MembersInjector(
      Provider<SecureDevice> secureDeviceProvider,
      Provider<KeyPairs> keyPairsProvider,
      Provider<SecureParams> secureParamsProvider,
      Provider<PushNotificationDelegate> pushNotificationDelegateProvider) {
    this.secureDeviceProvider = secureDeviceProvider;
    this.keyPairsProvider = keyPairsProvider;
    this.secureParamsProvider = secureParamsProvider;
    this.pushNotificationDelegateProvider = pushNotificationDelegateProvider;
  }

  public static MembersInjector<PushNotificationService> create(
      Provider<SecureDevice> secureDeviceProvider,
      Provider<KeyPairs> keyPairsProvider,
      Provider<SecureParams> secureParamsProvider,
      Provider<PushNotificationDelegate> pushNotificationDelegateProvider) {
    return new PushNotificationService_MembersInjector(
        secureDeviceProvider,
        keyPairsProvider,
        secureParamsProvider,
        pushNotificationDelegateProvider);
  }

  @Override
  public void injectMembers(PushNotificationService instance) {
    // Each get() happens at injection time, in the order secure device, key pairs, secure params,
    // delegate. Whether repeated injections share instances depends on the providers passed in.
    injectSecureDevice(instance, secureDeviceProvider.get());
    injectKeyPairs(instance, keyPairsProvider.get());
    injectSecureParams(instance, secureParamsProvider.get());
    injectPushNotificationDelegate(instance, pushNotificationDelegateProvider.get());
  }

  /**
   * The static setters make plain assignments with no null check, so they accept null and store it
   * as is, even for the delegate field, which is not marked nullable.
   */
  public static void injectSecureDevice(PushNotificationService instance, SecureDevice secureDevice) {
    instance.secureDevice = secureDevice;
  }

  public static void injectKeyPairs(PushNotificationService instance, KeyPairs keyPairs) {
    instance.keyPairs = keyPairs;
  }

  public static void injectSecureParams(
      PushNotificationService instance, SecureParams secureParams) {
    instance.secureParams = secureParams;
  }

  public static void injectPushNotificationDelegate(
      PushNotificationService instance, PushNotificationDelegate pushNotificationDelegate) {
    instance.pushNotificationDelegate = pushNotificationDelegate;
  }
}
