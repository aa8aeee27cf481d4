/*
 * Abstract base for the app's activities, wiring each screen to shared services and common
 * behaviour. onCreate builds a Dagger component from per-activity modules and injects the crypto
 * objects, dialogs, navigation and event subscriber. onStart and onStop bracket event delivery:
 * while started, SHOW/HIDE_PROGRESS_BAR events toggle the optional progress bar on the main
 * thread. onStop also disposes tracked Rx subscriptions, dismisses the tracked dialog and destroys
 * the ZenteriaDialog. The class also offers error-dialog helpers, navigation shortcuts and a
 * trusonafication start/poll flow whose started flag survives activity recreation. Subclasses
 * supply getPresenter, which also answers getRegion, and the fragment container id.
 */
package com.zenteria.zenteria.ui.activities.base;

import android.Manifest;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.common.base.Optional;
import com.zenteria.android.registration.device.DeviceIdentifierRequester;
import com.zenteria.android.registration.device.TruRegistration;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.crypto.TruKeyStore;
import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.sdk.Zenteria;
import com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity;
import com.zenteria.zenteria.DaggerZenteriaAppComponent;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.ZenteriaAppModule;
import com.zenteria.zenteria.api.ZenteriaProvider;
import com.zenteria.zenteria.api.trusonafication.TrusonaficationCustomizations;
import com.zenteria.zenteria.core.Event;
import com.zenteria.zenteria.core.SubscriberDelegate;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairs;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.rest.CredentialsDelegate;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.ui.Disposer;
import com.zenteria.zenteria.ui.dialogs.SystemDialog;
import com.zenteria.zenteria.ui.dialogs.ZenteriaDialog;
import com.zenteria.zenteria.ui.helpers.EmojiSpannableProvider;
import com.zenteria.zenteria.ui.navigation.AppNavigation;
import com.zenteria.zenteria.utils.LocalUtils;
import com.zenteria.zenteria.utils.biometric.BiometricAuth;
import com.zenteria.zenteria.utils.internet.InternetConnection;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    private static final Logger logger = LoggerFactory.getLogger(BaseActivity.class);

    /**
     * Bundle key under which trusonaficationStarted is saved in onSaveInstanceState and read back
     * in onRestoreInstanceState.
     */
    private static final String TRUSONAFICATION_PROCESS_KEY = "trusonafication_process_key";

    /**
     * Separate from zenteriaDialog and systemDialog; it is set by setDialog, checked by
     * isDialogShowing and released by dismissDialog.
     */
    @Nullable
    private Dialog dialog;

    /**
     * Set true by startTrusonaficationActivity and carried across recreation through the saved
     * instance state.
     */
    private boolean trusonaficationStarted = false;

    /**
     * Filled by injection in onCreate but declared nullable; isInitialized reports whether the
     * crypto dependencies are present, and getTruCredentials passes this value on as is.
     */
    @Nullable
    SecureParams secureParams;

    @Nullable
    SecureDevice secureDevice;

    @Nullable
    KeyPairs keyPairs;

    @Nullable
    KeyguardManager keyguardManager;

    SubscriberDelegate subscriberDelegate;

    AppNavigation appNavigation;

    BaseDelegate baseDelegate;

    ZenteriaDialog zenteriaDialog;

    SystemDialog systemDialog;

    /**
     * Holds Rx subscriptions added through addDisposable until onStop disposes and empties them; a
     * new list is made on each onCreate.
     */
    private List<Disposable> disposables;

    protected EmojiSpannableProvider emojiSpannableProvider;

    protected InternetConnection internetConnection;

    /**
     * Not assigned in this class; while it is null, showProgressBar and hideProgressBar only log a
     * warning.
     */
    @Nullable
    protected ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle b) {
        logger.debug("onCreate() => {}", getClass().getSimpleName());

        super.onCreate(b);

        // addDisposable adds to this list, so a call made before onCreate would throw
        // NullPointerException.
        disposables = new LinkedList<>();

        // The modules receive this activity, and the injected fields are used by onStart and
        // onStop, so injection has to finish here, before either of them runs.
        DaggerZenteriaAppComponent.builder()
                .baseActivityModule(new BaseActivityModule(this))
                .secureDeviceModule(new SecureDeviceModule(this))
                .secureParamsModule(new SecureParamsModule())
                .keyPairsModule(new KeyPairsModule())
                .zenteriaAppModule(new ZenteriaAppModule(this))
                .build().inject(this);
    }

    @Nullable
    public SecureParams getSecureParams() {
        return secureParams;
    }

    @Nullable
    @Override
    public SecureDevice getSecureDevice() {
        return secureDevice;
    }

    public ZenteriaDialog getZenteriaDialog() {
        return zenteriaDialog;
    }

    public SystemDialog getSystemDialog() {
        return systemDialog;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        logger.debug("trusonaficationProcessStarted = {}", trusonaficationStarted);

        outState.putBoolean(TRUSONAFICATION_PROCESS_KEY, trusonaficationStarted);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The default is true, so a bundle lacking the key treats the flow as started; for
        // example, a restored bundle saved without the key yields trusonaficationStarted == true.
        this.trusonaficationStarted = savedInstanceState.getBoolean(TRUSONAFICATION_PROCESS_KEY, true);

        logger.debug("trusonaficationProcessStarted = {}", trusonaficationStarted);
    }

    @Override
    public TruCredentials getTruCredentials() {
        return CredentialsDelegate.get().truCredentials(secureParams);
    }

    @Override
    public Region getRegion() {
        // Delegates to the subclass presenter; getDeviceIdentifier, getZenteriaProvider and the
        // trusonafication customizations all take their region from here.
        return getPresenter().getRegion();
    }

    public void showDeviceNotSupportedDialog() {
        showDeviceNotSupportedDialog(null);
    }

    /**
     * Shows the device not supported dialog.
     */
    protected void showDeviceNotSupportedDialog(Runnable callback) {

        // A null callback is replaced by a no-op before run(), which is why the no-argument
        // overload can pass null.
        final DialogInterface.OnClickListener onClickListener = (dialog, which) -> {

            dialog.dismiss();

            Optional.fromNullable(callback)
                    .or((Runnable) () -> { /* instantiate empty callback */ })
                    .run();
        };

        getSystemDialog().init(this)
                         .show(emojiSpannableProvider.getUnsupportedDeviceSpannable(this),
                               R.string.executive_not_supported_dialog_message,
                               R.string.generic_dialog_ok_label,
                               onClickListener);
    }

    @Nullable
    @Override
    public KeyPairs getKeyPairs() {
        return keyPairs;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with unregister in onStop, so events reach onEvent only while the activity is
        // started.
        subscriberDelegate.register();
    }

    @Override
    protected void onStop() {

        logger.debug("Stopping {}...", getClass().getSimpleName());

        super.onStop();

        // Disposing here also cancels a pending proceedAfterTimeout timer; stopping 10 seconds
        // after polling began means the 15-second jump to the home screen never fires.
        cleanUpDisposables();

        subscriberDelegate.unregister();

        dismissDialog();

        // Every error-dialog helper below calls reset(this) before show, so the dialog is prepared
        // again after this teardown.
        zenteriaDialog.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {

        // Any other event is ignored.
        if (event == Event.SHOW_PROGRESS_BAR) {
            logger.debug("Processing event {}", event);
            showProgressBar();
        } else if (event == Event.HIDE_PROGRESS_BAR) {
            logger.debug("Processing event {}", event);

            hideProgressBar();
        }
    }

    @Override
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void cleanUpDisposables() {
        logger.debug("Cleaning up disposables");
        // Disposal comes before clear so each subscription is cancelled and the list starts empty
        // for later addDisposable calls.
        Disposer.dispose(disposables);
        disposables.clear();
    }

    public void setDialog(@Nullable Dialog dialog) {
        this.dialog = dialog;
    }

    public void showView(View view) {
        if (view != null) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }

            // A ProgressBar is raised above its siblings so it is drawn over the content it
            // covers.
            if (view instanceof ProgressBar) {
                view.bringToFront();
            }
        } else {
            logger.warn("@showView(View); Provided view is null!");
        }
    }

    public void hideView(View view) {
        if (view != null) {
            // Only a VISIBLE view is changed, and it becomes GONE, freeing its layout space; an
            // INVISIBLE view is left INVISIBLE.
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        } else {
            logger.warn("@hideView(View); Provided view is null!");
        }
    }

    @Nullable
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void displayGenericErrorDialog(@Nullable DialogInterface.OnDismissListener onDismissListener) {

        // The progress bar is hidden first so it is not left spinning over the error dialog.
        hideProgressBar();

        displayErrorDialog(ZenteriaDialog.NO_TITLE, R.string.generic_oops, onDismissListener);
    }

    @Override
    public void displayErrorDialog(@StringRes int titleRes,
                                   @StringRes int messageRes,
                                   @NonNull DialogInterface.OnDismissListener onDismissListener) {

        hideProgressBar();

        zenteriaDialog.reset(this).show(titleRes, messageRes, onDismissListener);
    }

    @Override
    public void displayErrorDialog(@StringRes int messageRes, @NonNull DialogInterface.OnDismissListener onDismissListener) {
         displayErrorDialog(ZenteriaDialog.NO_TITLE, messageRes, onDismissListener);
    }

    @Override
    public void displayGenericErrorDialog() {

        hideProgressBar();

        // No title and no dismiss listener: the dialog only shows the generic message.
        zenteriaDialog.reset(this).show(R.string.generic_oops, null);
    }

    @Override
    public void displayFinishingGenericErrorDialog() {
        displayFinishingErrorDialog(ZenteriaDialog.NO_TITLE, R.string.generic_oops);
    }

    @Override
    public void displayFinishingErrorDialog(@StringRes int titleRes, @StringRes int messageRes) {

        hideProgressBar();

        // Dismissing this dialog also finishes the activity, so the user cannot return to the
        // failed screen.
        getZenteriaDialog().reset(this)
                          .show(titleRes, messageRes, dialog -> {
                              dialog.dismiss();
                              finish();
                          });
    }

    @Override
    public void hideProgressBar() {
        hideView(progressBar);
    }

    @Override
    public void showProgressBar() {
        showView(progressBar);
    }

    public void dismissDialog() {
        // dismiss runs only when the dialog is showing, but the reference is always dropped, so
        // isDialogShowing then returns false.
        if (isDialogShowing()) {
            dialog.dismiss();
        }

        dialog = null;
    }

    @Override
    public boolean isInitialized() {

        // The three injected crypto dependencies are checked together; the result is logged and
        // returned.
        final boolean deps = LocalUtils.notNull(secureDevice, secureParams, keyPairs);

        logger.debug("{} is {}initialized", getClass().getCanonicalName(), deps ? "" : "*not* ");

        return deps;
    }

    @Override
    public boolean hasLegacyAccountHandle() {

        // The fingerprint check runs first, and && short-circuits, so getAccountHandle is never
        // called on a null secureDevice.
        boolean result = hasLegacyDeviceFingerprint();

        result = result && secureDevice.getAccountHandle() != null;

        return result;
    }

    public boolean hasLegacyDeviceFingerprint() {
        // A null secureDevice gives false without touching it.
        boolean result = secureDevice != null;

        result = result && secureDevice.getDeviceFingerprint() != null;

        return result;
    }

    public <T> T getCurrentFragmentByClass(Class<T> clazz) {

        logger.debug("@getCurrentFragmentByClass(Class) -> {}", clazz.getName());

        // The tag is the class name, so the fragment has to be added with tag clazz.getName(); a
        // fragment that is absent or not visible yields null.
        Fragment f = getSupportFragmentManager().findFragmentByTag(clazz.getName());

        if (f != null && f.isVisible()) {
            return (T) f;
        }

        logger.warn("Fragment *not* found for {}", clazz.getName());

        return null;
    }

    public abstract BasePresenter<?> getPresenter();

    @Override
    protected void onDestroy() {
        logger.debug("onDestroy() => {}", getClass().getSimpleName());
        super.onDestroy();
    }

    public AppNavigation getAppNavigation() {
        return appNavigation;
    }

    public BaseDelegate getBaseDelegate() {
        return baseDelegate;
    }

    public boolean isTrusonaficationStarted() {
        return trusonaficationStarted;
    }

    public void setTrusonaficationStarted(boolean trusonaficationStarted) {
        this.trusonaficationStarted = trusonaficationStarted;
    }

    protected boolean isTrusonaficationResult(int requestCode) {
        // True only for results coming back from the trusonafication activity's request code.
        return requestCode == TrusonaficationActivity.TRUSONAFICATION_ACTIVITY_REQUEST_CODE;
    }

    public boolean hasCameraPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public abstract int getFragmentContainerId();

    public boolean dialogNotShowing() {
        return !isDialogShowing();
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Nullable
    @Override
    public KeyguardManager getKeyguardManager() {
        return keyguardManager;
    }

    @Override
    public BiometricAuth getBiometricAuth() {
        // A new BiometricAuth is created on every call.
        return new BiometricAuth(this);
    }

    public void loadHomeView() {
        logger.debug("----> loadHomeView");
        getAppNavigation().goToHomeActivity();
    }

    public void showUnseenAlertsDialog() {

        final DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            dialog.dismiss();
            // The presenter is told after the dialog closes, so follow-up work starts once the
            // alert is out of the way.
            getPresenter().onUnseenAlertsDialogDismissed();
        };

        getSystemDialog().init(this)
                         .show(R.string.new_device_alert_dialog_title,
                               R.string.new_device_alert_dialog_message,
                               R.string.generic_dialog_ok_label,
                               onClickListener);
    }

    public void loadRegistrationView() {
        getAppNavigation().goToRegistrationActivity(Bundle.EMPTY);
    }

    public void getDeviceIdentifier(DeviceIdentifierRequester deviceIdentifierRequester) {
        new ZenteriaProvider(getRegion()).zenteria().getDeviceIdentifier(this, deviceIdentifierRequester);
    }

    public void loadSplashView() {
        getAppNavigation().gotoSplashActivity();
    }

    public void loadSplashView(int flags, boolean finish) {
        getAppNavigation().gotoSplashActivity(flags, finish);
    }

    public void initTruKeyStore(TruKeyStore truKeyStore) throws GeneralSecurityException, IOException {
        truKeyStore.initialize(this);
    }

    public void loadWelcomeView(Bundle bundle) {
        getAppNavigation().goToWelcomeActivity(bundle);
    }

    public void displayResetFinishingErrorDialog() {

        getZenteriaDialog().reset(this)
                          .show(R.string.we_are_sorry, R.string.invalid_key_state, (dialog) -> {
                              showProgressBar();
                              TruRegistration.get().resetDevice();
                              getKeyPairs().reset();
                              getSecureDevice().clear();
                              finish();
                          });
    }

    public void startTrusonaficationActivity(Zenteria zenteria, UUID trusonaficationId) {
        // The flag is set before launch so it is already saved if this activity is stopped or
        // recreated while the other activity runs.
        setTrusonaficationStarted(true);
        zenteria.startTrusonaficationActivity(this,
                                             trusonaficationId,
                                             new TrusonaficationCustomizations(getRegion()));
    }

    public void pollForDeepLinkTrusonafication() {
        // Polling starts first, then a 15-second timer is armed that sends the user home whether
        // or not polling has ended.
        getZenteriaProvider().zenteria()
                            .startPolling(this,
                                          new TrusonaficationCustomizations(getRegion()));

        proceedAfterTimeout();
    }

    public void proceedAfterTimeout() {
        // Emits once after 15 seconds on the io scheduler; both success and error call
        // loadHomeView on that io thread. The subscription is tracked, so onStop before 15 seconds
        // cancels it.
        addDisposable(Observable.just(void.class)
                                .delay(15, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(this::proceed, this::onPollingCancellingError));
    }

    /**
     * The argument is the emitted void.class, a Class and therefore a Type; it is ignored.
     */
    private void proceed(Type type) {
        loadHomeView();
    }

    private void onPollingCancellingError(Throwable e) {
        logger.error("Error while attempting stop polling for trusonafications", e);
        loadHomeView();
    }

    ZenteriaProvider getZenteriaProvider() {
        // A new provider is built for the current region on each call.
        return new ZenteriaProvider(getRegion());
    }
}
