/*
 * Delivers the final result of an account deletion attempt to the UI callback. A true value logs
 * an analytics event and reports the deletion, while a false value or a stream error reports
 * failure. DeleteAccountObserver in this package creates it and subscribes it on the main thread,
 * so the callback runs there.
 */
package com.zenteria.zenteria.ui.observers;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.core.BaseObserver;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.activities.home.fragments.account_deletion.AccountDeletionFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DeleteAccountCompletedObserver extends BaseObserver<BasePresenter<?>, Boolean> {

    private static final Logger logger = LoggerFactory.getLogger(DeleteAccountCompletedObserver.class);

    /**
     * Not null-checked: every outcome, including errors, calls into this callback.
     */
    private AccountDeletionFragment.AccountDeletionCallback accountDeletionCallback;

    DeleteAccountCompletedObserver(@NonNull BasePresenter<?> presenter, AccountDeletionFragment.AccountDeletionCallback accountDeletionCallback) {
        super(presenter);
        this.accountDeletionCallback = accountDeletionCallback;
    }

    @Override
    public void onError(Throwable e) {
        logger.error("Oops!", e);
        accountDeletionCallback.onAccountDeletionFailure();
        // The failure callback runs before the base class handles the error.
        super.onError(e);
    }

    @Override
    public void onNext(Boolean b) {
        if(b) {
            logger.debug("Delete account request succeeded!");
            // The analytics event is logged only on success, and before the UI is told.
            AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.USER_DELETE);
            accountDeletionCallback.onAccountDeleted();
        } else {
            logger.warn("Delete account request FAILED");
            accountDeletionCallback.onAccountDeletionFailure();
        }
    }
}
