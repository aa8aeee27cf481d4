/*
 * Receives the outcome of a PDF417 driver's license scan and turns it into a name update for the
 * current user. On success the first, middle and last names from the AAMVA data are copied into a
 * new User and into the RuntimeData cache. A progress bar is shown and the user service's update
 * runs on the io scheduler, with its result delivered on the main thread. A response with any code
 * and a network error both end on the upgrade success screen, and a 403 also starts a new session
 * request. A scan error instead removes the scanner container fragment and shows a generic error
 * dialog.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.identity_document;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenteria.android.resources.models.IdentityDocument;
import com.zenteria.android.trucode.camera.pdf417.PDF417UpgradeHandler;
import com.zenteria.android.trucode.camera.pdf417.domain.DriversLicenseScanResult;
import com.zenteria.service.aamva.domain.AAMVADriversLicense;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.cache.RuntimeData;
import com.zenteria.zenteria.core.domain.User;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.session.SessionProvider;
import com.zenteria.zenteria.session.callbacks.SessionCallbacksFactory;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class ExecutiveUpgradeHandler implements PDF417UpgradeHandler {

    /**
     * Held weakly so the handler does not keep the activity alive; every use dereferences get()
     * directly, so each callback assumes the activity still exists.
     */
    private WeakReference<BaseActivity> baseActivity;
    private ServiceBuilder serviceBuilder;
    private int containerId;

    private static final Logger logger = LoggerFactory.getLogger(ExecutiveUpgradeHandler.class);

    public ExecutiveUpgradeHandler(@NonNull BaseActivity baseActivity, int containerId) {
        this.serviceBuilder = ServiceBuilder.get();
        this.baseActivity = new WeakReference<>(baseActivity);
        this.containerId = containerId;
    }

    @Override
    public void onSuccess(@Nullable IdentityDocument<DriversLicenseScanResult> identityDocument) {
        logger.debug("Successful DL scan");
        logger.trace("Successful DL scan => {}", identityDocument.getDocument());
        AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.SETUP_ACCOUNT_UPGRADE_TO_EX);
        onDriverLicenseScanResult(identityDocument.getDocument());
    }

    @Override
    public void onDocumentError(@NonNull Throwable throwable) {
        logger.warn("Error scanning Driver's License");
        dismissDLScannerFragment();
        // Dismissing the dialog triggers the activity's back press.
        baseActivity.get().displayGenericErrorDialog(
                dialog -> baseActivity.get().onBackPressed()
        );

    }
    @Override
    @NonNull
    public Integer fragmentContainerId() {
        return containerId;
    }

    private void dismissDLScannerFragment() {
        FragmentManager zenteriaFragmentManager = baseActivity.get().getSupportFragmentManager();
        // The lookup only matches if the container fragment was added under its fully qualified
        // class name; when nothing matches, no transaction is made.
        String dlScannerContainerFragmentTag = DLScannerContainerFragment.class.getName();
        Fragment dlScannerContainerFragment = zenteriaFragmentManager.findFragmentByTag(dlScannerContainerFragmentTag);
        if (dlScannerContainerFragment != null) {
            zenteriaFragmentManager.beginTransaction()
                    .remove(dlScannerContainerFragment)
                    .commitNowAllowingStateLoss();
        }
    }

    private void onDriverLicenseScanResult(DriversLicenseScanResult driverLicenseScanResult) {
        AAMVADriversLicense driversLicense = driverLicenseScanResult.getDriversLicense();

        // Only the three name fields are set on this User before it is sent.
        User user = new User();
        user.setFirstName(driversLicense.getFirstName());
        user.setMiddleName(driversLicense.getMiddleName());
        user.setLastName(driversLicense.getLastName());

        // Also update the Runtime cache.
        RuntimeData runtimeData = RuntimeData.getInstance();
        runtimeData.setFirstName(driversLicense.getFirstName());
        runtimeData.setMiddleName(driversLicense.getMiddleName());
        runtimeData.setLastName(driversLicense.getLastName());

        baseActivity.get().showProgressBar();
        // The subscription is handed to the activity, and the progress bar shown here is hidden in
        // goToSuccessScreen on both the response path and the error path.
        baseActivity.get().addDisposable(
                serviceBuilder.userService(baseActivity.get().getTruCredentials())
                        .update(user)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onUpdateResponse, this::onUpdateError)
        );
    }

    private void onUpdateResponse(Response<User> response) {
        logger.debug("response code => {}", response.code());
        logger.trace("response => {}", response);
        // For example, a 403 calls getSession and then navigates without waiting for the session,
        // while a 500 goes straight to the success screen.
        if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
            new SessionProvider(baseActivity.get(), SessionCallbacksFactory.getCallbacks(baseActivity.get())).getSession();
        }
        goToSuccessScreen();
    }

    private void onUpdateError(Throwable throwable) {
        logger.error("@OnError(Throwable)", throwable);
        goToSuccessScreen();
    }

    private void goToSuccessScreen() {
        baseActivity.get().hideProgressBar();
        baseActivity.get().getAppNavigation().goToExecutiveUpgradeSuccessScreen();
    }

}
