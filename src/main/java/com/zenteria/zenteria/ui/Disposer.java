/*
 * Static helpers that dispose RxJava Disposables singly, from a collection or from varargs. Each
 * overload funnels into the single-item method, so null entries are skipped rather than throwing.
 */
package com.zenteria.zenteria.ui;

import androidx.annotation.NonNull;

import io.reactivex.disposables.Disposable;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Disposer {

    private static final Logger logger = LoggerFactory.getLogger(Disposer.class);

    public static void dispose(Disposable disposable) {
        if (disposable != null) {
            logger.debug("disposing disposable...");
            disposable.dispose();
        }
    }

    public static void dispose(@NonNull Collection<Disposable> disposable) {
        // An empty collection is skipped without logging.
        if (disposable.size() > 0) {
            logger.debug("Processing {} subscriptions", disposable.size());
            for (Disposable item : disposable) {
                dispose(item);
            }
        }
    }

    public static void dispose(@NonNull Disposable... disposables) {
        logger.debug("Processing {} subscriptions", disposables.length);
        for (Disposable item : disposables) {
            dispose(item);
        }
    }

    /**
     * True both for a missing subscription and for one that has already ended.
     */
    public static boolean nullOrDisposed(Disposable disposable) {
        return disposable == null || disposable.isDisposed();
    }
}
