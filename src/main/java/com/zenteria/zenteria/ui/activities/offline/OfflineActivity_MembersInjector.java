/*
 * Fills the injectable fields of an OfflineActivity from fourteen providers. The constructor or
 * create only stores the providers. injectMembers then takes one value from each provider. It
 * writes the eleven base-activity fields through BaseActivity_MembersInjector's static setters,
 * then the three offline-specific fields through this class's own static setters. Nothing is
 * obtained from a provider until injectMembers runs, so whether each call gets new or shared
 * objects depends on how each provider was built.
 */
package com.zenteria.zenteria.ui.activities.offline;

import android.app.KeyguardManager;

import com.zenteria.zenteria.core.SubscriberDelegate;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.keys.KeyPairs;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.ui.activities.base.BaseActivity_MembersInjector;
import com.zenteria.zenteria.ui.activities.base.BaseDelegate;
import com.zenteria.zenteria.ui.dialogs.SystemDialog;
import com.zenteria.zenteria.ui.dialogs.ZenteriaDialog;
import com.zenteria.zenteria.ui.helpers.EmojiSpannableProvider;
import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;
import com.zenteria.zenteria.ui.lock_screen.LockScreenResultHandler;
import com.zenteria.zenteria.ui.navigation.AppNavigation;
import com.zenteria.zenteria.utils.internet.InternetConnection;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("checkreturnvalue")
public final class OfflineActivity_MembersInjector implements MembersInjector<OfflineActivity> {
  /**
   * One provider per injected field. They are held rather than resolved, so the objects behind
   * them are fetched only when injectMembers runs.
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

  private final Provider<EmojiSpannableProvider> emojiSpannableProvider;

  private final Provider<InternetConnection> internetConnectionProvider;

  private final Provider<OfflinePresenter> offlinePresenterProvider;

  private final Provider<LockScreenCredentials> lockScreenCredentialsProvider;

  private final Provider<LockScreenResultHandler> lockScreenResultHandlerProvider;

  /**
   * Keeps the fourteen providers as given, with no null check. A null provider surfaces only as a
   * NullPointerException when injectMembers calls get on it.
   */
  public OfflineActivity_MembersInjector(
      Provider<SubscriberDelegate> subscriberDelegateProvider,
      Provider<KeyguardManager> keyguardManagerProvider,
      Provider<SecureDevice> secureDeviceProvider,
      Provider<SecureParams> secureParamsProvider,
      Provider<ZenteriaDialog> zenteriaDialogProvider,
      Provider<SystemDialog> systemDialogProvider,
      Provider<KeyPairs> keyPairsProvider,
      Provider<AppNavigation> appNavigationProvider,
      Provider<BaseDelegate> baseDelegateProvider,
      Provider<EmojiSpannableProvider> emojiSpannableProvider,
      Provider<InternetConnection> internetConnectionProvider,
      Provider<OfflinePresenter> offlinePresenterProvider,
      Provider<LockScreenCredentials> lockScreenCredentialsProvider,
      Provider<LockScreenResultHandler> lockScreenResultHandlerProvider) {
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
    this.offlinePresenterProvider = offlinePresenterProvider;
    this.lockScreenCredentialsProvider = lockScreenCredentialsProvider;
    this.lockScreenResultHandlerProvider = lockScreenResultHandlerProvider;
  }

  /**
   * Static factory with the constructor's parameter order. It returns the injector typed as
   * MembersInjector<OfflineActivity>.
   */
  public static MembersInjector<OfflineActivity> create(
      Provider<SubscriberDelegate> subscriberDelegateProvider,
      Provider<KeyguardManager> keyguardManagerProvider,
      Provider<SecureDevice> secureDeviceProvider,
      Provider<SecureParams> secureParamsProvider,
      Provider<ZenteriaDialog> zenteriaDialogProvider,
      Provider<SystemDialog> systemDialogProvider,
      Provider<KeyPairs> keyPairsProvider,
      Provider<AppNavigation> appNavigationProvider,
      Provider<BaseDelegate> baseDelegateProvider,
      Provider<EmojiSpannableProvider> emojiSpannableProvider,
      Provider<InternetConnection> internetConnectionProvider,
      Provider<OfflinePresenter> offlinePresenterProvider,
      Provider<LockScreenCredentials> lockScreenCredentialsProvider,
      Provider<LockScreenResultHandler> lockScreenResultHandlerProvider) {
    return new OfflineActivity_MembersInjector(subscriberDelegateProvider, keyguardManagerProvider, secureDeviceProvider, secureParamsProvider, zenteriaDialogProvider, systemDialogProvider, keyPairsProvider, appNavigationProvider, baseDelegateProvider, emojiSpannableProvider, internetConnectionProvider, offlinePresenterProvider, lockScreenCredentialsProvider, lockScreenResultHandlerProvider);
  }

  /**
   * Sets the base-activity fields first and the offline fields last, calling get once per provider
   * per call. Injecting the same activity again calls every get again and overwrites all fourteen
   * fields.
   */
  @Override
  public void injectMembers(OfflineActivity instance) {
    BaseActivity_MembersInjector.injectSubscriberDelegate(instance, subscriberDelegateProvider.get());
    BaseActivity_MembersInjector.injectKeyguardManager(instance, keyguardManagerProvider.get());
    BaseActivity_MembersInjector.injectSecureDevice(instance, secureDeviceProvider.get());
    BaseActivity_MembersInjector.injectSecureParams(instance, secureParamsProvider.get());
    BaseActivity_MembersInjector.injectZenteriaDialog(instance, zenteriaDialogProvider.get());
    BaseActivity_MembersInjector.injectSystemDialog(instance, systemDialogProvider.get());
    BaseActivity_MembersInjector.injectKeyPairs(instance, keyPairsProvider.get());
    BaseActivity_MembersInjector.injectAppNavigation(instance, appNavigationProvider.get());
    BaseActivity_MembersInjector.injectBaseDelegate(instance, baseDelegateProvider.get());
    BaseActivity_MembersInjector.injectEmojiSpannableProvider(instance, emojiSpannableProvider.get());
    BaseActivity_MembersInjector.injectInternetConnection(instance, internetConnectionProvider.get());
    injectOfflinePresenter(instance, offlinePresenterProvider.get());
    injectLockScreenCredentials(instance, lockScreenCredentialsProvider.get());
    injectLockScreenResultHandler(instance, lockScreenResultHandlerProvider.get());
  }

  /**
   * Accepts Object and casts it to OfflinePresenter. An argument of any other type throws
   * ClassCastException, while null passes the cast and leaves the field null.
   */
  public static void injectOfflinePresenter(OfflineActivity instance,
      Object offlinePresenter) {
    instance.offlinePresenter = (OfflinePresenter) offlinePresenter;
  }

  /**
   * Direct field write with no null check, so passing null clears the activity's credentials
   * field.
   */
  public static void injectLockScreenCredentials(OfflineActivity instance,
      LockScreenCredentials lockScreenCredentials) {
    instance.lockScreenCredentials = lockScreenCredentials;
  }

  /**
   * Direct field write with no null check, like the credentials setter above.
   */
  public static void injectLockScreenResultHandler(OfflineActivity instance,
      LockScreenResultHandler lockScreenResultHandler) {
    instance.lockScreenResultHandler = lockScreenResultHandler;
  }
}
