/*
 * Presents the home screen and keeps a few one-time checks and stored settings for it. It shows
 * the pending email verification dialog once per raised flag and requests a first backup once. It
 * also fetches the next trusonafication, either starting its activity or, on failure, showing the
 * layout and running the email check. Code keys go to a CodeDelegate that is built in the
 * constructor and destroyed in onDestroy. Settings and counters are read from and written to local
 * preferences.
 */
package com.zenteria.zenteria.ui.activities.home;

import android.app.backup.BackupManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.sdk.Zenteria;
import com.zenteria.android.trucode.trusonafication.v2.polling.TrusonaficationListener;
import com.zenteria.zenteria.api.trusonafication.TrusonaficationCustomizations;
import com.zenteria.zenteria.cache.TemporaryData;
import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.activities.home.fragments.code.CodeDelegate;
import com.zenteria.zenteria.utils.last_trusonafication_info.LastTrusonaficationInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomePresenter extends BasePresenter<HomeMvpView> {

    private static final Logger logger = LoggerFactory.getLogger(HomePresenter.class);

    /**
     * Used only by requestFirstBackup, to tell the platform backup service that backed-up data has
     * changed.
     */
    private BackupManager backupManager;

    /**
     * Built with the same view and preferences as this presenter; getCodeDelegate returns this
     * same instance, and onDestroy ends it.
     */
    private CodeDelegate codeDelegate;


    public HomePresenter(HomeMvpView mvpView,
                         LocalPreferences localPreferences,
                         BackupManager backupManager) {
        super(mvpView, localPreferences);

        this.codeDelegate = new CodeDelegate(mvpView, localPreferences);
        this.backupManager = backupManager;
    }


    /**
     * Reads the flag from the process-wide TemporaryData singleton. Showing the dialog clears the
     * flag, so a second call shows nothing until something sets the flag again.
     */
    public void unverifiedEmailCheck() {
        TemporaryData temporaryData = TemporaryData.getInstance();

        boolean hasUnverifiedEmails = temporaryData.hasUnverifiedEmails();
        logger.debug("hasUnverifiedEmails() => {}", hasUnverifiedEmails);

        if (hasUnverifiedEmails) {
            showPendingEmailVerificationDialog(temporaryData);
        }
    }

    public void requestFirstBackup() {
        logger.debug("@requestFirstBackup");

        // The upgrade flag makes this run once; it is set only after dataChanged, so if reading
        // the user or storing the key throws, the next call tries again.
        if (!getLocalPreferences().getUpgradeFlags().isFirstBackupRequested()) {
            logger.debug("Requesting backup!");

            // The key is stored before dataChanged, so it is already in preferences when the
            // backup manager is told data changed.
            getLocalPreferences().storeBackupKey(getSecureDevice()
                                                         .getUser()
                                                         .getZenteriaId());

            backupManager.dataChanged();

            getLocalPreferences().setFirstBackupRequested();
        } else {
            logger.debug("Backup already requested!");
        }
    }

    private void showPendingEmailVerificationDialog(TemporaryData temporaryData) {
        // The flag is cleared before the dialog is shown, so a later unverifiedEmailCheck does not
        // show it a second time.
        temporaryData.setHasUnverifiedEmails(false);

        getMvpView().showPendingEmailVerificationDialog();
    }

    /**
     * On success only the trusonafication activity is started, with customizations for this
     * presenter's region; the layout is shown and the email check runs only on the error path. A
     * null activity makes both callbacks do nothing.
     */
    public void handleSingleTrusonafication(final Zenteria zenteria, final HomeActivity activity) {

        zenteria.fetchNexTrusonafication(new TrusonaficationListener() {
            @Override
            public void onTrusonafication(Trusonafication trusonafication) {
                if (activity != null) {
                    zenteria.startTrusonaficationActivity(activity,
                                                         trusonafication,
                                                         new TrusonaficationCustomizations(getRegion()));
                }
            }

            @Override
            public void onErrorFetchingTrusonafication(Throwable throwable) {
                if (activity != null) {
                    activity.showLayout();
                    unverifiedEmailCheck();
                }
            }
        });
    }

    @Override
    public void loadSplashView() {
        getMvpView().loadSplashView();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);

        // The base presenter is torn down first, then the code delegate, which must not be used
        // after this.
        codeDelegate.destroy();
    }

    public void addCodeKey(CodeKey codeKey) {
        codeDelegate.addCodeKey(codeKey);
    }

    public CodeDelegate getCodeDelegate() {
        return codeDelegate;
    }

    protected void setRegistered(boolean registered) {
        getLocalPreferences().setRegistered(registered);
    }

    public LastTrusonaficationInfo getLastTrusonaficationInfo() {
        return getLocalPreferences().getSettings()
                                    .getLastTrusonaficationInfo();
    }

    public void setLastTrusonaficationInfo(LastTrusonaficationInfo lastTrusonaficationInfo) {
        getLocalPreferences().setLastTrusonaficationInfo(lastTrusonaficationInfo);
    }

    public void increaseTrucodeCounter() {
        getLocalPreferences().increaseTrucodeCounter();
    }

    public boolean shouldLoadScannerAsHome() {
        return getLocalPreferences().getSettings().shouldLoadScannerAsHome();
    }
}
