/*
 * Handles the HTTP response of a server-side account deletion. A successful response clears local
 * account data through DeleteDelegate and then reports success. A 403 with session renewal enabled
 * asks the SessionProvider for a new session and reports no outcome. Any other status, or a stream
 * error, reports failure. Outcomes go through onAccountDeleted, which hands a Boolean to a
 * DeleteAccountCompletedObserver that runs on the main thread.
 */
package com.zenteria.zenteria.ui.observers;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.zenteria.zenteria.core.BaseObserver;
import com.zenteria.zenteria.session.SessionProvider;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.activities.home.fragments.account_deletion.AccountDeletionFragment;
import com.zenteria.zenteria.ui.delegate.DeleteDelegate;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class DeleteAccountObserver extends BaseObserver<BasePresenter<?>, Response<Void>> {

    private static final Logger logger = LoggerFactory.getLogger(DeleteAccountObserver.class);

    private SessionProvider sessionProvider;

    /**
     * When true, a 403 response triggers session renewal instead of a failure report.
     */
    private boolean requestSessionRenewal;

    private AccountDeletionFragment.AccountDeletionCallback accountDeletionCallback;

    private DeleteDelegate deleteDelegate;

    public DeleteAccountObserver(@NonNull BasePresenter<?> presenter, SessionProvider sessionProvider, boolean requestSessionRenewal, AccountDeletionFragment.AccountDeletionCallback accountDeletionCallback) {
        super(presenter);
        this.sessionProvider = sessionProvider;
        this.deleteDelegate = new DeleteDelegate(presenter);
        this.requestSessionRenewal = requestSessionRenewal;
        this.accountDeletionCallback = accountDeletionCallback;
    }

    @Override
    public void onError(Throwable e) {
        logger.error("Oops!", e);
        onAccountDeleted(false);
        super.onError(e);
    }

    @Override
    public void onNext(Response<Void> response) {
        logger.debug("http status: {}", response.code());
        // Splits the response into a success flag and a status code so the decision logic can be
        // tested without a Retrofit Response.
        onNext(response.isSuccessful(), response.code());
    }

    @VisibleForTesting
    void onNext(boolean isSuccess, int statusCode) {
        if(isSuccess) {
            logger.debug("Deleting local account data...");
            // Local data is removed only after the server accepts the request, and before the
            // success callback fires.
            deleteDelegate.deleteAccount();
            onAccountDeleted(true);
        } else {

            if(statusCode == HttpURLConnection.HTTP_FORBIDDEN) { // forbidden, 403

                logger.debug("403 when Deleting account...");

                // In the renewal branch no callback is invoked, so the UI receives neither success
                // nor failure from this response.
                if(requestSessionRenewal) {

                    // request a new session
                    sessionProvider.getSession();

                } else {
                    onAccountDeleted(false);
                }

            } else {
                onAccountDeleted(false);
            }
        }
    }

    /**
     * Each outcome is wrapped in a one-item Observable so that, whatever thread this observer ran
     * on, DeleteAccountCompletedObserver receives it on the Android main thread and can touch the
     * UI.
     */
    private void onAccountDeleted(boolean success) {

        logger.debug("account deleted? {}", success);

        Observable.just(success)
            .subscribeOn( Schedulers.io() )
            .unsubscribeOn( Schedulers.io() )
            .observeOn( AndroidSchedulers.mainThread() )
            .subscribe( new DeleteAccountCompletedObserver(getPresenter(), accountDeletionCallback) );
    }
}
