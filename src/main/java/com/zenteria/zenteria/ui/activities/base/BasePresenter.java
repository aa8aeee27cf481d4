/*
 * Routes UI work from a presenter to an MvpView while watching the owner's lifecycle. onCreate
 * stores the LifecycleOwner, and onDestroy clears both it and the view. The presenter must
 * therefore be added as a lifecycle observer before its guards can see any state. Most display
 * calls first check isAtLeastStarted or isAtLeastCreated and skip, with a logged warning, when the
 * owner is absent or in the wrong state. The getters and navigation calls forward to getMvpView()
 * without a check. After sign-in, pairDeepLink chooses between deep-link handling and the home
 * view.
 */
package com.zenteria.zenteria.ui.activities.base;

import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.base.Optional;
import com.zenteria.android.registration.device.DeviceIdentifierRequester;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.crypto.TruKeyStore;
import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.sdk.Zenteria;
import com.zenteria.zenteria.cache.DeepLinkData;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.keys.KeyPairs;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.ui.activities.home.fragments.trusonafication.DeepLinkDelegate;
import com.zenteria.zenteria.ui.annotations.DeepLinkType;
import com.zenteria.zenteria.ui.dialogs.ZenteriaDialogDismissType;
import com.zenteria.zenteria.utils.biometric.BiometricAuth;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.util.Date;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BasePresenter<T extends MvpView> implements Presenter<T>, DefaultLifecycleObserver {

    private static final Logger logger = LoggerFactory.getLogger(BasePresenter.class);

    /**
     * Set only by onCreate and cleared by onDestroy. While it is null, every isAtLeast check
     * returns false.
     */
    @Nullable
    private LifecycleOwner lifecycleOwner;

    /**
     * Set by the constructor and cleared in onDestroy. Methods that call getMvpView() without a
     * guard need this to still be non-null.
     */
    @Nullable
    private T mvpView;

    @NonNull
    private LocalPreferences localPreferences;

    /**
     * mvpView may be null here. localPreferences is kept for the presenter's whole life, since
     * onDestroy does not clear it.
     */
    public BasePresenter(@Nullable T mvpView, @NonNull LocalPreferences localPreferences) {
        this.mvpView = mvpView;
        this.localPreferences = localPreferences;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Until this runs, lifecycleOwner stays null and every guarded method logs and does
        // nothing.
        lifecycleOwner = owner;
    }

    @Override
    @Nullable
    public T getMvpView() {
        return mvpView;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        logger.debug("onDestroy() => {}", getClass().getSimpleName());

        // After this, guarded calls log and skip, and isViewAttached returns false.
        this.lifecycleOwner = null;
        this.mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public boolean isInitialized() {
        return getMvpView().isInitialized();
    }

    @NonNull
    public LocalPreferences getLocalPreferences() {
        return localPreferences;
    }

    public void hideProgressBar() {
        if (isAtLeastStarted()) {
            getMvpView().hideProgressBar();
        }
    }


    /**
     * RESTART_APP shows a generic error. Dismissing it reloads the splash screen as a new task
     * with the back stack cleared and finishing set. Every other type shows the finishing generic
     * error dialog. This method is reached only through notifyUI, which checks the started state
     * before scheduling it.
     */
    private void showErrorDialog(ZenteriaDialogDismissType dismissType) {
        switch (dismissType) {
            case RESTART_APP:
                getMvpView().displayGenericErrorDialog(d -> loadSplashView(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, true));
                break;
            default:
                getMvpView().displayFinishingGenericErrorDialog();
        }
    }

    public void showCustomErrorDialog(@StringRes int titleRes, @StringRes int messageRes, @Nullable DialogInterface.OnDismissListener onDismissListener) {
        if (isAtLeastStarted()) {
            getMvpView().displayErrorDialog(titleRes, messageRes, onDismissListener);
        }
    }

    public void showCustomErrorDialog(@StringRes int messageRes, @Nullable DialogInterface.OnDismissListener onDismissListener) {
        if (isAtLeastStarted()) {
            getMvpView().displayErrorDialog(messageRes, onDismissListener);
        }
    }

    /**
     * Accepts the disposable from CREATED onward, before the screen is started. When the check
     * fails, the disposable is neither stored nor disposed here.
     */
    public void addDisposable(Disposable disposable) {
        if (isAtLeastCreated()) {
            getMvpView().addDisposable(disposable);
        }
    }

    public KeyguardManager getKeyguardManager() {
        return getMvpView().getKeyguardManager();
    }

    public BiometricAuth getBiometricAuth() {
        return getMvpView().getBiometricAuth();
    }

    public SecureParams getSecureParams() {
        return getMvpView().getSecureParams();
    }

    public void displayGenericErrorDialog(DialogInterface.OnDismissListener onDismissListener) {
        if (isAtLeastStarted()) {
            getMvpView().displayGenericErrorDialog(onDismissListener);
        }
    }

    public void displayFinishingGenericErrorDialog() {
        if (isAtLeastStarted()) {
            getMvpView().displayFinishingGenericErrorDialog();
        }
    }

    public void showProgressBar() {
        if (isAtLeastStarted()) {
            getMvpView().showProgressBar();
        }
    }

    public SecureDevice getSecureDevice() {
        return getMvpView().getSecureDevice();
    }

    public KeyPairs getKeyPairs() {
        return getMvpView().getKeyPairs();
    }

    public PrivateKey getPrivateKey() {
        return getKeyPairs().getPrivateKey();
    }

    /**
     * Emits a single true, subscribes on the io scheduler and observes on the main thread. The
     * dialog is therefore shown on the UI thread even when this is called from another thread. The
     * subscription goes to the view's addDisposable, and the empty handler drops any error.
     */
    public void notifyUI(ZenteriaDialogDismissType dismissType) {
        if (isAtLeastStarted()) {
            getMvpView().addDisposable(
                    Observable.just(true)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    result -> showErrorDialog(dismissType),
                                    throwable -> { }
                            )
            );
        }
    }

    protected boolean isAtLeastStarted() {
        // Lifecycle states are ordered, so isAtLeast(STARTED) is true for STARTED and RESUMED. A
        // null owner, before onCreate or after onDestroy, counts as not started.
        boolean isAtLeastStarted = lifecycleOwner != null && lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);

        if (!isAtLeastStarted) {
            logger.warn("Attempted to perform an operation that required the activity to be started");
        }
        return isAtLeastStarted;
    }

    protected boolean isAtLeastResumed() {
        boolean hasResumed = lifecycleOwner != null && lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (!hasResumed) {
            logger.warn("Attempted to perform an operation that required the activity to be resumed");
        }

        return hasResumed;
    }

    protected boolean isAtLeastCreated() {
        // Passes for CREATED, STARTED and RESUMED, so this guard lets calls through during more of
        // the lifecycle than the STARTED check.
        boolean hasCreated = lifecycleOwner != null && lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);

        if (!hasCreated) {
            logger.warn("Attempted to perform an operation that required the activity to be created");
        }

        return hasCreated;
    }

    public Region getRegion() {
        // Falls back to Region.US when the stored settings hold no region. getSettings() itself
        // must not return null.
        return Optional.fromNullable(localPreferences.getSettings().getRegion()).or(Region.US);
    }

    public void loadSplashView() {
        getMvpView().loadSplashView();
    }

    public void loadSplashView(int flags, boolean finishing) {
        getMvpView().loadSplashView(flags, finishing);
    }

    public void displayFinishingErrorDialog(int title, int message) {
        getMvpView().displayFinishingErrorDialog(title, message);
    }

    public TruCredentials getTruCredentials() {
        return getMvpView().getTruCredentials();
    }

    public void loadHomeView() {
        getMvpView().loadHomeView();
    }

    /**
     * Example: a stored last-seen time of 10:00 and a user activation time of 10:05 gives true,
     * and no stored time gives false. lastActivated must be non-null for after() to run.
     */
    public boolean shouldShowDeviceAddedAlert() {
        Date lastActivated = getSecureDevice().getUser().getLastDeviceActivatedAt();
        Date lastSeenActivated = localPreferences.getLogin().getLastDeviceActivatedAt();

        return lastSeenActivated != null && lastActivated.after(lastSeenActivated);
    }

    public void showUnseenAlertsDialog() {
        getMvpView().showUnseenAlertsDialog();
    }

    public void loadRegistrationView() {
        getMvpView().loadRegistrationView();

    }

    public void getDeviceIdentifier(DeviceIdentifierRequester requester) {
        // If the owner is not yet, or no longer, created but a view is still attached, the screen
        // is finished instead of asking for an identifier. With neither, nothing happens.
        if (isAtLeastCreated()) {
            getMvpView().getDeviceIdentifier(requester);
        } else if (isViewAttached()) {
            getMvpView().finish();
        }
    }

    public void displayResetFinishingErrorDialog() {
        getMvpView().displayResetFinishingErrorDialog();
    }

    public void initTruKeyStore(TruKeyStore truKeyStore) throws GeneralSecurityException, IOException {
        getMvpView().initTruKeyStore(truKeyStore);
    }

    public void startTrusonaficationActivity(Zenteria zenteria, UUID trusonaficationId) {
        getMvpView().startTrusonaficationActivity(zenteria, trusonaficationId);
    }

    public void loadWelcomeView(Bundle bundle) {
        getMvpView().loadWelcomeView(bundle);
    }

    public void onUnseenAlertsDialogDismissed() {
        pairDeepLink();
    }

    public void pairDeepLink() {
        // DeepLinkData is a shared singleton, so its type reflects whatever link was stored in it.
        // Only GATEWAY_LINK goes to the delegate; any other type goes straight to
        // onSignInCompleted.
        DeepLinkData deepLinkData = DeepLinkData.getInstance();

        // a gateway deep link carries a pending trusonafication
        if (deepLinkData.getDeepLinkType() == DeepLinkType.GATEWAY_LINK) {
            DeepLinkDelegate delegate = getDeepLinkDelegate();
            delegate.handle(deepLinkData);
        } else {
            onSignInCompleted();
        }
    }

    /**
     * Builds a new delegate on each call and passes this presenter for callbacks. The region comes
     * from the view, not from getRegion() and the stored settings.
     */
    DeepLinkDelegate getDeepLinkDelegate() {
        return new DeepLinkDelegate(getMvpView().getSecureDevice().getUser(), getMvpView().getRegion(), this);
    }

    /**
     * Public and non-final, so subclasses may send sign-in somewhere else. The base class only
     * loads the home view.
     */
    public void onSignInCompleted() {
        loadHomeView();
    }

    public void pollForDeepLinkTrusonafication() {
        getMvpView().pollForDeepLinkTrusonafication();
    }
}
