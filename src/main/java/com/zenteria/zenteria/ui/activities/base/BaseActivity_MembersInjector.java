/*
 * Fills eleven dependency fields of a BaseActivity, one Provider per field. The constructor or
 * create() stores the providers. injectMembers then calls get() on each provider in a fixed order
 * and hands the result to a static setter that writes straight into the activity's field. The
 * static setters can also be called alone to set a single field. Each setter assigns the field
 * directly, so those BaseActivity fields cannot be private and must be reachable from this
 * package.
 */
package com.zenteria.zenteria.ui.activities.base;

import android.app.KeyguardManager;

import com.zenteria.zenteria.core.SubscriberDelegate;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.keys.KeyPairs;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.ui.dialogs.SystemDialog;
import com.zenteria.zenteria.ui.dialogs.ZenteriaDialog;
import com.zenteria.zenteria.ui.helpers.EmojiSpannableProvider;
import com.zenteria.zenteria.ui.navigation.AppNavigation;
import com.zenteria.zenteria.utils.internet.InternetConnection;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Providers are held rather than values, so every injectMembers call asks them again. Whether
   * the same object comes back depends on each provider's scope.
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

  /**
   * Despite its name this holds a Provider of EmojiSpannableProvider, not an
   * EmojiSpannableProvider itself. injectMembers calls get() on it like on the others.
   */
  private final Provider<EmojiSpannableProvider> emojiSpannableProvider;

  private final Provider<InternetConnection> internetConnectionProvider;

  /**
   * Every parameter has a distinct Provider type, so passing providers in the wrong order fails to
   * compile rather than crossing fields.
   */
  public BaseActivity_MembersInjector(Provider<SubscriberDelegate> subscriberDelegateProvider, Provider<KeyguardManager> keyguardManagerProvider, Provider<SecureDevice> secureDeviceProvider, Provider<SecureParams> secureParamsProvider, Provider<ZenteriaDialog> zenteriaDialogProvider, Provider<SystemDialog> systemDialogProvider, Provider<KeyPairs> keyPairsProvider, Provider<AppNavigation> appNavigationProvider, Provider<BaseDelegate> baseDelegateProvider, Provider<EmojiSpannableProvider> emojiSpannableProvider, Provider<InternetConnection> internetConnectionProvider) {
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
  }

  /**
   * Returns the same injector the constructor would build, typed as the MembersInjector interface.
   */
  public static MembersInjector<BaseActivity> create(Provider<SubscriberDelegate> subscriberDelegateProvider, Provider<KeyguardManager> keyguardManagerProvider, Provider<SecureDevice> secureDeviceProvider, Provider<SecureParams> secureParamsProvider, Provider<ZenteriaDialog> zenteriaDialogProvider, Provider<SystemDialog> systemDialogProvider, Provider<KeyPairs> keyPairsProvider, Provider<AppNavigation> appNavigationProvider, Provider<BaseDelegate> baseDelegateProvider, Provider<EmojiSpannableProvider> emojiSpannableProvider, Provider<InternetConnection> internetConnectionProvider) {
    return new BaseActivity_MembersInjector(subscriberDelegateProvider, keyguardManagerProvider, secureDeviceProvider, secureParamsProvider, zenteriaDialogProvider, systemDialogProvider, keyPairsProvider, appNavigationProvider, baseDelegateProvider, emojiSpannableProvider, internetConnectionProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Providers are asked in this order, one at a time. If one throws, the fields before it are
    // already set and the fields after it keep their old values.
    injectSubscriberDelegate(instance, subscriberDelegateProvider.get());
    injectKeyguardManager(instance, keyguardManagerProvider.get());
    injectSecureDevice(instance, secureDeviceProvider.get());
    injectSecureParams(instance, secureParamsProvider.get());
    injectZenteriaDialog(instance, zenteriaDialogProvider.get());
    injectSystemDialog(instance, systemDialogProvider.get());
    injectKeyPairs(instance, keyPairsProvider.get());
    injectAppNavigation(instance, appNavigationProvider.get());
    injectBaseDelegate(instance, baseDelegateProvider.get());
    injectEmojiSpannableProvider(instance, emojiSpannableProvider.get());
    injectInternetConnection(instance, internetConnectionProvider.get());
  }

  /**
   * Each static setter assigns exactly what it is given, null included, with no check. A null from
   * a provider therefore lands in the field as is.
   */
  public static void injectSubscriberDelegate(BaseActivity instance,
      SubscriberDelegate subscriberDelegate) {
    instance.subscriberDelegate = subscriberDelegate;
  }

  public static void injectKeyguardManager(BaseActivity instance, KeyguardManager keyguardManager) {
    instance.keyguardManager = keyguardManager;
  }

  public static void injectSecureDevice(BaseActivity instance, SecureDevice secureDevice) {
    instance.secureDevice = secureDevice;
  }

  public static void injectSecureParams(BaseActivity instance, SecureParams secureParams) {
    instance.secureParams = secureParams;
  }

  public static void injectZenteriaDialog(BaseActivity instance, ZenteriaDialog zenteriaDialog) {
    instance.zenteriaDialog = zenteriaDialog;
  }

  public static void injectSystemDialog(BaseActivity instance, SystemDialog systemDialog) {
    instance.systemDialog = systemDialog;
  }

  public static void injectKeyPairs(BaseActivity instance, KeyPairs keyPairs) {
    instance.keyPairs = keyPairs;
  }

  public static void injectAppNavigation(BaseActivity instance, AppNavigation appNavigation) {
    instance.appNavigation = appNavigation;
  }

  /**
   * The BaseDelegate set here is a Destroyable; its destroy() drops the activity reference it
   * holds.
   */
  public static void injectBaseDelegate(BaseActivity instance, BaseDelegate baseDelegate) {
    instance.baseDelegate = baseDelegate;
  }

  public static void injectEmojiSpannableProvider(BaseActivity instance,
      EmojiSpannableProvider emojiSpannableProvider) {
    instance.emojiSpannableProvider = emojiSpannableProvider;
  }

  public static void injectInternetConnection(BaseActivity instance,
      InternetConnection internetConnection) {
    instance.internetConnection = internetConnection;
  }
}
