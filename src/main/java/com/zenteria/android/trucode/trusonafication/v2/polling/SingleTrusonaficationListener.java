/*
 * Reacts to a polled trusonafication by launching TrusonaficationActivity for it. It passes the
 * domain settings and the trusonafication JSON as extras and expects a result under
 * TRUSONAFICATION_ACTIVITY_REQUEST_CODE. It must be registered as a lifecycle observer of the host
 * activity. onDestroy drops the activity reference, after which in-progress trusonafications are
 * only logged and never launched. Fetch failures are only logged.
 */
package com.zenteria.android.trucode.trusonafication.v2.polling;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.exception.TrusonaficationNotFoundException;
import com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleTrusonaficationListener implements TrusonaficationListener, DefaultLifecycleObserver {
    private final static Logger logger = LoggerFactory.getLogger(SingleTrusonaficationListener.class);
    private AppCompatActivity appCompatActivity;
    private TruCredentials truCredentials;

    public SingleTrusonaficationListener(@NonNull AppCompatActivity appCompatActivity, @NonNull TruCredentials credentials) {
        this.appCompatActivity = appCompatActivity;
        truCredentials = credentials;
    }

    /**
     * TrusonaficationParser.getFromBundle reads the trusonafication_key extra on the receiving
     * side, so the two key strings must stay identical.
     */
    private void startTrusonaficationActivity(Trusonafication trusonafication) {
        Intent intent = new Intent(appCompatActivity, TrusonaficationActivity.class);
        intent.putExtra("domain", truCredentials.getDomainSettings());
        intent.putExtra("trusonafication_key", trusonafication.toJson());
        appCompatActivity.startActivityForResult(intent, TrusonaficationActivity.TRUSONAFICATION_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onTrusonafication(Trusonafication trusonafication) {
        logger.debug("onTrusonafication(Trusonafication)");
        logger.trace("Trusonafication => {}", trusonafication);
        // Only IN_PROGRESS trusonafications open the screen; any other status is ignored without
        // logging.
        if(trusonafication.getStatus().equals(TrusonaficationStatus.IN_PROGRESS)) {
            if(appCompatActivity != null) {
                startTrusonaficationActivity(trusonafication);
            } else {
                logger.warn("Activity has been destroyed. Unable to start Trusonafication processing activity!");
            }
        }
    }

    @Override
    public void onErrorFetchingTrusonafication(Throwable throwable) {
        // NextTrusonafication raises the not-found exception for any non-2xx or bodiless response,
        // so only its class name is logged rather than a stack trace.
        if(throwable instanceof TrusonaficationNotFoundException) {
            logger.warn("A request to fetch the next trusonafication has failed. {}", throwable.getClass().getSimpleName());
        } else {
            logger.warn("A request to fetch the next trusonafication has failed.", throwable);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        appCompatActivity = null;
    }
}
