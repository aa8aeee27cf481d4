/*
 * Assigns the three injectable fields of RoutingActivity directly, which works because those
 * fields are package-private and this class shares their package. injectMembers reads each
 * provider in turn (secure device, delegate, then analytics) and sets the matching field. The
 * component does not use an instance of this class; it calls the static setters itself with its
 * own memoized values.
 */
package com.zenteria.zenteria.ui.activities.routing;

import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.crypto.device.SecureDevice;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoutingActivity_MembersInjector implements MembersInjector<RoutingActivity> {
  private final Provider<SecureDevice> secureDeviceProvider;

  private final Provider<RoutingDelegate> routingDelegateProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  public RoutingActivity_MembersInjector(
      Provider<SecureDevice> secureDeviceProvider,
      Provider<RoutingDelegate> routingDelegateProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    this.secureDeviceProvider = secureDeviceProvider;
    this.routingDelegateProvider = routingDelegateProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
  }

  public static MembersInjector<RoutingActivity> create(
      Provider<SecureDevice> secureDeviceProvider,
      Provider<RoutingDelegate> routingDelegateProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new RoutingActivity_MembersInjector(
        secureDeviceProvider, routingDelegateProvider, analyticsWrapperProvider);
  }

  @Override
  public void injectMembers(RoutingActivity instance) {
    injectSecureDevice(instance, secureDeviceProvider.get());
    injectRoutingDelegate(instance, routingDelegateProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
  }

  public static void injectSecureDevice(RoutingActivity instance, SecureDevice secureDevice) {
    instance.secureDevice = secureDevice;
  }

  /**
   * Takes Object and casts it, so passing anything other than a RoutingDelegate fails here with
   * ClassCastException.
   */
  public static void injectRoutingDelegate(
      RoutingActivity instance, Object routingDelegate) {
    instance.routingDelegate = (RoutingDelegate) routingDelegate;
  }

  public static void injectAnalyticsWrapper(
      RoutingActivity instance, AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }
}
