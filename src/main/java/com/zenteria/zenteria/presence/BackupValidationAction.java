/*
 * Runs as the completion action of the current-user request in SessionAuthorizedCallback. It takes
 * the zenteria id of the user stored on the secure device and asks local preferences to manage the
 * TOTP backup for that id.
 */
package com.zenteria.zenteria.presence;

import com.zenteria.zenteria.ui.activities.base.BasePresenter;

import io.reactivex.functions.Action;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class BackupValidationAction implements Action {

    private static final Logger logger = LoggerFactory.getLogger(BackupValidationAction.class);
    private final BasePresenter<?> basePresenter;


    BackupValidationAction(final BasePresenter<?> basePresenter) {
        this.basePresenter = basePresenter;
    }

    @Override public void run() throws Exception {
        validateBackup();
    }

    /**
     * Throws when no user is stored or the user has no id. Because this runs as a doOnComplete
     * action, the exception reaches the subscriber's onError instead of its onComplete.
     */
    private void validateBackup() throws RuntimeException {
        final String zenteriaId = this.basePresenter.getSecureDevice().getUser() != null
              ? this.basePresenter.getSecureDevice().getUser().getZenteriaId()
              : null;

        logger.debug("@run BackupValidationAction: zenteriaId = {}", zenteriaId);

        if (zenteriaId == null) {
            throw new RuntimeException("zenteriaId is null");
        }

        this.basePresenter.getLocalPreferences().manageTotpBackup(zenteriaId);
    }
}
