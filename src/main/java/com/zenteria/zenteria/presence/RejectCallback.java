/*
 * Handles a rejection result. Whatever the Boolean value, it hides the progress bar and reloads
 * the splash view as a new, cleared task.
 */
package com.zenteria.zenteria.presence;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.ui.activities.base.BasePresenter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RejectCallback {

    private static final Logger logger = LoggerFactory.getLogger(RejectCallback.class);
    private BasePresenter<?> basePresenter;

    public RejectCallback(@NonNull BasePresenter<?> basePresenter) {
        this.basePresenter = basePresenter;
    }

    public void execute(Boolean rejected) {
        logger.debug("@onNext(boolean) => {}", rejected);

        basePresenter.hideProgressBar();

        // NEW_TASK together with CLEAR_TASK drops the existing activity stack, so back navigation
        // cannot return to the rejected screen.
        basePresenter.loadSplashView(
              Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
              true
        );
    }
}
