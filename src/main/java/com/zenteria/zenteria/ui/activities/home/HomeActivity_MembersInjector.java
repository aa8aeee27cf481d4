/*
 * Fills a HomeActivity's injected fields from sixteen providers. The first eleven feed the base
 * activity's fields through BaseActivity_MembersInjector. The last five are assigned straight to
 * HomeActivity fields, so those fields must be visible in this package. injectMembers calls each
 * provider's get() once, in field order; if one throws, fields already set keep their new values
 * and the rest are left untouched. Each static inject method sets a single field and touches
 * nothing else.
 */
package com.zenteria.zenteria.ui.activities.home;

import android.app.KeyguardManager;

import com.zenteria.android.sdk.Zenteria;
import com.zenteria.zenteria.core.SubscriberDelegate;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.keys.KeyPairs;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.ui.activities.base.BaseActivity_MembersInjector;
import com.zenteria.zenteria.ui.activities.base.BaseDelegate;
import com.zenteria.zenteria.ui.activities.home.delagates.SettingsResultDelegate;
import com.zenteria.zenteria.ui.delegate.UserUpdateRetryDelegate;
import com.zenteria.zenteria.ui.dialogs.SystemDialog;
import com.zenteria.zenteria.ui.dialogs.ZenteriaDialog;
import com.zenteria.zenteria.ui.helpers.EmojiSpannableProvider;
import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;
import com.zenteria.zenteria.ui.navigation.AppNavigation;
import com.zenteria.zenteria.utils.internet.InternetConnection;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  /**
   * The base-class bindings start here, and only injectMembers reads these eleven, passing them
   * through BaseActivity_MembersInjector.
   */
  private final Provider<SubscriberDelegate> subscriberDelegateProvider;

  /**
   * This KeyguardManager comes from its own binding, while HomeActivityModule's lock-screen
   * provider fetches a separate one with getSystemService.
   */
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
   * The five HomeActivity-specific providers start here.
   */
  private final Provider<HomePresenter> homePresenterProvider;

  private final Provider<LockScreenCredentials> lockScreenCredentialsProvider;

  private final Provider<UserUpdateRetryDelegate> userUpdateRetryDelegateProvider;

  private final Provider<SettingsResultDelegate> settingsResultDelegateProvider;

  private final Provider<Zenteria> zenteriaProvider;

  /**
   * Parameters are stored as given, and every provider type is distinct, so a swapped argument
   * fails to compile.
   */
  public HomeActivity_MembersInjector(Provider<SubscriberDelegate> subscriberDelegateProvider,
      Provider<KeyguardManager> keyguardManagerProvider,
      Provider<SecureDevice> secureDeviceProvider, Provider<SecureParams> secureParamsProvider,
      Provider<ZenteriaDialog> zenteriaDialogProvider, Provider<SystemDialog> systemDialogProvider,
      Provider<KeyPairs> keyPairsProvider, Provider<AppNavigation> appNavigationProvider,
      Provider<BaseDelegate> baseDelegateProvider,
      Provider<EmojiSpannableProvider> emojiSpannableProvider,
      Provider<InternetConnection> internetConnectionProvider,
      Provider<HomePresenter> homePresenterProvider,
      Provider<LockScreenCredentials> lockScreenCredentialsProvider,
      Provider<UserUpdateRetryDelegate> userUpdateRetryDelegateProvider,
      Provider<SettingsResultDelegate> settingsResultDelegateProvider,
      Provider<Zenteria> zenteriaProvider) {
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
    this.homePresenterProvider = homePresenterProvider;
    this.lockScreenCredentialsProvider = lockScreenCredentialsProvider;
    this.userUpdateRetryDelegateProvider = userUpdateRetryDelegateProvider;
    this.settingsResultDelegateProvider = settingsResultDelegateProvider;
    this.zenteriaProvider = zenteriaProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, with the argument order matching
   * the constructor.
   */
  public static MembersInjector<HomeActivity> create(
      Provider<SubscriberDelegate> subscriberDelegateProvider,
      Provider<KeyguardManager> keyguardManagerProvider,
      Provider<SecureDevice> secureDeviceProvider, Provider<SecureParams> secureParamsProvider,
      Provider<ZenteriaDialog> zenteriaDialogProvider, Provider<SystemDialog> systemDialogProvider,
      Provider<KeyPairs> keyPairsProvider, Provider<AppNavigation> appNavigationProvider,
      Provider<BaseDelegate> baseDelegateProvider,
      Provider<EmojiSpannableProvider> emojiSpannableProvider,
      Provider<InternetConnection> internetConnectionProvider,
      Provider<HomePresenter> homePresenterProvider,
      Provider<LockScreenCredentials> lockScreenCredentialsProvider,
      Provider<UserUpdateRetryDelegate> userUpdateRetryDelegateProvider,
      Provider<SettingsResultDelegate> settingsResultDelegateProvider,
      Provider<Zenteria> zenteriaProvider) {
    return new HomeActivity_MembersInjector(subscriberDelegateProvider, keyguardManagerProvider, secureDeviceProvider, secureParamsProvider, zenteriaDialogProvider, systemDialogProvider, keyPairsProvider, appNavigationProvider, baseDelegateProvider, emojiSpannableProvider, internetConnectionProvider, homePresenterProvider, lockScreenCredentialsProvider, userUpdateRetryDelegateProvider, settingsResultDelegateProvider, zenteriaProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Base fields are filled first, each from one get() call on its provider.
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
    // If this binding is HomeActivityModule's provider, resolving it also adds the presenter as a
    // lifecycle observer of the activity.
    instance.homePresenter = homePresenterProvider.get();
    // When bound to HomeActivityModule, this get() builds a Biometric with its prompt and observer
    // before wrapping it with a KeyguardManager.
    instance.lockScreenCredentials = lockScreenCredentialsProvider.get();
    instance.userUpdateRetryDelegate = userUpdateRetryDelegateProvider.get();
    // The delegate's Zenteria and the zenteria field come from separate get() calls. They are the
    // same object only if that provider returns a shared instance.
    instance.settingsResultDelegate = settingsResultDelegateProvider.get();
    // Assigned after the delegate, so if this get() throws, settingsResultDelegate is already set
    // and zenteria is not.
    instance.zenteria = zenteriaProvider.get();
  }

  /**
   * Sets this one field from a presenter the caller has already built, so no lifecycle observer is
   * added here, unlike the module provider path.
   */
  public static void injectHomePresenter(HomeActivity instance, HomePresenter homePresenter) {
    instance.homePresenter = homePresenter;
  }

  /**
   * Stores the given credentials as they are, and nothing here builds or registers the Biometric
   * behind them.
   */
  public static void injectLockScreenCredentials(HomeActivity instance,
      LockScreenCredentials lockScreenCredentials) {
    instance.lockScreenCredentials = lockScreenCredentials;
  }

  /**
   * Assigns the delegate without adding it as a lifecycle observer, which the module provider path
   * does.
   */
  public static void injectUserUpdateRetryDelegate(HomeActivity instance,
      UserUpdateRetryDelegate userUpdateRetryDelegate) {
    instance.userUpdateRetryDelegate = userUpdateRetryDelegate;
  }

  /**
   * Replaces only the delegate and leaves the zenteria field as it was, so the two may then hold
   * different Zenteria objects.
   */
  public static void injectSettingsResultDelegate(HomeActivity instance,
      SettingsResultDelegate settingsResultDelegate) {
    instance.settingsResultDelegate = settingsResultDelegate;
  }

  /**
   * Sets only the zenteria field. The settings delegate keeps whatever Zenteria it was built with.
   */
  public static void injectZenteria(HomeActivity instance, Zenteria zenteria) {
    instance.zenteria = zenteria;
  }
}
