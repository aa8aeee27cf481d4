/*
 * Fills a splash activity's dependencies from fifteen providers held since construction. The
 * providers are only stored when the injector is built and are not asked for values until
 * injectMembers runs. Eleven values go into fields declared by the base activity, through
 * BaseActivity_MembersInjector's static helpers. The last four go into the splash activity's own
 * fields, through this class's static helpers. Base-class fields are filled first, then the
 * splash-specific ones, so every field is set by the time injectMembers returns.
 */
package com.zenteria.zenteria.ui.activities.splash;

import android.app.KeyguardManager;

import com.zenteria.zenteria.api.trusonafication.SplashTrusonaficationDelegate;
import com.zenteria.zenteria.core.SubscriberDelegate;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.keys.KeyPairs;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.ui.activities.base.BaseActivity_MembersInjector;
import com.zenteria.zenteria.ui.activities.base.BaseDelegate;
import com.zenteria.zenteria.ui.delegate.UserUpdateRetryDelegate;
import com.zenteria.zenteria.ui.dialogs.SystemDialog;
import com.zenteria.zenteria.ui.dialogs.ZenteriaDialog;
import com.zenteria.zenteria.ui.helpers.EmojiSpannableProvider;
import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;
import com.zenteria.zenteria.ui.navigation.AppNavigation;
import com.zenteria.zenteria.utils.internet.InternetConnection;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector, so one instance can inject any number of SplashActivity
 * objects, each through its own injectMembers call.
 */
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  /**
   * No provider is asked for a value at construction. Each get() call happens inside
   * injectMembers, so every injected activity gets whatever its provider yields at that moment.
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

  /**
   * The first of the four providers whose values land in fields that SplashActivity declares
   * itself rather than inherits.
   */
  private final Provider<SplashPresenter> splashPresenterProvider;

  private final Provider<LockScreenCredentials> lockScreenCredentialsProvider;

  private final Provider<SplashTrusonaficationDelegate> splashTrusonaficationDelegateProvider;

  private final Provider<UserUpdateRetryDelegate> userUpdateRetryDelegateProvider;

  /**
   * Only stores the references, without null checks. A null provider fails with a
   * NullPointerException only when injectMembers calls get() on it.
   */
  public SplashActivity_MembersInjector(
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
      Provider<SplashPresenter> splashPresenterProvider,
      Provider<LockScreenCredentials> lockScreenCredentialsProvider,
      Provider<SplashTrusonaficationDelegate> splashTrusonaficationDelegateProvider,
      Provider<UserUpdateRetryDelegate> userUpdateRetryDelegateProvider) {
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
    this.splashPresenterProvider = splashPresenterProvider;
    this.lockScreenCredentialsProvider = lockScreenCredentialsProvider;
    this.splashTrusonaficationDelegateProvider = splashTrusonaficationDelegateProvider;
    this.userUpdateRetryDelegateProvider = userUpdateRetryDelegateProvider;
  }

  /**
   * Static factory that returns the interface type. It takes the same fifteen providers in the
   * same order as the constructor and passes them straight through.
   */
  public static MembersInjector<SplashActivity> create(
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
      Provider<SplashPresenter> splashPresenterProvider,
      Provider<LockScreenCredentials> lockScreenCredentialsProvider,
      Provider<SplashTrusonaficationDelegate> splashTrusonaficationDelegateProvider,
      Provider<UserUpdateRetryDelegate> userUpdateRetryDelegateProvider) {
    return new SplashActivity_MembersInjector(subscriberDelegateProvider, keyguardManagerProvider, secureDeviceProvider, secureParamsProvider, zenteriaDialogProvider, systemDialogProvider, keyPairsProvider, appNavigationProvider, baseDelegateProvider, emojiSpannableProvider, internetConnectionProvider, splashPresenterProvider, lockScreenCredentialsProvider, splashTrusonaficationDelegateProvider, userUpdateRetryDelegateProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Base-class fields are set through the base injector's helpers, so assigning those fields
    // stays in one place for every activity sharing that base.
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
    // From here on the fields belong to SplashActivity itself and are written by this class's own
    // helpers.
    injectSplashPresenter(instance, splashPresenterProvider.get());
    injectLockScreenCredentials(instance, lockScreenCredentialsProvider.get());
    injectSplashTrusonaficationDelegate(instance, splashTrusonaficationDelegateProvider.get());
    injectUserUpdateRetryDelegate(instance, userUpdateRetryDelegateProvider.get());
  }

  /**
   * Each helper writes one field directly, so the field must be visible from this package. A null
   * argument is stored as is. Callers can set a single field without building a full injector.
   */
  public static void injectSplashPresenter(SplashActivity instance,
      SplashPresenter splashPresenter) {
    instance.splashPresenter = splashPresenter;
  }

  public static void injectLockScreenCredentials(SplashActivity instance,
      LockScreenCredentials lockScreenCredentials) {
    instance.lockScreenCredentials = lockScreenCredentials;
  }

  public static void injectSplashTrusonaficationDelegate(SplashActivity instance,
      SplashTrusonaficationDelegate splashTrusonaficationDelegate) {
    instance.splashTrusonaficationDelegate = splashTrusonaficationDelegate;
  }

  public static void injectUserUpdateRetryDelegate(SplashActivity instance,
      UserUpdateRetryDelegate userUpdateRetryDelegate) {
    instance.userUpdateRetryDelegate = userUpdateRetryDelegate;
  }
}
